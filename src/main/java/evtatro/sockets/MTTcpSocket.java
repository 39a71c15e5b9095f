/*
 * Keeps one protobuf connection over TCP, with TLS and a host name check for every host except
 * "localhost". connect starts a reader thread that opens the socket, starts a main-looper ping
 * timer and then decodes frames until a read fails. send hands each message to a single-thread
 * writer executor. Each frame is a four-byte little-endian body length followed by the encoded
 * message, capped at 256000 bytes. The thread field marks the current connection, and
 * stopConnection tears it down once, closing the streams and notifying the delegate on the UI
 * thread.
 */
package evtatro.sockets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.squareup.wire.ProtoAdapter;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import mpview.bridge.UIApplication;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class MTTcpSocket
{
	private final MTTcpSocketDelegate delegate;
	private final ProtoAdapter<? extends com.squareup.wire.Message> adapter;

	/**
	 * Runs on the main looper. It queues the next ping before notifying the delegate, so the chain
	 * keeps going until tearDownConnection removes message 0.
	 */
	private final Handler pingHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			sendEmptyMessageDelayed(0, pingInterval);
			delegate.connectionPingRequested();
		}
	};

	/**
	 * Milliseconds between ping callbacks. It is read again at each reschedule, so a change
	 * applies from the next tick.
	 */
	public long pingInterval = 5000;

	private String host = "";
	private int port;

	private Socket socket;
	/**
	 * Reader thread of the current connection. openSocket and onSocketConnected compare it with
	 * the running thread, and tearDownConnection nulls it, so a reader left over from a closed
	 * connection gives up.
	 */
	private Thread thread;
	private volatile BufferedSource inputStream;
	private volatile BufferedSink outputStream;
	private ExecutorService writerExecutor;
	/**
	 * True from connect until stopConnection; its getAndSet calls make each start and each
	 * teardown happen once.
	 */
	private final AtomicBoolean isRunning = new AtomicBoolean();
	/**
	 * Set only after the socket and streams are ready; send drops messages while it is false.
	 */
	private volatile boolean isConnected;


	public MTTcpSocket(MTTcpSocketDelegate delegate, ProtoAdapter<? extends com.squareup.wire.Message> adapter)
	{
		this.delegate = delegate;
		this.adapter = adapter;
	}

	public synchronized void setHostPort(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	public void connect()
	{
		// getAndSet lets only the first of several concurrent calls start a connection.
		if(isRunning.getAndSet(true))
		{
			Log.w("evtatro", String.format("Connection already started! [%s]", this));
			return;
		}
		startConnection();
	}

	private synchronized void startConnection()
	{
		// Clears isRunning so a later connect can try again after setHostPort.
		if(host.length() == 0)
		{
			Log.e("evtatro", "Host is empty!");
			isRunning.set(false);
			return;
		}

		isConnected = false;

		thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					openSocket();
					onSocketConnected();
					// Blocks until the thread is interrupted or a read throws; each catch below
					// stops the connection.
					readLoop();
				}
				catch(SocketTimeoutException e)
				{
					// Reads time out after 10 seconds, so a peer that stays silent that long ends
					// the connection.
					Log.w("evtatro", "Timeout: " + e.getMessage());
					stopConnection();
				}
				catch(EOFException e)
				{
					Log.w("evtatro", "EOF");
					stopConnection();
				}
				catch(OutOfMemoryError | Exception e)
				{
					onConnectionError(e);
				}
			}
		}, String.format("TCP reader (%s:%d)", host, port));

		// At most one writer thread, so frames go out in send order. Up to 20 tasks wait; a
		// further send is rejected and drops the connection. The idle thread ends after 30
		// seconds.
		writerExecutor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(20), new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable r)
			{
				return new Thread(r, String.format("TCP writer (%s:%d)", host, port));
			}
		});

		thread.start();
	}

	public boolean isConnected()
	{
		// Reports isRunning, which is already true while connecting, rather than the isConnected
		// field.
		return isRunning.get();
	}

	private void readLoop() throws Exception
	{
		final Thread thread = Thread.currentThread();
		// An interrupt alone does not unblock a pending read; tearDownConnection also closes the
		// socket so that the read throws.
		while(!thread.isInterrupted())
			inputDataReady();
		Log.i("evtatro", "Thread exited");
	}

	private void openSocket() throws IOException
	{
		final String host;
		final int port;
		final Socket socket;
		synchronized(this)
		{
			host = this.host;
			port = this.port;
			if(host.equals("localhost"))
				socket = SocketFactory.getDefault().createSocket();
			else
				socket = SSLSocketFactory.getDefault().createSocket();
			// If the connection was torn down or restarted before this point, the new socket is
			// closed instead of stored.
			if(thread != Thread.currentThread())
			{
				safeClose(socket);
				throw new IOException("Connection closed");
			}
			// Stored before connecting so tearDownConnection can close it and abort a blocking
			// connect.
			this.socket = socket;
		}

		socket.connect(new InetSocketAddress(host, port), 10_000);
		socket.setSoTimeout(10_000);
		socket.setTrafficClass(0xB8); /* DSCP EF */
		if(socket instanceof SSLSocket)
		{
			final SSLSocket sslSocket = (SSLSocket)socket;
			sslSocket.startHandshake();
			// SSLSocket does not check host names itself, so after the handshake the default HTTPS
			// verifier compares the certificate with host.
			if(!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession()))
				throw new SSLPeerUnverifiedException("Certificate does not match host: " + host);
		}
		synchronized(this)
		{
			// Checked again after the slow connect and handshake; a teardown in between has
			// already closed the socket.
			if(thread != Thread.currentThread())
				throw new IOException("Connection closed");
			inputStream = Okio.buffer(Okio.source(socket));
			outputStream = Okio.buffer(Okio.sink(socket));
		}
	}

	/**
	 * Synchronized with tearDownConnection, so writerExecutor cannot be shut down and nulled
	 * between the check and execute.
	 */
	public synchronized void send(com.squareup.wire.Message message)
	{
		if(!isConnected)
			return;

		if(writerExecutor != null)
		{
			try
			{
				writerExecutor.execute(new WriteRunnable(message));
			}
			catch(RejectedExecutionException e)
			{
				onConnectionError(e);
			}
		}
	}

	private class WriteRunnable implements Runnable
	{
		private final com.squareup.wire.Message message;

		WriteRunnable(com.squareup.wire.Message message)
		{
			this.message = message;
		}

		@Override
		public void run()
		{
			// Read once, because tearDownConnection may set the field to null while this runs.
			final BufferedSink outputStream = MTTcpSocket.this.outputStream;
			if(null == outputStream)
				return;

			try
			{
				@SuppressWarnings({"rawtypes", "unchecked"})
				final ProtoAdapter<com.squareup.wire.Message> messageProtoAdapter = message.adapter();
				// The size is computed first for the prefix. A 100-byte message goes out as 4
				// bytes holding 100 little-endian, then the 100 body bytes.
				final int bodySize = messageProtoAdapter.encodedSize(message);

				// Same 256000-byte cap the reader enforces; an oversized message drops the whole
				// connection.
				if(bodySize > 256000)
					throw new IOException("Packet is too big: " + bodySize);

				outputStream.writeIntLe(bodySize);
				messageProtoAdapter.encode(outputStream, message);
				outputStream.flush();
			}
			catch(Exception e)
			{
				// Any write failure, including the size check, tears the connection down.
				onConnectionError(e);
			}
		}
	}

	private void safeClose(Closeable closeable)
	{
		try
		{
			closeable.close();
		}
		catch(Exception ignore)
		{
		}
	}

	private void safeClose(Socket socket)
	{
		try
		{
			socket.close();
		}
		catch(Exception ignore)
		{
		}
	}

	private void stopConnection()
	{
		// getAndSet makes teardown run once even when the reader and a writer fail together.
		if(isRunning.getAndSet(false))
			tearDownConnection();
	}

	private synchronized void tearDownConnection()
	{
		Log.d("evtatro", "Socket disconnected: " + this);

		isConnected = false;
		pingHandler.removeMessages(0);

		if(null != socket)
		{
			// Closing the socket first unblocks a reader waiting in readIntLe or readFully.
			safeClose(socket);
			socket = null;
		}
		if(null != inputStream)
		{
			safeClose(inputStream);
			inputStream = null;
		}
		if(null != outputStream)
		{
			safeClose(outputStream);
			outputStream = null;
		}
		if(null != thread)
		{
			thread.interrupt();
			thread = null;
		}
		if(null != writerExecutor)
		{
			// shutdownNow discards queued writes and interrupts a running one.
			writerExecutor.shutdownNow();
			writerExecutor = null;
		}

		// The delegate learns of the close on the UI thread, after all resources are released.
		UIApplication.runOnUI(new Runnable()
		{
			@Override
			public void run()
			{
				delegate.connectionDidClosed();
			}
		});
	}

	public void close()
	{
		stopConnection();
	}

	private void inputDataReady() throws Exception
	{
		final BufferedSource inputStream = this.inputStream;
		if(inputStream == null)
			throw new NullPointerException("No inputStream!");

		final int bodySize = inputStream.readIntLe();

		if(bodySize > 256000)
			throw new IOException("Receive too big packet: " + bodySize);

		final Buffer buffer = new Buffer();
		// The whole body is consumed before decoding, so a body that fails to decode is skipped
		// and the stream stays aligned on the next frame.
		inputStream.readFully(buffer, bodySize);
		try
		{
			final com.squareup.wire.Message message = adapter.decode(buffer);

			UIApplication.runOnUI(new Runnable()
			{
				@Override
				public void run()
				{
					delegate.connectionDataDidReceived(message);
				}
			});
		}
		catch(Exception error)
		{
			// A decode error is only logged; the connection stays open.
			Log.e("evtatro", "Malformed packet from tcp connection", error);
		}
		finally
		{
			buffer.clear();
		}
	}

	private synchronized void onSocketConnected()
	{
		// A reader from a replaced connection must not mark this one connected or start pings.
		if(thread != Thread.currentThread())
			return;
		Log.i("evtatro", "Socket connected: " + this);

		isConnected = true;
		// Removing first keeps two ping chains from running at once.
		pingHandler.removeMessages(0);
		pingHandler.sendEmptyMessageDelayed(0, pingInterval);

		UIApplication.runOnUI(new Runnable()
		{
			@Override
			public void run()
			{
				delegate.connectionDidEstablished();
			}
		});
	}

	private void onConnectionError(Throwable error)
	{
		// Reached for unexpected reader errors, write errors and rejected sends; EOF and timeouts
		// stop without this log.
		Log.w("evtatro", "Stream error", error);
		stopConnection();
	}

	@Override
	public String toString()
	{
		return "TcpSocket{" +
				"host='" + host + '\'' +
				", port=" + port +
				'}';
	}
}
