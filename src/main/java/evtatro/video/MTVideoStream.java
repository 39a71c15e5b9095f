/*
 * Plays one remote video stream by pulling. Each time the output asks for a frame, the stream
 * picks the next expected sequence number from the inherited jitter buffer. It reports missing
 * subpackets two frames ahead and resynchronises after gaps, then decodes the packet with the
 * H.264 decoder onto the output's surface. The playback rate is steered by how full the buffer is:
 * 22, 30 or 38 fps. start and stop only touch the output.
 */
package evtatro.video;

import android.util.Log;

import java.util.List;

import evtatro.codecs.MTDecoderH264;
import evtatro.codecs.MTDecoderH264Delegate;
import evtatro.entities.MTStream;
import evtatro.entities.MTStreamType;
import evtatro.helpers.MTVideoFrame;

import protos.DataPacket;

class MTVideoStream
        extends MTStream
        implements MTVideoOutputDelegate, MTDecoderH264Delegate
{
    /**
     * Counts pulls in a row where the expected packet was absent; reset on a hit or a resync.
     */
    private int consequtiveMisses;
    /**
     * Starts at -1 so the first expected seqNo is 0.
     */
    private int lastProcessedSeqNo;
    private final MTVideoOutput videoOutput;
    private final MTDecoderH264 decoder = new MTDecoderH264(this);

    MTVideoStream(final MTVideoOutput videoOutput, int streamId, final byte[] key)
            throws Exception
    {
        super(streamId, MTStreamType.VIDEO, key);

        this.videoOutput = videoOutput;

        // Registers this stream as the output's delegate, so the output pulls frames from here.
        this.videoOutput.initVideoDelegate(this);
        // Aim to keep 8 packets buffered; this target drives both the startup wait and the fps
        // steering. The buffer holds at most 40.
        this.jitterBuffer.desiredPacketsInBuffer = 8;
        this.jitterBuffer.maxPacketsInBuffer = 40;
        this.lastProcessedSeqNo = -1;
    }

    @Override
    public MTVideoFrame videoOutputNeedSampleBuffer(final MTVideoOutput output)
    {
        int seqNo = (this.lastProcessedSeqNo + 1);
        DataPacket packet = this.jitterBuffer.packetWithSeqNo(seqNo);

        // Startup wait: before anything has played, while seqNo 0 is absent and fewer than 8
        // packets are buffered, return no frame and record no loss.
        if ((packet == null) && (seqNo == 0) && (this.jitterBuffer.count() < this.jitterBuffer.desiredPacketsInBuffer))
            return null;

        // Look-ahead check, done only with more than 3 packets buffered. For example, if
        // lastProcessedSeqNo is 9, it checks seqNo 12. The pause passed along is 2/fps, so 2/30 ≈
        // 0.067 at the normal rate. An empty list means the whole frame is missing; null means
        // there is nothing to report.
        if (this.jitterBuffer.count() > 3)
        {
            final int _requestedSeqNo;
            final float videoSubpacketFrameTime;
            final List<Integer> missedSubpackets;

            _requestedSeqNo = (seqNo + 2);
            // The null argument is harmless because videoOutputNeedSampleFps ignores it.
            videoSubpacketFrameTime = ((float) 2 / (float) this.videoOutputNeedSampleFps(null));
            missedSubpackets = this.jitterBuffer.missingSubpacketsForSeqNo(_requestedSeqNo);

            if (missedSubpackets != null)
            {
                if (missedSubpackets.size() == 0)
                    Log.i("evtatro", String.format("Total miss all subpackets for %d", _requestedSeqNo));
                else
                    Log.i("evtatro", String.format("Have missed subpackets: %s for %d", missedSubpackets, _requestedSeqNo));
                this.delegate.streamDidNotifyAboutMissingFrames(this, missedSubpackets, _requestedSeqNo, videoSubpacketFrameTime);
            }
        }

        if (packet == null)
        {
            final DataPacket earliestPacket;

            this.decoder.notifyAboutLostFrame();
            // The first miss reserves 0 packets; later consecutive misses pass
            // desiredPacketsInBuffer (8) as the reservation.
            earliestPacket = this.jitterBuffer.earliestPacketButReserving((this.consequtiveMisses != 0 ? this.jitterBuffer.desiredPacketsInBuffer : 0));
            ++this.consequtiveMisses;
            // Resync to the earliest packet when it is more than 10 away from the last processed
            // one, for example last 100 and earliest 115 jumps to 115. It also resyncs on the 25th
            // miss in a row. At seqNo 0 the earliest packet is taken anyway; otherwise packet
            // stays null.
            if (((earliestPacket != null) && (Math.abs(earliestPacket.seqNo.intValue() - this.lastProcessedSeqNo) > 10)) || (this.consequtiveMisses > 24))
            {
                Log.i("evtatro", "Totally miss flow");
                if (earliestPacket != null)
                {
                    seqNo = earliestPacket.seqNo;
                    packet = earliestPacket;
                }
                this.consequtiveMisses = 0;
            }
            else if (seqNo == 0)
                packet = earliestPacket;
        }
        else
            this.consequtiveMisses = 0;

        // With nothing to decode, one loss is counted and the expected number moves on by one, so
        // the next pull tries the following seqNo.
        if (packet == null)
        {
            Log.i("evtatro", "No packets to decode!");
            ++this.statsLostPackets;
            ++this.lastProcessedSeqNo;
            return null;
        }
        else if (packet.seqNo != seqNo)
        {
            Log.i("evtatro", "Missing packet:flow");
            ++this.statsLostPackets;
        }

        // Following the packet actually used means the next pull expects its successor, even after
        // a jump.
        this.lastProcessedSeqNo = packet.seqNo;
        this.jitterBuffer.markPacketAsProcessed(packet);

        MTVideoFrame videoFrame = this.decoder.decodePacket(packet);
        // A decode failure is counted neither as processed nor as lost.
        if (videoFrame == null)
        {
            Log.w("evtatro", "Unable to decode video packet!");
            return null;
        }

        ++this.statsProcessedPackets;

        return videoFrame;
    }

    @Override
    public float videoOutputNeedSamplePause(final MTVideoOutput output)
    {
        // The reciprocal of the steered fps: 1/22 ≈ 0.045, 1/30 ≈ 0.033, 1/38 ≈ 0.026.
        return (1f / (float)this.decoderNeedSampleFps(this.decoder));
    }

    @Override
    public int videoOutputNeedSampleFps(MTVideoOutput output)
    {
        return this.decoderNeedSampleFps(this.decoder);
    }

    @Override
    public void videoOutputSurfaceDidChanged(MTVideoOutput output)
    {
        // A null surface is not forwarded, so the decoder keeps whatever surface it had before.
        if (output.getSurface() != null)
            this.decoder.setSurface(output.getSurface());
    }

    // MTDecoderH264
    @Override
    public int decoderNeedSampleFps(final MTDecoderH264 decoder)
    {
        // With the target of 8: 12 buffered gives 38 fps, 5 gives 22, and exactly 8 gives 30.
        final int result;

        // Speed up or slow down playback to keep the jitter buffer at its desired fill level
        if (this.jitterBuffer.count() > this.jitterBuffer.desiredPacketsInBuffer)
            result = 38;
        else if (this.jitterBuffer.count() < this.jitterBuffer.desiredPacketsInBuffer)
            result = 22;
        else
            result = 30;

        return result;
    }

    @Override
    public boolean start()
    {
        // Only the output is started or stopped here; the decoder is left alone.
        return this.videoOutput.start();
    }

    @Override
    public void stop()
    {
        this.videoOutput.stop();
    }
}
