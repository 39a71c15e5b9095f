/*
 * Decodes a video track onto a texture and redraws each decoded frame into the input surface of a
 * VideoEncoder. init reads the source size, builds the external texture, shader program and quad,
 * wraps the texture in a SurfaceTexture and Surface, and configures the codec to render into that
 * Surface. For each output buffer with data, sendBufferToEncoder releases it for rendering, waits
 * for the SurfaceTexture listener to report the frame, draws it letterboxed, and swaps it into the
 * encoder with the buffer's time. The listener and the waiting thread share mFrameAvailable under
 * mFrameLock, and all GL calls rely on the encoder's EGL context being current.
 */
package com.welmevik.video.converter;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Decodes into a SurfaceTexture of the EGL context that VideoEncoder made current, and draws each
 * frame into the encoder's input surface, scaled to fit the encoder's size with its aspect kept.
 * Must be initialized after the VideoEncoder, on the same thread.
 */
class VideoDecoder extends Decoder {

    /**
     * How long to wait for a released frame to reach the texture.
     */
    private static final long FRAME_TIMEOUT_MS = 2500L;

    /**
     * Position passes through unchanged; the texture coordinate is multiplied by the
     * SurfaceTexture's transform matrix, which drawFrame uploads each frame, so orientation and
     * cropping of the decoded buffer are corrected here.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n" +
            "}\n";

    /**
     * The extension line is required because samplerExternalOES is not part of core GLES 2.0, and
     * the decoder's frames can only be sampled through an external texture.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTexCoord);\n" +
            "}\n";

    /**
     * A full-screen strip of two triangles: x, y, then u, v for each corner.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    /**
     * Guards mFrameAvailable: the frame listener sets it and notifies, and awaitFrame waits on it
     * and clears it, so each drawn frame needs its own callback.
     */
    private final Object mFrameLock = new Object();
    private boolean mFrameAvailable;
    /**
     * Reused buffer that getTransformMatrix fills before every draw.
     */
    private final float[] mTexMatrix = new float[16];

    /**
     * Source size, used only to keep the aspect ratio in drawFrame; when either is not positive
     * the frame fills the whole output.
     */
    private int mSourceWidth;
    private int mSourceHeight;
    private int mTexture;
    private int mProgram;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private FloatBuffer mQuad;

    @Override
    protected MediaCodec init(MediaFormat inputFormat) throws IOException {
        mSourceWidth = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        mSourceHeight = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // Must run before configure, because the codec needs mSurface as its output, and needs the
        // encoder's EGL context already current for the GL calls.
        setUpTexture();

        final MediaCodec mediaCodec = MediaCodec.createDecoderByType(
                inputFormat.getString(MediaFormat.KEY_MIME));
        // Passing mSurface makes the codec render decoded frames to the SurfaceTexture instead of
        // handing out byte buffers; flags 0 configures a decoder.
        mediaCodec.configure(inputFormat, mSurface, null, 0);
        mediaCodec.start();
        return mediaCodec;
    }

