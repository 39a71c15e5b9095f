/*
 * Binds one UDP socket, reads datagrams on a reader thread and sends protobuf messages through a
 * single-thread writer executor. connectToHost binds the local port to the same number as the
 * remote port, starts the reader, which resolves the remote address, and creates the writer.
 * Received datagrams are decoded as UdpServerPacket; those with the wrong magic value are dropped,
 * and the rest go to the delegate on the UI thread with the sender's address. close interrupts the
 * reader, stops writes and closes the socket.
 */
package evtatro.sockets;

import android.util.Log;

import com.squareup.wire.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mpview.bridge.UIApplication;

import okio.Buffer;

import protos.ProtocolMagic;
import protos.UdpServerPacket;

public class MTUdpSocket
{
	private final MTUdpSocketDelegate delegate;
	/**
	 * Volatile because the reader and the writer tasks read it while close nulls it from another
	 * thread.
	 */
	private volatile DatagramSocket udpSocket;
	/**
	 * Default destination for send(Message). It stays null until the reader thread resolves it, so
	 * earlier sends are dropped.
	 */
	private volatile InetSocketAddress udpAddress;
	private Thread udpThread;
	private ThreadPoolExecutor writerExecutor;

	public enum SockType
	{
		IPv4, IPv6;
	}


	public MTUdpSocket(MTUdpSocketDelegate delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Returns null when resolution fails, which leaves send(Message) without a destination.
	 */
	public static InetSocketAddress addressForHost(String host, int portNumber)
	{
		InetAddress serverAddr;
		try
		{
			serverAddr = Inet4Address.getByName(host);
		}
		catch(UnknownHostException e)
		{
			Log.e("evtatro", String.format("Unknown host: %s", host), e);
			return null;
		}

		return new InetSocketAddress(serverAddr, portNumber);
	}

	private DatagramSocket bindOnSockType(int portNumber)
	{
		DatagramSocket socket = null;
		try
		{
			// Created unbound so that reuse-address can be set before bind.
			socket = new DatagramSocket(null);
			try
			{
				socket.setTrafficClass(0xB8); /* DSCP EF */
			}
			catch(SocketException exc)
			{
				Log.w("evtatro", String.format("Error setting TOS: %d", 0xB8), exc);
			}

			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(portNumber));

			Log.i("evtatro", "Socket bind succeeded");
			return socket;
		}
		catch(Exception e)
		{
			Log.e("evtatro", "Socket creation failed!", e);
			// Failure returns null; the caller still starts the reader, which then exits at once.
			if(socket != null)
				socket.close();
		}
		return null;
	}

	public void connectToHost(final String host, final int port)
	{
		// Only the first call binds; a second call before close is ignored.
		if(udpSocket != null)
		{
			Log.i("evtatro", "One of sockets already created!");
			return;
		}
		udpSocket = bindOnSockType(port);

		udpThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				runReader(host, port);
			}
		}, String.format("UDP Reader (%s:%d)", host, port));

		writerExecutor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(20), new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable r)
			{
				return new Thread(r, "UDP writer");
			}
		});

		udpThread.start();
	}

	private void runReader(String host, int port)
	{
		udpAddress = addressForHost(host, port);
		readLoop();
	}

	private void readLoop()
	{
		// 1500 bytes per datagram; receive truncates longer datagrams.
		byte[] buffer = new byte[1500];
		final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		final Buffer tempBuffer = new Buffer();

		final Thread thread = Thread.currentThread();
		while(!thread.isInterrupted())
		{
			try
			{
				// A null socket means close ran, which ends the loop.
				final DatagramSocket udpSocket = this.udpSocket;
				if(null == udpSocket)
					break;

				udpSocket.receive(packet);
				final UdpServerPacket serverPacket;
				try
				{
					tempBuffer.write(packet.getData(), packet.getOffset(), packet.getLength());
					serverPacket = UdpServerPacket.ADAPTER.decode(tempBuffer);
					// Packets that decode but carry a magic other than MAGIC_V1 are skipped as
					// well.
					if(serverPacket.magic != ProtocolMagic.MAGIC_V1.getValue())
					{
						Log.w("evtatro", "Malformed packet");
						continue;
					}
				}
				catch(Exception error)
				{
					Log.e("evtatro", "Malformed packet from udp connection", error);
					continue;
				}

				final InetSocketAddress address = new InetSocketAddress(packet.getAddress(), packet.getPort());

				UIApplication.runOnUI(new Runnable()
				{
					@Override
					public void run()
					{
						delegate.udpSocketDataDidReceived(serverPacket, address);
					}
				});
			}
			catch(SocketException exc)
			{
				// Closing the socket lands here; the loop then sees the interrupt or the nulled
				// socket and stops.
				Log.i("evtatro", "Socket closed");
			}
			catch(IOException e)
			{
				Log.w("evtatro", "Socket exception", e);
			}
			finally
			{
				// receive shrinks the packet length to each datagram's size, so it is reset to the
				// full buffer before the next call.
				packet.setLength(buffer.length);
				tempBuffer.clear();
			}
		}
	}

	public void send(Message message)
	{
		final InetSocketAddress address = udpAddress;
		final DatagramSocket socket = udpSocket;
		if(null == socket || null == address)
		{
			Log.w("evtatro", "No sock to send data!");
			return;
		}
		sendDataTo(socket, message, address);
	}

	public void send(Message message, InetSocketAddress address)
	{
		final DatagramSocket socket = udpSocket;
		if(null == socket)
		{
			Log.e("evtatro", String.format("Unable send data to %s", address));
			return;
		}
		sendDataTo(socket, message, address);
	}

	private void sendDataTo(final DatagramSocket socket, final Message message, final InetSocketAddress address)
	{
		// writerExecutor is null before connectToHost and after close.
		if(null == socket || null == writerExecutor)
		{
			Log.w("evtatro", "Socket is null");
			return;
		}

		Runnable task = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final byte[] data = message.encode();
					final DatagramPacket packet = new DatagramPacket(data, data.length, address.getAddress(), address.getPort());
					socket.send(packet);
				}
				catch(IOException e)
				{
					Log.e("evtatro", "DatagramSocket failed", e);
				}
			}
		};

		try
		{
			// A full queue of 20 or a shut-down executor drops the message silently.
			writerExecutor.execute(task);
		}
		catch(RejectedExecutionException ignore)
		{
		}
	}

	/**
	 * Returns 0 when no socket is bound.
	 */
	public int localPortNo4()
	{
		final DatagramSocket socket = udpSocket;
		if(null != socket)
			return socket.getLocalPort();
		return 0;
	}

	public void close()
	{
		// Interrupting first lets the reader, woken by the close below, leave its loop.
		if(udpThread != null)
		{
			udpThread.interrupt();
			udpThread = null;
		}
		if(null != writerExecutor)
		{
			writerExecutor.shutdownNow();
			writerExecutor = null;
		}
		if(udpSocket != null)
		{
			udpSocket.close();
			udpSocket = null;
		}
		udpAddress = null;
	}
}
