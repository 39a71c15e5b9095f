/*
 * Immutable login bundle: user and device ids, display name, auth bytes and counter, and server
 * host and port, read by MTServerManager to build its session-start request. Every field is final
 * except argument.
 */
package evtatro.services;

public class MTAuthCredentials {
    /**
     * Default that MTServerManager holds until a delegate supplies real credentials.
     */
    static final MTAuthCredentials EMPTY_CREDENTIALS = new MTAuthCredentials(0L, 0L, "", new byte[0], 0L, "", 0);
    public final long uid;
    public final long deviceId;
    public final String name;
    public final byte[] authData;
    public final long authCounter;
    public final String host;
    public final int port;

    public Object argument;

    public MTAuthCredentials(final long uid, final long deviceId, final String name, final byte[] authData, final long authCounter, final String host, final int port) {
        this.uid = uid;
        this.deviceId = deviceId;
        this.name = name;
        this.authData = authData;
        this.authCounter = authCounter;
        this.host = host;
        this.port = port;
    }
}
