/*
 * Carries one side's video both ways. On the sending side it is the input's delegate: it takes raw
 * frame bytes, encodes them with H.264 while transmission is allowed, and splits each encoded
 * block into packets that share a fresh sequence number before passing them to the session
 * delegate. On the receiving side it builds one MTVideoStream per remote user, with an output
 * supplied by the delegate. It also relays missing-frame reports to the delegate, tagged with the
 * stream id. stop tears down the input and frees the encoder.
 */
package evtatro.video;

import java.util.List;

import evtatro.codecs.MTEncoderCompletion;
import evtatro.codecs.MTEncoderH264;
import evtatro.entities.MTSession;
import evtatro.entities.MTStream;
import evtatro.entities.MTStreamType;
import evtatro.helpers.MTPacketBuffer;

import protos.DataPacket;

public class MTVideoSession
        extends MTSession
        implements MTVideoInputDelegate
{
    /**
     * Static, so this one lock serialises sequence-number increments across every session
     * instance, not just this one.
     */
    private static Object syncObj = new Object();

    private final MTVideoSessionDelegate delegate;
    private MTVideoInput videoInput;
    /**
     * Incremented once per encoded block, starting at 0; every packet split from that block
     * carries the same value.
     */
    private int sendSeqNo;

    public final MTEncoderH264 encoder = new MTEncoderH264();

    public MTVideoSession(final MTVideoSessionDelegate delegate)
    {
        super(MTStreamType.VIDEO);

        this.delegate = delegate;
    }

    /**
     * The old input's delegate is cleared first so a replaced input no longer reports here;
     * passing null just detaches.
     */
    public void setVideoInput(final MTVideoInput videoInput)
    {
        if (this.videoInput != null)
            this.videoInput.videoInputDelegate = null;

        this.videoInput = videoInput;

        if (this.videoInput != null)
            this.videoInput.videoInputDelegate = this;
    }

    public MTVideoInput getVideoInput()
    {
        return this.videoInput;
    }

    @Override
    public boolean start()
    {
        boolean result;

        result = super.start();

        // The input is started even when the session failed to start
        if (this.videoInput != null)
            result = (result & this.videoInput.start());

        return result;
    }

    @Override
    public void stop()
    {
        super.stop();

        if (this.videoInput != null)
        {
            // Order matters: the input is stopped, its delegate is cleared so no late callbacks
            // arrive, and then it is freed and dropped. A later start will not restart any input
            // until setVideoInput is called again.
            this.videoInput.stop();
            this.videoInput.videoInputDelegate = null;
            this.videoInput.free();
            this.videoInput = null;
        }

        this.encoder.free();
    }

    @Override
    public void videoInputDataDidReceived(final MTVideoInput input, final byte[] data, final int realDataOffset, final int realDataLength)
    {
        final MTVideoSession session;
        final int _offset;
        final int _length;

        // Frames arriving while transmission is off are dropped before encoding and never use up a
        // sequence number.
        if (!this.allowTransmission)
            return ;

        session = this;
        _offset = realDataOffset;
        _length = realDataLength;

        this.encoder.encodeSample(data, _offset, _length, new MTEncoderCompletion()
        {
            @Override
            public void blockDidEncoded(final byte[] data)
            {
                final List<DataPacket.Builder> packets;
                final Integer seqNo;

                synchronized (MTVideoSession.syncObj)
                {
                    // Post-increment: the first encoded block gets seqNo 0, the next 1, and so on.
                    seqNo = sendSeqNo++;
                }

                // All packets of one block share this seqNo and send time, and are split no larger
                // than the encoder's chunk size.
                packets = MTPacketBuffer.packetizeData(data, streamType, seqNo, System.currentTimeMillis(), encoder.maxChunkSize);
                for (final DataPacket.Builder packet : packets)
                    delegate.videoSessionDidGeneratePacket(session, packet);

                // The stats count packets and encoded bytes, not the raw input length.
                statsSentPackets += packets.size();
                statsSentBytes += data.length;
            }
        });
    }

    @Override
    public void videoInputDidStart(final MTVideoInput input)
    {
        this.delegate.videoSessionInputDidStart(this);
    }

    @Override
    public void videoInputDidStop(final MTVideoInput input)
    {
        this.delegate.videoSessionInputDidStop(this);
    }

    // Stream
    @Override
    public MTStream provideStreamForUid(int streamId, long uid, final byte[] key) throws Exception
    {
        final MTVideoOutput videoOutput;
        final MTVideoStream videoStream;

        // Each remote user gets an output from the delegate. Exceptions from the stream
        // constructor propagate to the caller. The stream is started at once only if this session
        // is already running.
        videoOutput = this.delegate.videoSessionDidRequestVideoOutputInstance(this, uid);
        videoStream = new MTVideoStream(videoOutput, streamId, key);

        if (this.started)
            videoStream.start();

        return videoStream;
    }

    @Override
    public void setBitrate(int newBitrate)
    {
        // Bitrate lives entirely in the encoder; the session keeps no copy.
        this.encoder.setBitrate(newBitrate);
    }

    @Override
    public int bitrate()
    {
        return this.encoder.bitrate();
    }

    @Override
    public void streamDidNotifyAboutMissingFrames(final MTStream stream, final List<Integer> missedSubSeqNos, final int seqNo, float pause)
    {
        // The stream's id is added so the delegate knows which remote stream has the gap.
        this.delegate.videoSessionMissingSubSeqForSeq(this, missedSubSeqNos, seqNo, stream.streamId, pause);
    }
}
