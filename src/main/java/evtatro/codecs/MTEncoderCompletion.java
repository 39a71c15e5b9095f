/*
 * Receives each encoded video payload from the encoder as serialized bytes.
 */
package evtatro.codecs;

public interface MTEncoderCompletion {
    void blockDidEncoded(final byte[] encodedBlock);
}
