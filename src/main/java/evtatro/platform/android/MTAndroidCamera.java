/*
 * Captures NV21 preview frames from the legacy Android camera and passes them to a video input
 * delegate, rotated or flipped to match the display rotation. switchToBackCamera releases the
 * current camera and queues an open that configures preview size, frame rate, focus and callback
 * buffers, then posts the caller's Runnable to the UI thread. applyConfig installs a buffered
 * preview callback that hands each frame to a single encode worker and gives the buffer back to
 * the camera afterwards. start only applies rotation and notifies the delegate, so it needs a
 * camera opened beforehand.
 */
package evtatro.platform.android;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mpview.bridge.UIApplication;

import evtatro.config.MTConfig;
import evtatro.helpers.MTPayloadEncoder;
import evtatro.video.MTVideoInput;

public class MTAndroidCamera extends MTVideoInput {
    private Camera camera = null;
    private CameraInfo cameraInfo = null;
    private Camera configuredCamera = null;
    private int rotationDegrees = 0;
    private int cameraRotationDegrees = 0;
    private int currentCameraId = CameraInfo.CAMERA_FACING_FRONT;

    /**
     * One worker plus a one-slot queue: while one frame encodes and another waits, further frames
     * are rejected and dropped in the preview callback.
     */
    private final Executor encodeExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new ArrayBlockingQueue<>(1, true));
    /**
     * Runs camera opens one at a time; an open whose generation is no longer current is released.
     */
    private final Executor openExecutor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Captured by switchCamera when it queues an open and bumped by every releaseCamera; a
     * mismatch, checked under the instance lock, marks the open as stale.
     */
    private volatile int openGeneration = 0;
    /**
     * The camera only delivers a frame into a free callback buffer, so this caps how many frames
     * can be in flight at once.
     */
    private final int CAMERA_BUFFER_SIZE = 4;

    private void switchCamera(final int currentCameraId, final Runnable run) {
        // Read before queuing, so any release that happens before the open runs makes this open
        // stale.
        final int generation = openGeneration;
        openExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the open executor, so the caller's thread does not wait for
                    // Camera.open.
                    Camera opened = Camera.open(currentCameraId);
                    synchronized (MTAndroidCamera.this) {
                        // A release happened after this open was queued, such as a second switch,
                        // so the newly opened camera is released instead of kept.
                        if (generation != openGeneration) {
                            if (opened != null) {
                                opened.release();
                            }
                            return;
                        }
                        // releaseCamera bumps openGeneration again, so any other open queued
                        // before this point will drop its camera.
                        releaseCamera();
                        camera = opened;
                    }
                    if (camera != null) {
                        cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(currentCameraId, cameraInfo);
                        Parameters params = camera.getParameters();
                        int[] resolution = MTConfig.getBestSupportedCodecResolution();
                        // The codec resolution pair is passed with element 1 as the width limit
                        // and element 0 as the height limit.
                        Camera.Size size = getBestCameraSize(resolution[1], resolution[0], params);
                        params.setPreviewSize(size.width, size.height);
                        previewWidth = size.width;
                        previewHeight = size.height;
                        params.setPreviewFormat(ImageFormat.NV21);
                        int fps = 30;
                        // Camera fps ranges are in thousandths of a frame per second, so 30 fps is
                        // requested as 30000 to 30000.
                        int[] range = getBestPreviewFpsRange(fps * 1000, fps * 1000, params);
                        params.setPreviewFpsRange(range[0], range[1]);
                        params.setRecordingHint(true);
                        if (currentCameraId != CameraInfo.CAMERA_FACING_FRONT) {
                            List<String> arr = camera.getParameters().getSupportedFocusModes();
                            boolean find = arr != null && arr.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            if (find) {
                                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            }
                        }
                        camera.setParameters(params);
                        for (int i = 0; i < CAMERA_BUFFER_SIZE; ++i) {
                            // An NV21 frame is a full Y plane plus a half-size interleaved chroma
                            // plane, so width*height*3/2 bytes; 640x480 needs 460800 bytes.
                            camera.addCallbackBuffer(new byte[(previewWidth * previewHeight * 3) / 2]);
                        }

                        // Posted only after configuration succeeded; if opening or configuring
                        // throws, the error is logged and run is never posted.
                        UIApplication.runOnUI(run);
                    }
                } catch (Exception e) {
                    android.util.Log.e("evtatro", "Unable to open camera " + currentCameraId, e);
                }
            }
        });
    }

    /**
     * Returns the supported size with the largest area that fits within both limits, keeping the
     * first on ties, or null if none fits; with limits 1280x720 and sizes 1920x1080, 1280x720 and
     * 640x480 it returns 1280x720.
     */
    private Camera.Size getBestCameraSize(int prefWidth, int prefHeight, Parameters params) {
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (size.width <= prefWidth && size.height <= prefHeight) {
                if (best == null) {
                    best = size;
                } else {
                    if (size.width * size.height > best.width * best.height) {
                        best = size;
                    }
                }
            }
        }
        return best;
    }

    /**
     * nearRange ends as the last range whose minimum is at most fpsMin, and range as the last such
     * range whose maximum is also at most fpsMax. For 30000/30000 with [15000,15000],
     * [15000,30000] and [30000,30000] the result is [30000,30000]; with only [7000,60000], range
     * stays {0,0} and falls back to [7000,60000].
     */
    private int[] getBestPreviewFpsRange(int fpsMin, int fpsMax, Parameters params) {
        int[] nearRange = new int[2];
        int[] range = new int[2];
        for (int[] pair : params.getSupportedPreviewFpsRange()) {
            if (pair[0] <= fpsMin) {
                nearRange[0] = pair[0];
                nearRange[1] = pair[1];
                if (pair[1] <= fpsMax) {
                    range[0] = pair[0];
                    range[1] = pair[1];
                }
            }
        }

        if (range[0] == 0 && range[1] == 0) {
            range[0] = nearRange[0];
            range[1] = nearRange[1];
        }
        return range;
    }

    /**
     * Forgets which camera has the callback, so the next applyConfig installs it again even on the
     * same camera.
     */
    public void resetBufferCallback() {
        configuredCamera = null;
    }

    /**
     * Installs the preview callback at most once per camera instance; repeated calls do nothing
     * until the camera changes or resetBufferCallback is called.
     */
    public void applyConfig() {
        if (camera == null) {
            return;
        }

        if (camera == configuredCamera) {
            return;
        }

        configuredCamera = camera;
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, final Camera camera) {
                try {
                    encodeExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            encode(data);
                            // The buffer goes back to the camera only after encode returns, so the
                            // camera cannot refill it while it is still being read.
                            camera.addCallbackBuffer(data);
                        }
                    });
                } catch (RejectedExecutionException e) {
                    android.util.Log.w("evtatro", "Drop frame!");
                    // A dropped frame's buffer must still be returned, or the camera runs out of
                    // buffers and stops delivering frames.
                    camera.addCallbackBuffer(data);
                }
            }
        });
    }

    private boolean cameraActivated = false;

    @Override
    public boolean start() {
        if (null == camera) {
            android.util.Log.e("evtatro", "Camera is null!");
            return false;
        }
        applyRotation();
        if (videoInputDelegate != null) {
            videoInputDelegate.videoInputDidStart(this);
        }
        cameraActivated = true;
        return true;
    }

    @Override
    public void stop() {
        releaseCamera();
        if (videoInputDelegate != null) {
            videoInputDelegate.videoInputDidStop(this);
        }
        cameraActivated = false;
    }

    public boolean isCameraActivated() {
        return cameraActivated;
    }

    @Override
    public void free() {
        releaseCamera();
    }

    @Override
    public void switchToBackCamera(boolean back, final Runnable run) {
        // Releasing first bumps the generation, so an earlier open still queued drops its camera;
        // the new open captures the bumped value.
        releaseCamera();
        if (back) {
            currentCameraId = CameraInfo.CAMERA_FACING_BACK;
        } else {
            currentCameraId = CameraInfo.CAMERA_FACING_FRONT;
        }
        switchCamera(currentCameraId, run);
    }

    @Override
    public boolean backCameraActive() {
        return currentCameraId == CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Synchronized with the open task's stale check, so a release and the adoption of a newly
     * opened camera cannot interleave; a stopPreview failure is printed and the camera is still
     * released in finally.
     */
    private synchronized void releaseCamera() {
        openGeneration++;
        try {
            if (camera != null) {
                camera.stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void setFrameRate(int frameRate) {

    }

    /**
     * The result also drives the rotation and flips in encode. A front camera with orientation 270
     * and screen rotation 0 gives (270+0)%360=270, mirrored to (360-270)%360=90; a back camera
     * with orientation 90 and rotation 0 gives (90-0+360)%360=90.
     */
    private void applyRotation() {
        if (camera != null && cameraInfo != null) {
            try {
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    cameraRotationDegrees = (cameraInfo.orientation + rotationDegrees) % 360;
                    cameraRotationDegrees = (360 - cameraRotationDegrees) % 360;
                } else {
                    cameraRotationDegrees = (cameraInfo.orientation - rotationDegrees + 360) % 360;
                }

                camera.setDisplayOrientation(cameraRotationDegrees);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        applyRotation();
    }

    public Camera getNative() {
        return camera;
    }

    private byte[] buffer;
    private int previewWidth;
    private int previewHeight;

    /**
     * Runs on the encode worker and returns early once the camera has been released. A back camera
     * at 90 rotates and flips vertically, a front camera at 270 only rotates, and at 0 the
     * camera's own buffer is passed on without copying.
     */
    private void encode(byte[] data) {
        if (null == camera) {
            return;
        }

        int outWidth = previewWidth;
        int outHeight = previewHeight;
        // The scratch buffer is reused across frames and reallocated only when the frame size
        // changes.
        if (null == buffer || buffer.length != data.length) {
            buffer = new byte[data.length];
        }

        boolean doRotate = false;
        boolean doFlipHorizontal = false;
        boolean doFlipVertical = false;
        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
            doFlipHorizontal = cameraRotationDegrees == 180;
            doRotate = cameraRotationDegrees == 90;
            doFlipVertical = (cameraRotationDegrees == 90 || cameraRotationDegrees == 180);
        } else {
            doFlipHorizontal = (cameraRotationDegrees == 90 || cameraRotationDegrees == 180);
            doRotate = cameraRotationDegrees == 90 || cameraRotationDegrees == 270;
        }

        byte[] outData = data;

        if (doRotate || doFlipHorizontal || doFlipVertical) {
            MTPayloadEncoder.rotateNV21(data, buffer, previewWidth, previewHeight,
                    doRotate, doFlipHorizontal, doFlipVertical);
            outData = buffer;
            if (doRotate) {
                // A 90-degree turn swaps the dimensions, so 640x480 is reported as 480x640.
                outWidth = previewHeight;
                outHeight = previewWidth;
            }
        }

        if (videoInputDelegate != null) {
            videoInputDelegate.videoInputDataDidReceived(this, outData, outWidth, outHeight);
        }
    }
}
