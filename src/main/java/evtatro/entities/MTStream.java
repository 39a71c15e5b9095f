/*
 * Base for one incoming media stream: receivePacket decrypts or decodes each payload using the
 * packet's sequence numbers, rebuilds the packet with the plain data, and queues it in a jitter
 * buffer. Loss and processed counters are filled by subclasses and read and reset by the owning
 * session's feedback pass.
 */
package evtatro.entities;

import android.util.Log;

import evtatro.helpers.MTPacketBuffer;
import evtatro.helpers.MTPayloadEncoder;

import okio.WrappedByteString;

import protos.DataPacket;

public abstract class MTStream{
    public final int streamId;
    public final MTStreamType streamType;
    public MTStreamDelegate  delegate;
    public int statsProcessedPackets;
    float statsLossPercent;
    public int statsLostPackets;
    public int statsDuplicatedPackets;
    public final MTPacketBuffer jitterBuffer = new MTPacketBuffer();
    private final MTPayloadEncoder payloadDecoder;

    public MTStream(int streamId, MTStreamType streamType, byte[] encryptionKey) throws Exception
    {
        super();
        this.streamId = streamId;
        this.streamType = streamType;

        payloadDecoder = new MTPayloadEncoder(encryptionKey, streamId, streamType);
    }


    void receivePacket(DataPacket packet) {

        try {

           byte[] data = payloadDecoder.decodeData(packet.payload, packet.seqNo.intValue(), packet.subSeqNo);
          DataPacket decodedPacket = packet.newBuilder().payload(WrappedByteString.wrap(data)).build();

          // A false result from addPacket is counted as a duplicate; decode failures are logged
          // and the packet is dropped.
          if (!jitterBuffer.addPacket(decodedPacket)) {
               statsDuplicatedPackets++;
          }
        } catch (Exception e) {
            Log.w("evtatro", "Receive error", e);
        }
    }

    public int statsLostPackets() {
        return statsLostPackets;
    }

    public int statsProcessedPackets() {
        return statsProcessedPackets;
    }

    /**
     * Returns a fraction, not a percentage, for example 5 lost of 200 processed gives 0.025; zero
     * processed gives 0 and avoids dividing by zero.
     */
    public float statsLossPercent() {
        if (0 == statsProcessedPackets) return 0.0f;
        return (float)statsLostPackets / statsProcessedPackets;
    }

    public void resetStats() {
        statsLostPackets = statsProcessedPackets = statsDuplicatedPackets = 0;
    }



    public abstract boolean start();

    public abstract void stop();

}
