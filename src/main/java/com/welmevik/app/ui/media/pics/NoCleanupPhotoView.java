/*
 * An image view that hands zooming and panning to a PhotoViewAttacher. The view itself stays on
 * the MATRIX scale type while requested scale types go to the attacher. Each image change tells
 * the attacher to update. Long-click listeners also go to the attacher, since it handles the touch
 * events.
 */
package com.welmevik.app.ui.media.pics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lannetia.ui.widget.FastImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class NoCleanupPhotoView extends FastImageView {
    private final PhotoViewAttacher mAttacher;
    /**
     * The final mAttacher is still null while the superclass constructor runs, so a scale type set
     * during that time is stored here.
     */
    private ImageView.ScaleType mPendingScaleType;

    public NoCleanupPhotoView(Context context) {
        this(context, null);
    }

    public NoCleanupPhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public NoCleanupPhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // The super call bypasses this class's override, so the view keeps MATRIX, which the
        // attacher drives.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        mAttacher = new PhotoViewAttacher(this);

        // apply a scale type requested while the attacher did not exist yet
        if (null != mPendingScaleType) {
            setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        // The null checks cover images set by the superclass constructor before the attacher
        // exists.
        super.setImageDrawable(drawable);
        if (null != mAttacher) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != mAttacher) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != mAttacher) {
            mAttacher.update();
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // The view's own long-click listener is never set; the attacher receives the listener
        // instead.
        mAttacher.setOnLongClickListener(l);
    }


    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (mAttacher != null) {
            mAttacher.setScaleType(scaleType);
        } else {
            mPendingScaleType = scaleType;
        }
    }
}
