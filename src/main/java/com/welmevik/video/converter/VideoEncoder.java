package com.welmevik.video.converter;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.io.IOException;

/**
 * H.264 encoder fed through its input surface. init makes an EGL context current on the calling
 * thread with that surface as its window, so a VideoDecoder initialized after it on the same
 * thread draws its frames straight into the encoder.
 */
class VideoEncoder extends Encoder {

    public static final String VIDEO_MIME = "video/avc";
    private static final int DEFAULT_FRAME_RATE = 30;
    /**
     * Seconds between key frames.
     */
    private static final int I_FRAME_INTERVAL = 1;
    /**
     * EGL_RECORDABLE_ANDROID: the config must suit a surface that a video encoder reads.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final int mWidth;
    private final int mHeight;
    private final int mBitRate;

    private Surface mSurface;
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

    VideoEncoder(int width, int height, int bitRate) {
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
    }

    @Override
    protected MediaCodec init(MediaFormat inputFormat) throws IOException {
        final MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        // The source frame rate is kept when the track tells it.
        int frameRate = DEFAULT_FRAME_RATE;
        if (inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            try {
                frameRate = inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (ClassCastException e) {
                frameRate = Math.round(inputFormat.getFloat(MediaFormat.KEY_FRAME_RATE));
            }
        }
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate > 0 ? frameRate : DEFAULT_FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        Utils.log(LOG_MARK, "video format", format);

        final MediaCodec mediaCodec = MediaCodec.createEncoderByType(VIDEO_MIME);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface can only be made between configure and start.
        mSurface = mediaCodec.createInputSurface();
        makeEglCurrent(mSurface);
        mediaCodec.start();
        return mediaCodec;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Hands the frame drawn into the current EGL surface to the encoder, stamped with the given
     * time in microseconds.
     */
    public void swapBuffers(long presentationTimeUs) {
        EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, presentationTimeUs * 1000L);
        if (!EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface)) {
            throw new RuntimeException("eglSwapBuffers: " + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * The encoder has no input buffers of its own, so the end of the stream is signalled on the
     * surface.
     */
    public void signalEndOfInputStream() {
        getMediaCodec().signalEndOfInputStream();
    }

    private void makeEglCurrent(Surface surface) {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("No EGL display");
        }
        final int[] version = new int[2];
        if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
            mEGLDisplay = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("eglInitialize failed");
        }
        final int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] count = new int[1];
        if (!EGL14.eglChooseConfig(mEGLDisplay, configAttributes, 0, configs, 0, 1, count, 0)
                || count[0] == 0) {
            throw new RuntimeException("No recordable EGL config");
        }
        final int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                contextAttributes, 0);
        checkEgl("eglCreateContext");
        final int[] surfaceAttributes = {EGL14.EGL_NONE};
        mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, configs[0], surface,
                surfaceAttributes, 0);
        checkEgl("eglCreateWindowSurface");
        if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    private static void checkEgl(String what) {
        final int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(what + ": " + Integer.toHexString(error));
        }
    }

    @Override
    public void close() {
        super.close();
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(mEGLDisplay);
            mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }
}
