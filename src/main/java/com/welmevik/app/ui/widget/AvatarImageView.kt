/*
 * Shows an avatar with a frame stroked over it. The image is loaded by the app image loader into a
 * FadeToNewDrawable whose placeholder is a DefaultAvatarDrawable wrapping the drawable from the
 * layout. Frame width, color and mode come from attributes in loadAttributes, which must run
 * before initialize because the frame paint is built from those values. Callers bind an entity id
 * and a uri: a changed id snaps back to the placeholder before loading, while the same id lets the
 * new image replace the old one. onLayout computes the rectangle that onDraw strokes after the
 * image.
 */
package com.welmevik.app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.UILOptions
import com.welmevik.app.ui.media.DefaultAvatarDrawable
import com.welmevik.app.ui.uil.AvatarBitmapDisplayer
import com.welmevik.app.ui.uil.FadeToNewDrawable
import com.lannetia.ui.widget.FastImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware

open class AvatarImageView : com.lannetia.ui.widget.FastImageView {

    /**
     * 0 means no entity; both null ids and cancel set this value.
     */
    var entityId: Long = 0
        private set

    private val MODE_OVER = 1
    private var MODE_INNER = 0
    /**
     * These defaults are overwritten by loadAttributes, which runs in the constructor after the
     * property initializers.
     */
    private var frameWidth = resources.getDimension(R.dimen.avatar_frame_width)
    private var frameColor = ContextCompat.getColor(context, R.color.avatar_frame_color)
    private var frameMode = MODE_INNER
    private val fadeDrawable = FadeToNewDrawable()
    private val aware = ImageViewAware(this)
    private var imageUri: String? = null
    private lateinit var imageOptions: DisplayImageOptions
    private lateinit var imageNA: DefaultAvatarDrawable

    private lateinit var framePaint: Paint
    private val rect = RectF()
    private var cornerRadius: Float = 0f

    /**
     * Swaps the drawable inside the placeholder, which may be on screen right now, hence the
     * invalidate.
     */
    var defaultDrawable: Drawable?
        get() = imageNA.drawable
        set(src) {
            imageNA.drawable = src
            invalidate()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        loadAttributes(context, attrs)
        initialize()
    }

    fun setIdAndUri(id: Long?, uri: String?) {
        setIdAndUri(id ?: 0L, uri)
    }

    fun setIdAndUri(id: Long, uri: String?) {
        // Resets only when the entity changes, so a new uri for the same entity does not flash the
        // placeholder first.
        val reset = entityId != id
        entityId = id
        setImageUri(uri, reset)
    }

    fun setUserModel(userModel: UserModel?) {
        if (userModel != null) {
            setIdAndUri(userModel.id, userModel.avatarCompact)
        } else {
            cancel()
        }
    }

    fun setImageUri(uri: String?, reset: Boolean = false) {
        // Does nothing for an unchanged uri, including null after cancel, so repeated binds start
        // no duplicate loads.
        if (imageUri == uri) return
        imageUri = uri

        val loader = AppInstance.appServices.imageLoader
        if (uri.isNullOrEmpty()) {
            // For a new entity, the placeholder appears at once. For the same entity losing its
            // image, the load is cancelled and the placeholder fades in over ANIMATION_DURATION.
            if (reset) {
                fadeDrawable.reset(imageNA)
                loader.cancelDisplayTask(aware)
            } else {
                loader.cancelDisplayTask(aware)
                fadeDrawable.startTransition(imageNA, ANIMATION_DURATION)
            }
        } else {
            // Cancels a pending load for the previous entity so it cannot finish on this view
            // after the switch.
            if (reset) {
                fadeDrawable.reset(imageNA)
                loader.cancelDisplayTask(aware)
            }

            loader.displayImage(uri, aware, imageOptions, null, null, null)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // The stroke is centred on the rectangle edge, so insetting by half its width keeps it
            // inside the padded bounds. For example, with strokeWidth 4 the inset is 2 in inner
            // mode; otherwise it is 1.6, letting the stroke reach 0.4 past that edge.
            var framePadding = when {
                frameMode == MODE_INNER -> framePaint.strokeWidth / 2f
                else -> framePaint.strokeWidth / 2.5f
            }
            val w = width - paddingRight - framePadding
            val h = height - paddingBottom - framePadding
            rect.set(paddingLeft + framePadding, paddingTop + framePadding, w, h)
            // Half the width gives a circle when the view is square.
            cornerRadius = (width / 2f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super so that the frame sits on top of the image.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, framePaint)
    }

    fun cancel() {
        entityId = 0
        imageUri = null
        fadeDrawable.reset(imageNA)
        AppInstance.appServices.imageLoader.cancelDisplayTask(aware)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callCancelOnDetachFromWindow()
    }

    /**
     * Open so subclasses can change what happens on detach; the default drops the binding and
     * stops the load.
     */
    protected open fun callCancelOnDetachFromWindow() {
        cancel()
    }

    private fun initialize() {
        imageOptions = DisplayImageOptions.Builder().cloneFrom(UILOptions.defaultOptions)
            .displayer(AvatarBitmapDisplayer())
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build()

        // The layout's src becomes the placeholder's inner drawable, so it is read before the fade
        // drawable replaces it.
        val drawable = getDrawable()
        setImageDrawable(null)
        imageNA = DefaultAvatarDrawable(resources)
        imageNA.drawable = drawable
        fadeDrawable.reset(imageNA)
        setImageDrawable(fadeDrawable)
        // Stretches the fade drawable to the view bounds instead of keeping its aspect ratio.
        scaleType = ImageView.ScaleType.FIT_XY


        framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = frameWidth
            color = frameColor
            style = Paint.Style.STROKE
        }
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AvatarView, 0, 0
        )

        // Missing attributes fall back to the same resource defaults as the field initializers,
        // and the finally block recycles the array even if a read throws.
        try {
            frameWidth = a.getDimension(
                R.styleable.AvatarView_frameWidth,
                resources.getDimension(R.dimen.avatar_frame_width)
            )
            frameColor = a.getColor(
                R.styleable.AvatarView_frameColor,
                ContextCompat.getColor(context, R.color.avatar_frame_color)
            )
            frameMode = a.getInteger(R.styleable.AvatarView_frameMode, MODE_INNER)
        } finally {
            a.recycle()
        }

    }

    companion object {
        const val ANIMATION_DURATION = 300
    }
}
