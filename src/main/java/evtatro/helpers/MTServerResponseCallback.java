package evtatro.helpers;

/**
 * Interface used for subscribing to server responses
 */
public interface MTServerResponseCallback {
    /**
     * Receives each server response as a ServerResponse; proto() gives the underlying message.
     */
    void onReceived(ServerResponse protocol);
}
