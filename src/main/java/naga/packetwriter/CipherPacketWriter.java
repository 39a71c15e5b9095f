/*
 * Encrypts outgoing packets by chaining onto another PacketWriter: each write first lets the
 * wrapped writer produce its buffers, then runs them all through one shared Cipher. The whole
 * array is treated as a single cipher operation that is finished on its last buffer.
 */
package naga.packetwriter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;

import naga.PacketWriter;

public class CipherPacketWriter implements PacketWriter {

    private final Cipher m_cipher;
    /**
     * Not final, so the setter can swap the inner writer; the swap takes effect on the next write.
     */
    private PacketWriter m_packetWriter;

    public CipherPacketWriter(Cipher cipher, PacketWriter packetWriter) {
        m_cipher = cipher;
        m_packetWriter = packetWriter;
    }

    public PacketWriter getPacketWriter() {
        return m_packetWriter;
    }

    public void setPacketWriter(PacketWriter packetWriter) {
        m_packetWriter = packetWriter;
    }

    @Override
    public ByteBuffer[] write(ByteBuffer[] buffers) {
        buffers = m_packetWriter.write(buffers);
        ByteBuffer[] encryptedBuffers = new ByteBuffer[buffers.length];

        try {
            for (int i = 0; i < buffers.length; i++) {
                // getOutputSize gives enough room for this input plus any bytes the cipher is
                // still holding, and padding on the final call.
                encryptedBuffers[i] = ByteBuffer.allocate(m_cipher.getOutputSize(buffers[i].remaining()));
                // Only the last buffer calls doFinal, which pads and resets the cipher for the
                // next write; an empty array returns empty and never calls doFinal.
                if (i == buffers.length - 1)
                    m_cipher.doFinal(buffers[i], encryptedBuffers[i]);
                else
                    m_cipher.update(buffers[i], encryptedBuffers[i]);
                ((Buffer) encryptedBuffers[i]).flip();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return encryptedBuffers;
    }

}
