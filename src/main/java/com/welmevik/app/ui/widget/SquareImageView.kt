/*
 * An image view kept square by its measured width, whose image is a fade drawable that starts at a
 * placeholder and is reset, with its loader task cancelled, on cancel or detach. All constructors
 * funnel into the three-argument one, which installs the fade drawable and, on older platforms or
 * targets, creates a foreground delegate. Each foreground-related override sends the call to that
 * delegate when it exists and to the built-in View foreground otherwise, so foreground state lives
 * in exactly one place.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.welmevik.app.AppInstance
import com.welmevik.app.ui.uil.FadeToNewDrawable
import com.commit451.foregroundviews.ForegroundDelegate
import com.lannetia.ui.widget.FastImageView
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware

class SquareImageView : FastImageView {
    /**
     * Placeholder taken from the drawable present at construction, or transparent; every reset
     * returns to it.
     */
    private lateinit var imageNA: Drawable

    private val fadeDrawable = FadeToNewDrawable()
    /**
     * Identifies this view to the image loader so its pending display task can be cancelled.
     */
    private val aware = ImageViewAware(this)

    /**
     * Non-null only when the platform or target SDK is below API 23; null means View handles the
     * foreground itself.
     */
    private var foregroundDelegate: ForegroundDelegate? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
        // On platforms or targets below API 23, a delegate draws the foreground, reading its
        // attributes from XML.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getContext().applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            foregroundDelegate = ForegroundDelegate(this).apply {
                init(context, attrs, defStyle, 0)
            }
        }
    }

    override fun setForegroundGravity(foregroundGravity: Int) {
        val delegate = foregroundDelegate
        if (delegate != null) {
            delegate.foregroundGravity = foregroundGravity
        } else {
            super.setForegroundGravity(foregroundGravity)
        }
    }

    override fun getForegroundGravity(): Int {
        return foregroundDelegate?.foregroundGravity ?: super.getForegroundGravity()
    }

    /**
     * With a delegate, its foreground also counts as one of this view's drawables, so
     * invalidations from it trigger a redraw.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return foregroundDelegate?.run {
            super.verifyDrawable(who) || who == foreground
        } ?: super.verifyDrawable(who)
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        foregroundDelegate?.jumpDrawablesToCurrentState()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        foregroundDelegate?.drawableStateChanged()
    }

    override fun setForeground(foreground: Drawable) {
        val delegate = foregroundDelegate
        if (delegate != null) {
            delegate.foreground = foreground
        } else {
            super.setForeground(foreground)
        }
    }

    override fun getForeground(): Drawable {
        val delegate = foregroundDelegate
        return if (delegate != null) delegate.foreground!! else super.getForeground()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        foregroundDelegate?.onLayout(changed, left, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        foregroundDelegate?.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * The foreground is drawn after the content so it lies on top.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        foregroundDelegate?.draw(canvas)
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        foregroundDelegate?.drawableHotspotChanged(x, y)
    }

    private fun init() {
        // Runs in the constructor body after property initializers, so fadeDrawable already
        // exists; getDrawable returns whatever drawable the superclass constructor left.
        imageNA = getDrawable() ?: ColorDrawable(Color.TRANSPARENT)
        fadeDrawable.reset(imageNA)
        setImageDrawable(fadeDrawable)
    }

    fun cancel() {
        fadeDrawable.reset(imageNA)
        AppInstance.appServices.imageLoader.cancelDisplayTask(aware)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // Example: a measured width of 300 px gives EXACTLY 300 for both specs, so the view ends
        // 300 by 300 whatever height the parent offered.
        val h = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        super.onMeasure(h, h) // Снова замеряемся, но уже одной из размерностей ширина
    }
}
