/*
 * Draws sticky section headers and configurable dividers for a RecyclerView that uses a
 * LinearLayoutManager and an adapter implementing StickyHeaderAdapter, throwing
 * IllegalStateException otherwise. The divider drawable, its height and the showDividers flags
 * come from styled attributes read once in init. getItemOffsets reserves room above the first item
 * of each header group, plus divider gaps. onDrawOver then paints each visible group's header into
 * that room and pins the topmost one until the next group's header pushes it up. Header views are
 * built, measured and laid out once per header id in headerCache. Horizontal lists get only
 * vertical dividers, never headers.
 */
package com.lannetia.ui.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * Draws divider headers
 */
class StickyAttributeDecoration(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
    RecyclerView.ItemDecoration() {

    companion object {

        /**
         * Header id meaning "this item has no header"; it equals RecyclerView.NO_ID (-1), so
         * adapters returning NO_ID also count as headerless.
         */
        val NO_HEADER_ID = -1L
    }

    /**
     * Keyed by header id; the holder is bound for the first position seen with that id and reused
     * for every later position sharing it.
     */
    private val headerCache = LongSparseArray<RecyclerView.ViewHolder>()

    private val divider: Drawable?

    private val dividerSize: Int

    private val isShowBeginning: Boolean

    private val isShowEnd: Boolean

    private val isShowMiddle: Boolean

    init {

        val array = context.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.divider, android.R.attr.dividerHeight, android.R.attr.showDividers),
            defStyleAttr,
            defStyleRes
        )

        divider = array.getDrawable(0)
        // Falls back to the drawable's intrinsic height, or 0 when no divider is set.
        dividerSize = array.getDimensionPixelSize(1, divider?.intrinsicHeight ?: 0)
        // showDividers bits are tested against LinearLayoutCompat's SHOW_DIVIDER_* flags; the
        // default 0 enables none of the three.
        val index = array.getInt(2, 0)
        isShowBeginning = index and LinearLayoutCompat.SHOW_DIVIDER_BEGINNING != 0
        isShowEnd = index and LinearLayoutCompat.SHOW_DIVIDER_END != 0
        isShowMiddle = index and LinearLayoutCompat.SHOW_DIVIDER_MIDDLE != 0

        // All values are copied out above, so the array can be recycled here and must not be
        // touched afterwards.
        array.recycle()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            val adapter = getAdapter(parent)
            var top = 0
            var bottom = 0
            // Only the first item of a group gets header room: with ids 5,5,5,7 for positions 0–3,
            // positions 0 and 3 get header height plus dividerSize on top, 1 and 2 get none.
            if (itemPosition != RecyclerView.NO_POSITION && hasHeader(adapter, itemPosition)
                && showHeaderAboveItem(adapter, itemPosition)
            ) {
                val headLayout = getHeader(parent, itemPosition).itemView
                top = headLayout.height + dividerSize
            }

            if (divider != null) {
                // position of the last item
                val itemCount = (parent.adapter?.itemCount ?: 0) - 1

                // The last item gets only the end divider, never the middle one.
                if (itemPosition == itemCount) {
                    if (isShowEnd) {
                        bottom = dividerSize
                    }
                } else {
                    if (itemPosition == 0 && isShowBeginning) {
                        // Added to any header room, so position 0 can get header plus beginning
                        // divider above it.
                        top += dividerSize
                    }
                    if (isShowMiddle) {
                        bottom = dividerSize
                    }
                }
            }

            outRect.set(0, top, 0, bottom)
        } else {
            // For horizontal lists each item after the first gets dividerSize added on the left.
            outRect.left = if (itemPosition > 0) dividerSize else 0
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Lets each header id be drawn once per pass, at the first visible child carrying it.
        var previousHeaderId = NO_HEADER_ID

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val childPosition = parent.getChildAdapterPosition(child)
                val adapter = getAdapter(parent)
                if (childPosition != RecyclerView.NO_POSITION && hasHeader(adapter, childPosition)) {
                    val headerId = adapter.getHeaderId(childPosition)
                    if (headerId != previousHeaderId) {
                        previousHeaderId = headerId
                        val header = getHeader(parent, childPosition).itemView
                        canvas.save()
                        val left = child.left
                        // The canvas is moved to the header's position, so the header and the
                        // dividers below are drawn in header-local coordinates.
                        val top = getHeaderTop(parent, child, header, childPosition, i)
                        canvas.translate(left.toFloat(), top.toFloat())
                        header.translationX = left.toFloat()
                        header.translationY = top.toFloat()
                        header.draw(canvas)

                        if (divider != null) {
                            // Header alpha 0..1 is scaled to 0..255, e.g. 0.5 gives 127, so the
                            // divider fades with the header.
                            divider.alpha = (header.alpha * 255).toInt()
                            // Directly under the header's laid-out bottom, spanning the header's
                            // width.
                            divider.setBounds(child.left, header.bottom, header.width, header.bottom + dividerSize)
                            divider.draw(canvas)
                        }

                        // For the list's first item the beginning divider sits above the header
                        // instead of above the item.
                        if (childPosition == 0 && divider != null && isShowBeginning) {
                            divider.alpha = (header.alpha * 255).toInt()
                            divider.setBounds(child.left, header.top - dividerSize, header.width, header.top)
                            divider.draw(canvas)
                        }

                        canvas.restore()
                    }
                }

                if (divider != null) {
                    // position of the last item
                    val itemCount = (parent.adapter?.itemCount ?: 0) - 1

                    if (childPosition == itemCount) {
                        if (isShowEnd) {
                            val top = child.bottom + child.translationY.roundToInt()
                            drawDivider(canvas, divider, parent, top)
                        }
                    } else {
                        // When item 0 has a header, the beginning divider was already drawn above
                        // that header.
                        if (childPosition == 0 && isShowBeginning && !hasHeader(adapter, 0)) {
                            val top = child.top
                            divider.setBounds(parent.paddingLeft, top - dividerSize, parent.width - parent.paddingRight, top)
                            divider.draw(canvas)
                        }
                        if (isShowMiddle) {
                            drawDividerOnBottom(adapter, canvas, child, parent)
                        }
                    }
                }
            }
        } else {
            // Horizontal lists: a full-height strip left of every laid-out child except the one at
            // layout index 0.
            val top = parent.paddingTop
            val bottom = parent.height - parent.paddingBottom

            val childCount = parent.childCount
            for (i in 1 until childCount) {
                val child = parent.getChildAt(i)

                val params = child.layoutParams as RecyclerView.LayoutParams

                // E.g. child.left 200, leftMargin 8, dividerSize 2 gives a strip from 190 to 192.
                val left = child.left - params.leftMargin - dividerSize

                val right = left + dividerSize
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
            }
        }
    }

    private fun drawDividerOnBottom(
        adapter: StickyHeaderAdapter<RecyclerView.ViewHolder>,
        canvas: Canvas,
        current: View,
        parent: RecyclerView
    ) {
        if (divider != null) {
            // Includes translationY so the divider follows items during animations.
            val top = current.bottom + Math.round(current.translationY)
            if (hasHeader(adapter, 0)) {
                val headLayout = getHeader(parent, 0).itemView
                // The first header is laid out at 0, so its bottom equals its height; e.g. with
                // height 48, a divider at 40 is skipped under the pinned header, one at 60 is
                // drawn.
                if (top > headLayout.bottom) {
                    drawDivider(canvas, divider, parent, top)
                }
            } else {
                drawDivider(canvas, divider, parent, top)
            }
        }
    }

    /**
     * Spans the list width inside its horizontal padding.
     */
    private fun drawDivider(canvas: Canvas, divider: Drawable, parent: RecyclerView, top: Int) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        divider.setBounds(left, top, right, top + dividerSize)
        divider.draw(canvas)
    }

    @Throws(IllegalStateException::class)
    private fun getOrientation(parent: RecyclerView): Int {
        if (parent.layoutManager !is LinearLayoutManager) {
            throw IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.")
        }

        val layoutManager = parent.layoutManager as LinearLayoutManager
        return layoutManager.orientation
    }

    /**
     * Normally the header sits in the gap reserved above its child. For the first visible child it
     * is clamped to 0 (sticky), unless the next differing group's header is close enough to push
     * it up. E.g. headerHeight 50, next header 48 tall, next.y 80: offset 80−98 = −18 is returned,
     * so the header slides 18px off the top.
     */
    private fun getHeaderTop(parent: RecyclerView, child: View, header: View, adapterPos: Int, layoutPos: Int): Int {
        val headerHeight = header.height + dividerSize
        var top = child.y.toInt() - headerHeight
        if (layoutPos == 0) {
            val count = parent.childCount
            val currentId = getAdapter(parent).getHeaderId(adapterPos)
            // find next view with header and compute the offscreen push if needed
            for (i in 1 until count) {
                val adapterPosHere = parent.getChildAdapterPosition(parent.getChildAt(i))
                if (adapterPosHere != RecyclerView.NO_POSITION) {
                    val nextId = getAdapter(parent).getHeaderId(adapterPosHere)
                    if (nextId != currentId) {
                        val next = parent.getChildAt(i)
                        // Only the first child with a different id is examined; the loop breaks
                        // after it.
                        val offset = next.y.toInt() - (headerHeight + getHeader(parent, adapterPosHere).itemView.height)
                        if (offset < 0) {
                            return offset
                        } else {
                            break
                        }
                    }
                }
            }

            top = Math.max(0, top)
        }
        return top
    }

    private fun getHeader(parent: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val adapter = getAdapter(parent)
        val key = adapter.getHeaderId(position)

        var holder = headerCache.get(key)

        // On a miss the header is created, bound for this position and measured once; later calls
        // with the same id skip all of this.
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent)
            val header = holder.itemView

            adapter.onBindHeaderViewHolder(holder, position)

            // Width is exact to the list; height is unspecified so the header takes its own
            // height, both minus list padding via its layout params.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.measuredWidth, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.measuredHeight, View.MeasureSpec.UNSPECIFIED)

            val childWidth = ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                header.layoutParams.width
            )
            val childHeight = ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                header.layoutParams.height
            )

            header.measure(childWidth, childHeight)
            // Laid out at the origin so top is 0 and bottom is its measured height, which
            // getHeaderTop and drawDividerOnBottom rely on.
            header.layout(0, 0, header.measuredWidth, header.measuredHeight)

            headerCache.put(key, holder)
        }

        return holder!!
    }

    private fun hasHeader(adapter: StickyHeaderAdapter<RecyclerView.ViewHolder>, position: Int): Boolean {
        return adapter.getHeaderId(position) != NO_HEADER_ID
    }

    private fun showHeaderAboveItem(adapter: StickyHeaderAdapter<RecyclerView.ViewHolder>, itemAdapterPosition: Int): Boolean {
        if (itemAdapterPosition == 0) {
            return true
        }
        // A group starts where the header id differs from the previous item's.
        return adapter.getHeaderId(itemAdapterPosition - 1) != adapter.getHeaderId(itemAdapterPosition)
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class)
    private fun getAdapter(parent: RecyclerView): StickyHeaderAdapter<RecyclerView.ViewHolder> {
        if (parent.adapter !is StickyHeaderAdapter<*>) {
            throw IllegalStateException("StickyDividerRecyclerView's adapter must implement StickyHeaderAdapter interface!")
        } else {
            return parent.adapter as StickyHeaderAdapter<RecyclerView.ViewHolder>
        }
    }
}
