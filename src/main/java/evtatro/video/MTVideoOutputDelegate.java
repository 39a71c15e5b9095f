/*
 * Callbacks an output uses to pull the next decoded frame, its pacing and fps, and to report
 * surface changes.
 */
package evtatro.video;

import evtatro.helpers.MTVideoFrame;

public interface MTVideoOutputDelegate
{
    MTVideoFrame videoOutputNeedSampleBuffer(final MTVideoOutput output);
    float videoOutputNeedSamplePause(final MTVideoOutput output);
    int videoOutputNeedSampleFps(final MTVideoOutput output);
    void videoOutputSurfaceDidChanged(final MTVideoOutput output);
}
