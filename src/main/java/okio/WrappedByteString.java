/*
 * A ByteString built over the caller's array without a copy; toByteArray returns that same array.
 */
package okio;

public class WrappedByteString extends ByteString {

    public static WrappedByteString wrap(byte[] wrapped) {
        return new WrappedByteString(wrapped);
    }

    private WrappedByteString(byte[] data) {
        super(data);
    }

    @Override
    public byte[] toByteArray() {
        return data;
    }

}
