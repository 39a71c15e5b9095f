/*
 * Receives each UDP packet that has a valid magic value, with its sender's address.
 */
package evtatro.sockets;

import java.net.InetSocketAddress;

import protos.UdpServerPacket;

public interface MTUdpSocketDelegate
{
	void udpSocketDataDidReceived(UdpServerPacket serverPacket, InetSocketAddress address);
}
