/*
 * Lays out child drawables in one row or column and draws them as a single drawable. Children live
 * in an insertion-ordered map. Every add or remove, and every change to spacing, orientation,
 * direction or gravity, reruns computeBounds. That method sums the intrinsic sizes into this
 * drawable's size and gives each child its bounds. Children get this as their callback, so their
 * invalidation and scheduling requests pass up to whatever hosts the composite.
 */
package com.lannetia.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class CompositeDrawable : Drawable(), Drawable.Callback {

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1

        const val CENTER = 0
        const val NO_GRAVITY = 1

        const val LTR = 0
        const val RTL = 1
    }

    private var width = 0
    private var height = 0

    var spacing = 0
        set(value) {
            if (value != field) {
                field = value
                computeBounds()
            }
        }

    /**
     * Keys only identify entries; layout follows insertion order, and re-adding an existing id
     * replaces the drawable in its old slot.
     */
    val drawables = LinkedHashMap<Int, Drawable>()

    var orientation = HORIZONTAL
        set(value) {
            if (value != field) {
                field = value
                computeBounds()
            }
        }

    var direction = LTR
        set(value) {
            if (value != field) {
                field = value
                computeBounds()
            }
        }

    var gravity = CENTER
        set(value) {
            if (value != field) {
                field = value
                computeBounds()
            }
        }

    /**
     * Bounds are computed once for the whole batch rather than once per drawable.
     */
    fun addAll(newDrawables: Map<Int, Drawable>) {
        drawables.putAll(newDrawables)
        computeBounds()
        drawables.values.forEach { drawable ->
            drawable.callback = this
        }
    }

    fun addDrawable(id: Int, drawable: Drawable) {
        drawables[id] = drawable
        computeBounds()
        drawable.callback = this
    }

    fun removeDrawable(id: Int) {
        drawables.remove(id)?.callback = null
        computeBounds()
    }

    fun clearDrawable() {
        drawables.values.forEach { drawable ->
            drawable.callback = null
        }
        drawables.clear()
        computeBounds()
    }

    /**
     * Recomputes the size from scratch, so with no children it stays 0x0. Example: horizontal,
     * spacing 4, children 20x10 then 30x16 gives width 20+30+4=54 and height 16; centered, the
     * first gets bounds (0,3,20,13) and the second (24,0,54,16).
     */
    private fun computeBounds() {
        width = 0
        height = 0
        if (drawables.isNotEmpty()) {
            drawables.values.forEach { drawable ->
                if (orientation == HORIZONTAL) {
                    height = height.coerceAtLeast(drawable.intrinsicHeight)
                    width += drawable.intrinsicWidth
                } else {
                    height += drawable.intrinsicHeight
                    width = width.coerceAtLeast(drawable.intrinsicWidth)
                }
            }
            if (orientation == HORIZONTAL) {
                // Spacing goes only between neighbours, so n children add n-1 gaps.
                width += spacing * 0.coerceAtLeast(drawables.size - 1)
            } else {
                height += spacing * 0.coerceAtLeast(drawables.size - 1)
            }

            var left = 0
            var top = 0
            // RTL iterates in reverse, putting the last-inserted child at the leading edge; the
            // size totals are the same either way.
            drawables.values.let { drawables ->
                if (direction == LTR) drawables
                else drawables.reversed()
            }.forEachIndexed { index, drawable ->
                if (orientation == HORIZONTAL) {
                    val right = left + drawable.intrinsicWidth
                    // NO_GRAVITY pins children to the top (or to the left in vertical mode);
                    // CENTER splits the leftover space, rounding down with integer division.
                    val drawableTop = if (gravity == CENTER) (height - drawable.intrinsicHeight) / 2 else 0
                    drawable.setBounds(left, drawableTop, right, drawableTop + drawable.intrinsicHeight)
                    if (index < drawables.size - 1) left = right + spacing
                } else {
                    val bottom = top + drawable.intrinsicHeight
                    val drawableLeft = if (gravity == CENTER) (width - drawable.intrinsicWidth) / 2 else 0
                    drawable.setBounds(drawableLeft, top, drawableLeft + drawable.intrinsicWidth, bottom)
                    if (index < drawables.size - 1) top = bottom + spacing
                }
            }
        }
        invalidateSelf()
    }

    /**
     * Draws in the same order computeBounds laid out; positions come from bounds already set on
     * each child.
     */
    override fun draw(canvas: Canvas) {
        val drawables = drawables.values.let { drawables ->
            (if (direction == LTR) drawables
            else drawables.reversed())
        }
        drawables.forEach {
            it.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
        drawables.values.forEach {
            it.alpha = alpha
        }
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawables.values.forEach {
            it.colorFilter = colorFilter
        }
    }

    /**
     * Forwarding child callbacks lets animated children redraw and schedule frames through this
     * drawable's own callback.
     */
    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }
}
