/*
 * Runs a two-way audio call over one microphone and one speaker, registering itself as the
 * delegate of both. Captured frames pass through the echo processor and a circular buffer, are cut
 * into codec-sized chunks, and are Opus-encoded into sequence-numbered packets for the session
 * delegate. When the speaker asks for frames, every stream is decoded, the results are mixed with
 * noise, and the mix is fed back to the echo processor as its far-end reference. start takes audio
 * focus and sets communication mode before starting the devices; stop releases the devices, the
 * focus and the native codec and echo resources.
 */
package evtatro.audio;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mpview.bridge.UIApplication;

import evtatro.codecs.MTCodecOpus;
import evtatro.entities.MTSession;
import evtatro.entities.MTStream;
import evtatro.entities.MTStreamType;
import evtatro.helpers.MTAecProcessor;
import evtatro.helpers.MTCircularBuffer;
import evtatro.helpers.MTFramesData;
import evtatro.helpers.MTMixer;
import evtatro.helpers.MTPacketBuffer;

import protos.DataPacket;

public class MTAudioSession extends MTSession implements MTAudioInputDelegate, MTAudioOutputDelegate {
    private static final int SAMPLE_RATE = 48000;
    
    private final MTAudioInput microphone;
    private final MTAudioOutput speaker;
    public MTAudioSessionDelegate delegate;
    /**
     * 48000 / 50 = 960 samples, which is 20 ms at this rate.
     */
    private final MTMixer mixer = new MTMixer(SAMPLE_RATE / 50);
    /**
     * Capacity of 48000 / 4 = 12000 samples, which is 250 ms of microphone audio.
     */
    private final MTCircularBuffer micBuffer = new MTCircularBuffer(SAMPLE_RATE / 4);
    public final MTCodecOpus micCodec = new MTCodecOpus(SAMPLE_RATE);
    private final MTAecProcessor aecProcessor = new MTAecProcessor();
    private final AudioManager audioManager;
    
    /**
     * Advanced once per encoded frame, so all packets split from one frame share one sequence
     * number.
     */
    private int sendSeqNo;
    /**
     * Lets only the first silent or muted frame after real audio be sent, so runs of silence cost
     * one packet.
     */
    private boolean lastGeneratedPacketIsSilence = false;
    private boolean micMuted;
    
    static final public String kMTStreamSignalDidChanged = "MTStreamSignalDidChanged";
    
    public MTAudioSession(MTAudioInput microphone, MTAudioOutput speaker) {
        super(MTStreamType.AUDIO);
        
        this.microphone = microphone;
        microphone.delegate = this;
        this.speaker = speaker;
        speaker.delegate = this;
        
        audioManager = (AudioManager)UIApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
    }
    
    public MTAudioInput inputEntity() {
        return microphone;
    }
    
    public MTAudioOutput outputEntity() {
        return speaker;
    }
    
    public MTCodecOpus micCodec() {
        return micCodec;
    }
    
    @Override
    public boolean start() {
        if (started) {
            Log.i("evtatro", "Already started");
            return true;
        }
        // Focus is requested for both the music and the voice-call streams, with no listener for
        // focus changes.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        switchOutputToSpeaker(false);
        // Non-short-circuit & starts all three parts even if an earlier one fails, and the result
        // is true only if all of them succeed.
        boolean resultState = microphone.start() & speaker.start() & super.start();
        if (!resultState) {
            Log.e("evtatro", "Unable to start some components of audio session!");
            // On partial failure, stop shuts down whichever parts did start.
            stop();
        }
        return resultState;
    }
    
    @Override
    public void stop() {
        Log.i("evtatro", "Stopping audio session");
        
        microphone.stop();
        speaker.stop();
        audioManager.abandonAudioFocus(null);
        
        micCodec.free();
        aecProcessor.free();
        
        super.stop();
    }

    @Override
    protected MTStream provideStreamForUid(int uid, long packetId, byte[] data) throws Exception {
        return new MTAudioStream(uid, data);
    }

    @Override
    public void setBitrate(int bitrate) {
        micCodec.setBitrate(bitrate);
    }
    
    @Override
    public int bitrate() {
        return micCodec.bitrate();
    }