    private void setUpTexture() {
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTexture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
        // Linear filtering smooths the scaling to the encoder's size; external textures only allow
        // CLAMP_TO_EDGE wrapping.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        mProgram = createProgram();

        // glVertexAttribPointer reads from a direct buffer in native byte order; 16 floats take 64
        // bytes, and the position is reset to 0 so reading starts at the first vertex.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mQuad.put(QUAD).position(0);

        // Frames rendered into mSurface become images of this texture, latched one at a time by
        // updateTexImage.
        mSurfaceTexture = new SurfaceTexture(mTexture);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // The callback may come on another thread, so the flag is set and the waiter woken
                // under the same lock awaitFrame holds.
                synchronized (mFrameLock) {
                    mFrameAvailable = true;
                    mFrameLock.notifyAll();
                }
            }
        });
        mSurface = new Surface(mSurfaceTexture);
    }

    @Override
    protected boolean sendBufferToEncoder(int outputBufferId, Encoder encoder) {
        final VideoEncoder videoEncoder = (VideoEncoder) encoder;
        final MediaCodec.BufferInfo info = mOutputBufferInfo;
        // An empty buffer, such as the bare end-of-stream one, carries no frame to draw.
        final boolean render = info.size != 0;
        // Rendering is asynchronous: releasing with render true only queues the frame for the
        // SurfaceTexture, which is why awaitFrame must block before drawing.
        mMediaCodec.releaseOutputBuffer(outputBufferId, render);
        if (render) {
            // Wait, draw, then swap: swapBuffers stamps the frame with info.presentationTimeUs,
            // turned into nanoseconds, e.g. 33366 µs becomes 33,366,000 ns.
            awaitFrame();
            drawFrame(videoEncoder.getWidth(), videoEncoder.getHeight());
            Utils.log(LOG_MARK, "frame", Utils.formatBufferInfo(info));
            videoEncoder.swapBuffers(info.presentationTimeUs);
        }
        // End of stream is passed on after the last frame is swapped, so the encoder receives
        // every frame before the signal.
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            videoEncoder.signalEndOfInputStream();
        }
        return true;
    }

    private void awaitFrame() {
        synchronized (mFrameLock) {
            // One deadline for the whole wait: the loop recomputes the time left after each
            // wakeup, so spurious wakeups neither end the wait early nor extend it past 2500 ms.
            final long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!mFrameAvailable) {
                final long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new RuntimeException("Decoded frame did not arrive");
                }
                try {
                    mFrameLock.wait(left);
                } catch (InterruptedException e) {
                    // The interrupt status is restored before the exception is thrown, so callers
                    // can still see it.
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
            mFrameAvailable = false;
        }
        // Called outside the lock on the GL thread; it latches the newest image into mTexture and
        // refreshes the transform matrix read in drawFrame.
        mSurfaceTexture.updateTexImage();
    }

    private void drawFrame(int width, int height) {
        mSurfaceTexture.getTransformMatrix(mTexMatrix);

        // The largest rectangle of the source's aspect that fits the output, centred; the rest
        // stays black.
        int viewWidth = width;
        int viewHeight = height;
        if (mSourceWidth > 0 && mSourceHeight > 0) {
            // Aspect ratios are compared by cross-multiplying in long, avoiding division and int
            // overflow. For a 1920x1080 source into 1280x1280, 2,457,600 > 1,382,400, so the
            // height becomes 1280*1080/1920 = 720 and the viewport starts at y = 280; a 1080x1920
            // source into 1280x720 takes the else branch, giving width 720*1080/1920 = 405 at x =
            // 437.
            if ((long) mSourceWidth * height > (long) width * mSourceHeight) {
                viewHeight = (int) ((long) width * mSourceHeight / mSourceWidth);
            } else {
                viewWidth = (int) ((long) height * mSourceWidth / mSourceHeight);
            }
        }
        // The full-surface clear paints the bars black; the viewport is then narrowed to the
        // centred rectangle for the draw.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport((width - viewWidth) / 2, (height - viewHeight) / 2, viewWidth, viewHeight);

        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
        final int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        final int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mQuad.position(0);
        // Stride 16 bytes is four floats per vertex; position reads from float 0 and the texture
        // coordinate from float 2, set through the buffer's position.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(position);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false,
                mTexMatrix, 0);
        // Four vertices as a triangle strip cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Blocks until the GL commands finish, before the caller swaps the frame to the encoder.
        GLES20.glFinish();
    }

    /**
     * Compiles both shaders and links them; on link failure the program is deleted and the info
     * log is put in the exception.
     */
    private static int createProgram() {
        final int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        final int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        final int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            final String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Program link failed: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 is GL_FALSE, compilation failed.
        if (status[0] == 0) {
            final String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Shader compile failed: " + log);
        }
        return shader;
    }

    /**
     * Runs before the encoder closes, while its EGL context is still current.
     */
    @Override
    public void close() {
        // GL objects are deleted and reset to 0 or null, so a repeated close skips them; the
        // Surface is released before the SurfaceTexture it wraps.
        super.close();
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        if (mTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = 0;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }
}
