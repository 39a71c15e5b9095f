/*
 * Describes a peer; equality and hashing use only uid, so two instances with the same uid count as
 * one peer in sets and maps even when nick, state or keys differ.
 */
package evtatro.helpers;

import protos.PeerState;

public class MTPeer {
    public final long uid;
    public final String nick;
    public final String publicId;
    public final int streamId;
    public final long inviterUid;
    public long deviceId;
    public boolean online;
    public PeerState peerState;
    public byte[] encryptionKey;
    public byte[] wireEncryptionKey;
    public boolean callable;

    public MTPeer(long uid, String nick, String publicId, int streamId, long inviterUid) {
        // Keys start as empty arrays rather than null.
        this.encryptionKey = new byte[0];
        this.wireEncryptionKey = new byte[0];
        this.uid = uid;
        this.nick = nick;
        this.publicId = publicId;
        this.streamId = streamId;
        this.inviterUid = inviterUid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MTPeer peer = (MTPeer) o;
        return uid == peer.uid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int by XOR of its halves; uid 0x100000002 hashes to 3.
        return (int) (uid ^ (uid >>> 32));
    }
}
