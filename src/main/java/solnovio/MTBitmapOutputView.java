/*
 * Shows video as a series of bitmaps. Once started, a background thread asks the video delegate
 * for each frame, converts the YUV420 data to RGBA pixels and posts a copy to an ImageView on the
 * UI thread. The loop paces itself to the frame rate the delegate reports. stop asks the thread to
 * end and clears the started flag, so a later start launches a fresh thread.
 */
package solnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.widget.ImageView;

import mpview.bridge.UIApplication;
import mpview.graphics.UIImage;

import evtatro.helpers.MTCommon;
import evtatro.helpers.MTPayloadEncoder;
import evtatro.helpers.MTVideoFrame;
import evtatro.helpers.StoppableRunnable;
import evtatro.helpers.StoppableThread;
import evtatro.video.MTVideoOutput;
import evtatro.video.MTVideoOutputDelegate;

/**
 * Pulls frames from the video delegate on a background thread, converts them
 * to a bitmap and shows it in an image view.
 */
public class MTBitmapOutputView extends MTVideoOutput {

    private Bitmap bitmap;
    private int[] pixels;
    private ImageView mImageView;
    /**
     * Guards start, so a second call while a loop is running returns true without launching
     * another thread.
     */
    private volatile boolean started;
    private StoppableThread thread;

    public MTBitmapOutputView(Context context) {
        mImageView = new ImageView(context);
        // Center-crop fills the view with the frame and trims whichever dimension overflows.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public boolean initVideoDelegate(MTVideoOutputDelegate videoDelegate) {
        this.videoDelegate = videoDelegate;
        return true;
    }

    @Override
    public boolean start() {
        if (started) return true;
        started = true;
        final MTVideoOutput self = this;
        thread = new StoppableThread("MTBitmapOutputView", new StoppableRunnable() {
            @Override
            public void run() {
                while (!stopRequested()) {
                    long start = System.nanoTime();
                    MTVideoFrame frame = videoDelegate.videoOutputNeedSampleBuffer(self);
                    if (frame == null) {
                        // When no frame is available, it waits about one 30 fps frame period
                        // before asking again.
                        MTCommon.sleep(1000 / 30); // 33ms
                        continue;
                    }

                    // The pixel array and bitmap are reused across frames and rebuilt only when
                    // the pixel count changes, e.g. going from 640x480 (307200 ints) to 1280x720
                    // (921600 ints).
                    if (pixels == null || frame.width*frame.height != pixels.length) {
                        pixels = new int[frame.width*frame.height];
                        bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
                    }

                    MTPayloadEncoder.YUV420toRGBA(frame.sampleBuffer, pixels, frame.width, frame.height);
                    bitmap.setPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height);
                    // The UI thread gets its own immutable copy, so the next iteration can
                    // overwrite bitmap without altering the image already posted.
                    final Bitmap shown = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    UIApplication.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            UIImage image = new UIImage(shown);
                            mImageView.setImageBitmap(image.getNativeBitmap());
                        }
                    });

                    int fps = videoDelegate.videoOutputNeedSampleFps(self);
                    long end = System.nanoTime();
                    // Sleeps for what remains of one frame period. At 30 fps the period is
                    // 33333333 ns, so 10 ms of work leaves 23333333 ns, which becomes a 23 ms
                    // sleep below. Overruns clamp to zero.
                    long sleepDuration = (1000000000/fps) - (end-start);
                    if (sleepDuration < 0) {
                        sleepDuration = 0;
                    }
                    MTCommon.sleep(sleepDuration/1000000);
                }
            }

            @Override
            protected void loop() {

            }
        });
        thread.start();
        return true;
    }

    @Override
    public void stop() {
        if (thread != null) {
            thread.requestToStop();
            thread = null;
        }
        started = false;
    }

    @Override
    public void free() {

    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
