/*
 * Renders a member's video into a TextureView. A background loop pulls frames from the delegate,
 * and a scale transform letterboxes each frame to fit the view. The view's surface callbacks
 * record the texture size under syncObj and notify the delegate. The loop reads that size, posts a
 * transform update to the UI thread only when the frame or texture size changes, and sleeps to
 * match the fps the delegate asks for. start and stop create and end that loop thread.
 */
package solnovio;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import mpview.bridge.UIApplication;

import evtatro.helpers.MTCommon;
import evtatro.helpers.MTVideoFrame;
import evtatro.helpers.StoppableRunnable;
import evtatro.helpers.StoppableThread;
import evtatro.video.MTVideoOutput;
import evtatro.video.MTVideoOutputDelegate;

class MTMemberVideoView extends MTVideoOutput {

    /**
     * Guards textureWidth and textureHeight, which UI-thread surface callbacks write and the
     * render thread reads.
     */
    protected Object syncObj = new Object();
    private int textureWidth;
    private int textureHeight;
    private int imageWidth;
    private int imageHeight;
    /**
     * These hold the sizes behind the last transform applied, so the loop can tell when they
     * change.
     */
    private int oldTextureWidth;
    private int oldTextureHeight;
    private StoppableThread thread;
    private TextureView textureView;

    MTMemberVideoView(Point position, TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public void free() {

    }

    @Override
    public boolean initVideoDelegate(MTVideoOutputDelegate aVideoDelegate) {
        if (textureView == null) {
            return false;
        }

        if (aVideoDelegate == null) {
            return false;
        }
        videoDelegate = aVideoDelegate;
        // The delegate is told once right away, before any surface callback, so it can react even
        // if the texture already exists.
        videoDelegate.videoOutputSurfaceDidChanged(this);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (videoDelegate != null) {
                    synchronized (syncObj) {
                        textureHeight = height;
                        textureWidth = width;
                    }
                    videoDelegate.videoOutputSurfaceDidChanged(MTMemberVideoView.this);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (videoDelegate != null) {
                    synchronized (syncObj) {
                        textureHeight = height;
                        textureWidth = width;
                    }
                    videoDelegate.videoOutputSurfaceDidChanged(MTMemberVideoView.this);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        return true;
    }


    @Override
    public Surface getSurface() {
        if (textureView.getSurfaceTexture() == null) {
            return null;
        }
        // Each call wraps the current SurfaceTexture in a new Surface. The result is null until
        // the texture is available.
        return new Surface(textureView.getSurfaceTexture());
    }


    @Override
    public boolean start() {
        // A second start while the loop runs is a no-op.
        if (thread != null) {
            return true;
        }

        StoppableRunnable runnable = new StoppableRunnable() {
            @Override
            protected void loop() {

            }

            @Override
            public void run() {

                while (!stopRequested()) {
                    long begin = System.nanoTime();
                    if (videoDelegate != null) {
                        MTVideoFrame frame = videoDelegate.videoOutputNeedSampleBuffer(MTMemberVideoView.this);

                        if (frame == null) {
                            // When no frame is ready, the loop waits about 33 ms and polls again.
                            MTCommon.sleep(33);
                            continue;
                        }

                        int frameWidth = frame.width;
                        int frameHeight = frame.height;
                        int texWidth, texHeight;
                        synchronized (syncObj) {
                            // If no surface callback has reported a size yet, the view's own
                            // measured size is used.
                            if (textureWidth == 0 || textureHeight == 0) {
                                textureWidth = textureView.getWidth();
                                textureHeight = textureView.getHeight();
                            }
                            texWidth = textureWidth;
                            texHeight = textureHeight;
                        }

                        // The transform is recomputed only when the frame size or the texture size
                        // differs from the last values applied.
                        boolean needAdjustAspecRatio = !(imageWidth == frame.width && imageHeight == frame.height && texWidth == oldTextureWidth && texHeight == oldTextureHeight);

                        if (needAdjustAspecRatio && textureView != null) {

                            // setTransform must run on the UI thread. The sizes are snapshotted
                            // into locals so the posted task sees consistent values.
                            UIApplication.runOnUI(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          adjustAspectRatio(texWidth, texHeight, frameWidth, frameHeight);
                                                      }
                                                  }

                            );
                            imageWidth = frameWidth;
                            imageHeight = frameHeight;
                            oldTextureWidth = texWidth;
                            oldTextureHeight = texHeight;
                        }

                        int fps = videoDelegate.videoOutputNeedSampleFps(MTMemberVideoView.this);
                        long end = System.nanoTime();
                        long consume = end - begin;

                        // This is the frame budget in nanoseconds minus the time already spent.
                        // For example, at 30 fps with 5 ms used, 33,333,333 − 5,000,000 gives a
                        // wait of about 28 ms.
                        long needWait = (1000000000 / fps) - consume;
                        if (needWait < 0) {
                            needWait = 0;

                        }
                        // The wait is converted from nanoseconds to milliseconds.
                        MTCommon.sleep((needWait) / 1000000);

                    }
                }
            }
        };


        thread = new StoppableThread("MTMemberVideoView", runnable);

        thread.start();
        return true;
    }


    @Override
    public void stop() {
        if (thread != null) {
            // The loop exits at its next stopRequested check. Clearing thread lets a later start
            // create a fresh loop.
            thread.requestToStop();
            thread = null;
        }
    }


    private void adjustAspectRatio(int textureWidth, int textureHeight, int imageWidth, int imageHeight) {
        // This fits the image inside the texture while keeping its aspect ratio, and centres it.
        // For example, with a 1080x1920 texture and a 640x480 image the ratio is 0.75 and
        // newHeight is 810, which is less than 1920, so the width stays 1080, yoff is 555 and
        // scaleY is 0.421875.
        double aspectRatio = (double) imageHeight / imageWidth;
        int newWidth, newHeight;
        newHeight = (int) (textureWidth * aspectRatio);

        if (textureHeight > newHeight) {
            newWidth = textureWidth;
        } else {
            newWidth = (int) (textureHeight / aspectRatio);
            newHeight = textureHeight;
        }
        int xoff = (textureWidth - newWidth) / 2;
        int yoff = (textureHeight - newHeight) / 2;
        Matrix txform = new Matrix();
        textureView.getTransform(txform);

        float scaleX = (float) newWidth / textureWidth;
        float scaleY = (float) newHeight / textureHeight;
        // setScale overwrites whatever getTransform loaded, so the previous transform is
        // discarded.
        txform.setScale(scaleX, scaleY);

        // The scale is about the origin, so the translate is applied afterwards to shift the
        // scaled image to the centre.
        txform.postTranslate(xoff, yoff);

        textureView.setTransform(txform);
    }

}
