/*
 * Callbacks MTTcpSocket makes for received messages, pings, connection open and close.
 */
package evtatro.sockets;

import com.squareup.wire.Message;

public interface MTTcpSocketDelegate
{
	void connectionDataDidReceived(Message message);
	void connectionPingRequested();
	void connectionDidEstablished();
	void connectionDidClosed();
}