    @Override
    public void inputEntityDataDidReceived(MTAudioInput inputEntity, MTFramesData data) {
        // Echo filtering runs before the transmission check, so the processor sees every mic frame
        // even when nothing is sent.
        MTFramesData processedData = aecProcessor.filterMic(data);
        
        if (!allowTransmission) {
            return;
        }
                                                        
        statsMicSamplesProceeded += micBuffer.putData(processedData);
        
        MTFramesData frames;
        // Drains the buffer in chunks of the codec's sample count (960 at 48 kHz) until too few
        // samples remain, leaving the rest for the next callback.
        while ((frames = micBuffer.getDataWithFramesCount(micCodec.requiredSamplesCount())) != null) {
            byte[] encodedData = micCodec.encodeSoundData(frames);
            if (encodedData == null) {
                Log.e("evtatro", "Encoding failed!");
                // A frame that fails to encode is dropped, and no sequence number is used for it.
                continue;
            }
            
            // Example: speech, silence, silence gives one speech packet and one silence packet,
            // and the second silent frame is skipped. Muting is treated the same way as an empty
            // encoding.
            if (encodedData.length == 0 || micMuted) {
                if (lastGeneratedPacketIsSilence) {
                    continue;
                } else {
                    lastGeneratedPacketIsSilence = true;
                }
            } else {
                lastGeneratedPacketIsSilence = false;
            }
            
            // Splits one encoded frame into packet builders stamped with the stream type, the
            // current sequence number and a wall-clock time.
            List<DataPacket.Builder> packets = 
                    MTPacketBuffer.packetizeData(encodedData, this.streamType, 
                                                    sendSeqNo++, 
                                                    System.currentTimeMillis(), 
                                                    512);
            for (DataPacket.Builder builder : packets) {
                if (delegate != null) {
                    delegate.audioSessionDidGeneratePacket(this, builder);
                }
            }
            
            statsSentPackets += packets.size();
            statsSentBytes += encodedData.length;
        }
    }

    @Override
    public MTFramesData outputEntityNeedFrames(MTAudioOutput outputEntity,
            int framesCount) {
        
        // Pulls framesCount samples from each stream in turn and mixes them into one buffer for
        // the speaker.
        Collection<Integer> streams = allStreamIds();
        List<MTFramesData> streamsData = new ArrayList<MTFramesData>(streams.size());
        
        // Keyed by stream id and final because the UI-thread runnable reads it after this method
        // returns.
        final SparseArray<MTFramesData> changedStreams = new SparseArray<MTFramesData>(streams.size());
        
        
        for (int streamId : streams) {
            MTAudioStream stream = (MTAudioStream)streamForId(streamId);
            // Ids whose stream is gone, or streams that yield no decoded data, simply add nothing
            // to the mix.
            if (stream == null) continue;
            
            MTFramesData decodedFrames = stream.decodeFrames(framesCount);
            if (decodedFrames == null) {
                continue;
            }
                                                                 
            streamsData.add(decodedFrames);
            changedStreams.put(streamId, decodedFrames);
        }
        
        // The UI notification and the noise are added only when at least one stream produced
        // audio, so a silent pass sends no event.
        if (streamsData.size() > 0) {
            // there are streams that produced some data in this pass
            // so we can emit event through UI thread
            UIApplication.runOnUI(new Runnable() {
                
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.audioSessionSignalDidChanged(changedStreams);
                    }
                }
            });
            
            // add some noise
            streamsData.add(mixer.noiseFrames(framesCount));
        }
        
        MTFramesData mixedFrames = mixer.mixFrames(streamsData);
        
        // A null mix counts as a lost speaker frame; any other mix is passed to the echo processor
        // as the speaker reference.
        if (mixedFrames == null) {
            statsLostSpeakerFrames++;
        } else {
            statsSpeakerSamplesProceeded += framesCount;
            aecProcessor.applySpeaker(mixedFrames);
        }
        
        return mixedFrames;
    }
    
    public void setEchoCancellingEnabled(boolean enabled) {
        aecProcessor.active = enabled;
    }
    
    // stats
    public int statsMicSamplesProceeded;
    public int statsLostSpeakerFrames;
    public int statsSpeakerSamplesProceeded;
    
    
    @Override
    public void resetStats() {
        // Clears the base-class counters as well as the three audio counters below.
        super.resetStats();
        statsMicSamplesProceeded = 0;
        statsLostSpeakerFrames = 0;
        statsSpeakerSamplesProceeded = 0;
    }
    
    public MTAudioOutput getOutput() {
        return speaker;
    }

    
    public void setMicMuted(boolean muted) {
        micMuted = muted;
    }
    
    public boolean getMicMuted() {
        return micMuted;
    }
    
    /**
     * true selects normal mode with the speakerphone on; false selects communication mode with the
     * speakerphone off, which is what start uses.
     */
    public void switchOutputToSpeaker(boolean isOnSpeaker) {        
        if (isOnSpeaker) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        
        audioManager.setSpeakerphoneOn(isOnSpeaker);
    }
    
    public void restoreSpeakerMode() {
        switchOutputToSpeaker(true);
    }

    public boolean isSpeakerOn() {
        return audioManager.isSpeakerphoneOn();
    }
}
