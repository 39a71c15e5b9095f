/*
 * Reserves space for a divider drawable between RecyclerView items and paints it there, driven by
 * LinearLayout's showDividers flags for beginning, middle and end. The settings come either from
 * the divider, dividerHeight and showDividers attributes or from explicit arguments.
 * getItemOffsets opens dividerSize-pixel gaps using adapter positions, and onDrawOver paints the
 * drawable into those same gaps using the same position rules. Vertical lists follow the flags.
 * Horizontal lists reserve a gap to the left of every item and paint it beside every visible child
 * except the first. Both callbacks require a LinearLayoutManager.
 */
package com.lannetia.ui.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class DividerItemDecoration : RecyclerView.ItemDecoration {
  /**
   * A single scratch rect is reused for getDecoratedBoundsWithMargins during drawing, instead of
   * allocating one per child.
   */
  private val bounds = Rect()

  private val divider: Drawable?

  private val dividerSize: Int

  private val isShowBeginning: Boolean

  private val isShowEnd: Boolean

  private val isShowMiddle: Boolean

  constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
  ) : super() {
    val a = context.obtainStyledAttributes(
      attrs, intArrayOf(
        android.R.attr.divider,
        android.R.attr.dividerHeight,
        android.R.attr.showDividers
      ),
      defStyleAttr, defStyleRes
    )
    // Indices follow the order of the requested attributes
    divider = a.getDrawable(0)
    // Without dividerHeight, the size falls back to the drawable's intrinsic height, or to 0 when
    // there is no drawable.
    dividerSize = a.getDimensionPixelSize(1, divider?.intrinsicHeight ?: 0)
    val showDividers = a.getInt(2, LinearLayout.SHOW_DIVIDER_NONE)
    // Each flag is a bit test. For example, showDividers 6 (middle 2 plus end 4) sets isShowMiddle
    // and isShowEnd but not isShowBeginning.
    isShowBeginning = showDividers and LinearLayout.SHOW_DIVIDER_BEGINNING == LinearLayout.SHOW_DIVIDER_BEGINNING
    isShowEnd = showDividers and LinearLayout.SHOW_DIVIDER_END == LinearLayout.SHOW_DIVIDER_END
    isShowMiddle = showDividers and LinearLayout.SHOW_DIVIDER_MIDDLE == LinearLayout.SHOW_DIVIDER_MIDDLE
    a.recycle()
  }

  /**
   * When no flags are given, only middle dividers are shown.
   */
  constructor(
    divider: Drawable,
    dividerSize: Int,
    showDividers: Int = LinearLayout.SHOW_DIVIDER_MIDDLE
  ) : super() {
    this.divider = divider
    this.dividerSize = dividerSize
    isShowBeginning = showDividers and LinearLayout.SHOW_DIVIDER_BEGINNING == LinearLayout.SHOW_DIVIDER_BEGINNING
    isShowEnd = showDividers and LinearLayout.SHOW_DIVIDER_END == LinearLayout.SHOW_DIVIDER_END
    isShowMiddle = showDividers and LinearLayout.SHOW_DIVIDER_MIDDLE == LinearLayout.SHOW_DIVIDER_MIDDLE
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    // With no drawable, no space is reserved, which matches onDrawOver painting nothing.
    if (divider == null) {
      return
    }
    val position = parent.getChildAdapterPosition(view)
    if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
      // Item 0 can also be the last item. With itemCount 1 the last index is 0, so the end gap is
      // checked here as well.
      if (position == 0) {
        if(isShowBeginning) {
          outRect.top = dividerSize
        }
        if(isShowEnd && position == (parent.adapter?.let { it.itemCount - 1 } ?: -1)) {
          outRect.bottom = dividerSize
        }
      } else if (position == parent.adapter?.let { it.itemCount - 1 } ?: -1) {
        // The last item takes the middle gap above it and the end gap below it.
        if(isShowMiddle) {
          outRect.top = dividerSize
        }
        if(isShowEnd) {
          outRect.bottom = dividerSize
        }
      } else {
        // Each inner item reserves the middle divider above itself, never below, so gaps are not
        // doubled between neighbours.
        if(isShowMiddle) {
          outRect.top = dividerSize
        }
      }
    } else {
      outRect.left = dividerSize
    }
  }

  override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    if (divider == null) {
      return
    }
    val childCount = parent.childCount
    if(childCount == 0) {
        return
    }
    if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
      val left = parent.paddingLeft
      val right = parent.width - parent.paddingRight
      // The beginning divider is drawn only while adapter item 0 is the first laid-out child.
      if(isShowBeginning && parent.getChildAdapterPosition(parent.getChildAt(0)) == 0) {
        val child = parent.getChildAt(0)
        parent.getDecoratedBoundsWithMargins(child, bounds)
        // bounds.top is the top of the reserved gap, and adding translationY makes the divider
        // follow a child that is being moved by translation.
        val top = bounds.top + child.translationY.roundToInt()
        val bottom = top + dividerSize
        // The divider fades with its item. For example, a child alpha of 0.5 gives a divider alpha
        // of 127.
        divider.alpha = (child.alpha * 0xff).toInt()
        divider.setBounds(left, top, right, bottom)
        divider.draw(c)
      }
      if(isShowMiddle) {
        // Adapter position 0 is skipped because its top gap belongs to the beginning divider.
        for (i in 0 until childCount) {
          val child = parent.getChildAt(i)
          if (parent.getChildAdapterPosition(child) == 0) {
            continue
          }
          parent.getDecoratedBoundsWithMargins(child, bounds)
          val top = bounds.top + child.translationY.roundToInt()
          val bottom = top + dividerSize
          divider.alpha = (child.alpha * 0xff).toInt()
          divider.setBounds(left, top, right, bottom)
          divider.draw(c)
        }
      }
      if(isShowEnd && parent.getChildAdapterPosition(parent.getChildAt(childCount - 1)) ==
          (parent.adapter?.let { it.itemCount - 1 } ?: -1)) {
        val child = parent.getChildAt(childCount - 1)
        parent.getDecoratedBoundsWithMargins(child, bounds)
        // The end divider is anchored to the bottom of the decorated bounds, which fills the gap
        // reserved below the last item.
        val bottom = bounds.bottom + child.translationY.roundToInt()
        val top = bottom - dividerSize
        divider.alpha = (child.alpha * 0xff).toInt()
        divider.setBounds(left, top, right, bottom)
        divider.draw(c)
      }
    } else {
      val top = parent.paddingTop
      val bottom = parent.height - parent.paddingBottom
      for (i in 1..< childCount) {
        val child = parent.getChildAt(i)
        val params = child.layoutParams as RecyclerView.LayoutParams
        // The divider fills the gap left of the child's margin. For example, child.left 100,
        // leftMargin 8 and dividerSize 2 give the span 90 to 92.
        val left = child.left - params.leftMargin - dividerSize
        divider.setBounds(left, top, left + dividerSize, bottom)
        divider.draw(c)
      }
    }
  }

  /**
   * error throws IllegalStateException for any other layout manager, or when there is none.
   */
  private fun getOrientation(parent: RecyclerView): Int {
      return (parent.layoutManager as? LinearLayoutManager)?.orientation ?: error(
          "DividerItemDecoration can only be used with a LinearLayoutManager."
      )
  }
}
