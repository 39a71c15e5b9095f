/*
 * Shows the local camera preview on a TextureView at a fixed 240x320 size, scaled inside that box
 * to the aspect ratio from MTConfig. The texture listener drives the camera: when the surface
 * appears, the preview is restarted on it and the camera config reapplied; when the surface is
 * destroyed, the camera is freed. setCamera has to be called first, since most of these methods do
 * nothing while no camera is set.
 */
package solnovio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import java.util.List;

import mpview.bridge.UIApplication;

import evtatro.config.MTConfig;
import evtatro.platform.android.MTAndroidCamera;

public class MTCameraPreviewView extends TextureView implements TextureView.SurfaceTextureListener {

    private final int PREVIEW_HEIGHT = 320;
    private final int PREVIEW_WIDTH = 240;
    private MTAndroidCamera androidCamera;

    public MTCameraPreviewView(Context context) {
        this(context, null);
    }

    public MTCameraPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTCameraPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (androidCamera != null) {
            updateView();
            androidCamera.resetBufferCallback();
            androidCamera.applyConfig();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateView();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (androidCamera != null) {
            androidCamera.free();
        }
        // Returning true lets TextureView release the SurfaceTexture after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setCamera(MTAndroidCamera androidCamera) {
        this.androidCamera = androidCamera;
    }

    public void updateView() {
        if(androidCamera == null){
            return;
        }
        Camera camera = androidCamera.getNative();
        if (camera == null) return;
        try {
            // The preview is stopped before its parameters, size and texture change. A failure
            // here is only printed, so the restart below still runs.
            camera.stopPreview();
        }catch (Exception e){
            e.printStackTrace();
        }
        Activity context = UIApplication.getActivity();
        if (context == null) return;
        Camera.Parameters parameters = camera.getParameters();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(this.androidCamera.backCameraActive() ? 0 : 1, cameraInfo);

        int w = DimenUtils.dpToPx(DimenUtils.pxToDp(PREVIEW_WIDTH));
        int h = DimenUtils.dpToPx(DimenUtils.pxToDp(PREVIEW_HEIGHT));

        // Continuous video focus is set only for the back camera, and only when the device lists
        // it as supported.
        if (this.androidCamera.backCameraActive()) {
            List<String> supportedFocusModes = camera.getParameters().getSupportedFocusModes();
            if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
        }

        // The transform is recomputed before the preview restarts, so new frames are drawn for the
        // current screen shape.
        updateAspectRatio();

        try {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = w;
                layoutParams.height = h;
            setLayoutParams(layoutParams);
            // The preview is bound to this view's own surface texture. Any failure while resizing
            // or restarting is logged rather than thrown.
            camera.setPreviewTexture(getSurfaceTexture());
            camera.startPreview();
            this.androidCamera.applyConfig();
        } catch (Exception e) {
            Log.e("evtatro", "Error starting camera preview", e);
        }
    }

    public void switchCamera(boolean front) {
        if (androidCamera != null) {
            // The flag is passed unchanged to switchToBackCamera. Once the switch completes, the
            // preview is rebuilt and the camera started again.
            androidCamera.switchToBackCamera(front, new Runnable() {
                @Override
                public void run() {
                    updateView();
                    androidCamera.start();
                }
            });
        }
    }

    /**
     * The argument is not read; the screen's current size decides the aspect ratio.
     */
    public final void setOrientation(int orientation) {
        updateAspectRatio();
    }

    public void stopCamera() {
        if (androidCamera != null) {
            androidCamera.stop();
        }
    }

    public void updateCamera(boolean start) {
        // Only stops an activated camera; passing true changes nothing.
        if (androidCamera != null && androidCamera.isCameraActivated()) {
            if (!start) {
                androidCamera.stop();
            }
        }
    }

    private void updateAspectRatio() {
        Activity context = UIApplication.getActivity();
        if (context == null) return;
        int w = DimenUtils.dpToPx(DimenUtils.pxToDp(PREVIEW_WIDTH));
        int h = DimenUtils.dpToPx(DimenUtils.pxToDp(PREVIEW_HEIGHT));
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int[] cs = MTConfig.getBestSupportedCodecResolution();
        // swap is 1 on a portrait screen, giving video width cs[0] and height cs[1]. On a
        // landscape or square screen the indices flip: width cs[1], height cs[0].
        int swap = screenSize.x < screenSize.y ? 1 : 0;
        adjustAspectRatio(w, h, cs[swap ^ 1], cs[swap]);
    }

    private void adjustAspectRatio(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        double aspectRatio = (double) videoHeight / videoWidth;
        int newWidth, newHeight;
        // For a 240x320 view and a 640x480 video the ratio is 0.75, and 240*0.75 = 180 is below
        // 320. The image therefore becomes 240x180, with offsets 0 and 70.
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // limited by narrow width; restrict height
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            // limited by short height; restrict width
            newHeight = viewHeight;
            newWidth = (int) (viewHeight / aspectRatio);
        }
        int xOffset = (viewWidth - newWidth) / 2;
        int yOffset = (viewHeight - newHeight) / 2;

        Matrix txform = new Matrix();
        getTransform(txform);
        // setScale replaces the transform loaded above. The result is this scale (1 by 0.5625 in
        // the example) followed by the centering offset.
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        txform.postTranslate(xOffset, yOffset);
        setTransform(txform);
    }
}
