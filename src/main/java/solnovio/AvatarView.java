package solnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import mpview.graphics.UIImage;

/**
 * The round avatar of a call member. Without an image it shows a plain disc. While the member
 * speaks, a ring around it grows with the signal level.
 */
public class AvatarView extends View {
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float signalLevel;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholderPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        signalPaint.setColor(Color.argb(0x44, 0xFF, 0xFF, 0xFF));
    }

    public void setImage(UIImage image) {
        bitmap = image == null ? null : image.getNativeBitmap();
        imagePaint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * level runs from 0 (silence) to 1 (loudest).
     */
    public void setSignalLevel(float level) {
        signalLevel = Math.max(0f, Math.min(1f, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        // The avatar takes 80% of the radius, leaving the rest to the signal ring.
        float radius = outer * 0.8f;
        if (signalLevel > 0f) {
            canvas.drawCircle(cx, cy, radius + (outer - radius) * signalLevel, signalPaint);
        }
        if (bitmap == null) {
            canvas.drawCircle(cx, cy, radius, placeholderPaint);
            return;
        }
        // The bitmap is scaled to cover the circle's square, centred.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        imagePaint.getShader().setLocalMatrix(matrix);
        canvas.drawCircle(cx, cy, radius, imagePaint);
    }
}
