/*
 * Measures and lays out custom views by hand under Robolectric and checks the sizes and positions
 * they give their children. Small helpers build measure specs and fixed-size children. The
 * sortable row tests put the row into a real activity, let layout run and draw a first frame, send
 * touches through the activity so they pass down the whole view tree, and then read the adapter's
 * backing list. The five-cards tests feed their layout through an adapter whose card types can be
 * swapped, then measure and lay out again.
 */
package com.welmevik.app.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lannetia.ui.layout.ChatTitleAndDateLayout
import com.lannetia.ui.layout.FlowLayout
import com.lannetia.ui.sortable.SortableAdapter
import com.lannetia.ui.sortable.SortableViewRow
import com.lannetia.ui.widget.FiveCardsLayout
import com.welmevik.app.ui.widget.MaxChildWidthLayout
import com.welmevik.app.ui.widget.ProgressCircleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetsTest {
    /**
     * Views built on the plain application context are only measured and laid out here; the tests
     * that need touches build an activity instead.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * An EXACTLY spec forces that size; the AT_MOST spec below lets the view pick anything up to
     * it, which the width-capping tests rely on.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
    private fun atMost(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)

    /**
     * Adds a plain view of fixed size with the margin on its left and right only, so horizontal
     * spacing can be checked while tops stay at zero.
     */
    private fun ViewGroup.addBox(width: Int, height: Int, margin: Int = 0): View =
        View(context).also { addView(it, MarginLayoutParams(width, height).apply { setMargins(margin, 0, margin, 0) }) }

    @Test
    fun flowLayoutWrapsChildrenThatDoNotFitTheRow() {
        val flow = FlowLayout(context)
        val a = flow.addBox(40, 10)
        val b = flow.addBox(40, 20, margin = 5)
        val c = flow.addBox(30, 10)
        // The fourth box is hidden; no assertion places it, and the expected height counts only
        // the rows of a, b and c.
        flow.addBox(30, 10).visibility = View.GONE

        // Width is fixed at 100 and height is left open, so the layout reports what its rows need:
        // 20 for the first row (b is tallest), 10 for the second (c), 30 in all.
        flow.measure(exactly(100), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        flow.layout(0, 0, 100, flow.measuredHeight)

        assertEquals(listOf(0, 0), listOf(a.left, a.top))
        // b takes 5 + 40 + 5, so the row is 90 wide and c (30) starts the next row, under the
        // tallest of the first.
        assertEquals(listOf(45, 0), listOf(b.left, b.top))
        assertEquals(listOf(0, 20), listOf(c.left, c.top))
        assertEquals(30, flow.measuredHeight)
    }

    @Test
    fun maxChildWidthLayoutIsAsWideAsItsWidestChild() {
        val bubble = MaxChildWidthLayout(context)
        val text = View(context)
        val divider = View(context)
        bubble.addView(text, LinearLayout.LayoutParams(120, 10))
        // The divider asks for MATCH_PARENT, yet it is expected to get the widest fixed child's
        // 120 rather than the 300 the parent offers.
        bubble.addView(divider, LinearLayout.LayoutParams(MATCH_PARENT, 2))

        bubble.measure(atMost(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(120, bubble.measuredWidth)
        assertEquals(120, divider.measuredWidth)

        // Never wider than the parent allows.
        bubble.measure(atMost(80), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(80, bubble.measuredWidth)
    }

    @Test
    fun chatTitleGetsTheWidthTheDateLeaves() {
        val row = ChatTitleAndDateLayout(context)
        val title = row.addBox(MATCH_PARENT, 10)
        val date = row.addBox(30, 10)
        // Given exactly 200, the 30 px date keeps its width at the right edge (170 to 200), and
        // the title, though it asks for MATCH_PARENT, gets the 200 - 30 = 170 that remain.
        row.measure(exactly(200), exactly(20))
        row.layout(0, 0, 200, 20)
        assertEquals(170, title.width)
        assertEquals(listOf(170, 200), listOf(date.left, date.right))
    }

    /** Items a, b, c in a 500 px row (100 px cells) under a 100 px box; a is not sortable. */
    private fun sortableRow(items: MutableList<String>, clickable: Boolean): SortableViewRow {
        // A real activity gives the row a window, so getLocationInWindow and dispatched touches
        // work; the 100 px box added first puts the row below the window's top.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addBox(MATCH_PARENT, 100)
        val row = SortableViewRow(activity)
        column.addView(row, LinearLayout.LayoutParams(500, ViewGroup.LayoutParams.WRAP_CONTENT))
        row.setAdapter(object : SortableAdapter<String>() {
            override fun getCount() = items.size
            override fun getItem(position: Int) = items[position]
            override fun getView(position: Int, reuseView: View?, parent: ViewGroup) =
                View(activity).apply { tag = items[position]; isClickable = clickable }
            override fun isNewPositionAllowed(newPosition: Int, oldPosition: Int) = true
            // Only position 0, item a, refuses to be dragged.
            override fun isSortable(position: Int) = position != 0
            override fun updatePosition(fromPosition: Int, toPosition: Int) {
                // The backing list is changed before the base class updates the row; e.g.
                // updatePosition(1, 2) on [a, b, c] removes b and inserts it at 2, giving [a, c,
                // b].
                items.add(toPosition, items.removeAt(fromPosition))
                super.updatePosition(fromPosition, toPosition)
            }
            override fun removeItem(position: Int) {
                items.removeAt(position)
                super.removeItem(position)
            }
        })
        activity.setContentView(column)
        // Runs the pending layout passes so the root, row and cells have sizes before the frame
        // below is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric draws no frames; this is the first one a phone draws.
        column.rootView.draw(Canvas(Bitmap.createBitmap(column.rootView.width, column.rootView.height, Bitmap.Config.ARGB_8888)))
        return row
    }

    /** A touch at x in the row, half way down it, as the window hands it on. */
    private fun SortableViewRow.touch(action: Int, x: Int) {
        // The row-local x becomes a window coordinate by adding the row's window position; y is 50
        // px below the row's top.
        val at = IntArray(2).also { getLocationInWindow(it) }
        (context as Activity).dispatchTouchEvent(
            MotionEvent.obtain(0, 0, action, (at[0] + x).toFloat(), (at[1] + 50).toFloat(), 0))
        // Lets work the touch posted to the main looper, such as starting an animation, run before
        // the next touch.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sortableRowMovesAnItemDraggedOntoTheLastOne() {
        val items = mutableListOf("a", "b", "c")
        val row = sortableRow(items, clickable = false)
        val c = row.findViewWithTag<View>("c")
        // The press lands at 150, inside b's cell (100 to 200); because the cells take no clicks,
        // the move to 170 starts dragging b.
        row.touch(MotionEvent.ACTION_DOWN, 150)
        row.touch(MotionEvent.ACTION_MOVE, 170)
        // Over the right half of c the slot goes after it, and c slides into b's place.
        row.touch(MotionEvent.ACTION_MOVE, 270)
        assertTrue(shadowOf(c).animations.isNotEmpty())
        row.touch(MotionEvent.ACTION_UP, 270)
        assertEquals(listOf("a", "c", "b"), items)
    }

    @Test
    fun sortableRowDoesNotDragAnItemThatIsNotSortable() {
        val row = sortableRow(mutableListOf("a", "b", "c"), clickable = true)
        val a = row.findViewWithTag<View>("a")
        // The press lands at 50, on a, and since the cells here are clickable the pressed view
        // holds the gesture at first.
        row.touch(MotionEvent.ACTION_DOWN, 50)
        // The first move past the slop takes the gesture from the pressed item, the next one would drag it.
        row.touch(MotionEvent.ACTION_MOVE, 70)
        row.touch(MotionEvent.ACTION_MOVE, 90)
        // The row still holds a directly after both moves, as isSortable(0) returned false.
        assertSame(row, a.parent)
    }

    /** Cards of two types: 0 a text, 1 a picture in a frame. */
    private class Cards(var types: List<Int>) : FiveCardsLayout.Adapter() {
        /**
         * Swaps the type list and tells the layout its data changed; the test lays out again
         * before checking the result.
         */
        fun change(to: List<Int>) = run { types = to; notifyDataChanged() }
        override fun getCount() = types.size
        override fun getType(index: Int) = types[index]
        override fun getTypeCount() = 2
        override fun createView(context: Context, inflater: LayoutInflater, parent: ViewGroup, viewType: Int): View =
            if (viewType == 0) TextView(context) else FrameLayout(context).apply { addView(ImageView(context)) }
        override fun useView(context: Context, view: View, position: Int, viewType: Int) {}
        override fun removeView(view: View) {}
    }

    /**
     * Measures to the given width with open height, then places the group at its own measured
     * size.
     */
    private fun FiveCardsLayout.layOut(width: Int) {
        measure(exactly(width), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    @Test
    fun fiveCardsRebuildsACardWhoseTypeChanged() {
        val cards = Cards(listOf(0))
        val group = FiveCardsLayout(context).apply { adapter = cards }
        group.layOut(100)
        cards.change(listOf(1))
        group.layOut(100)
        assertTrue(group.getChildAt(0) is FrameLayout)
    }

    @Test
    fun fiveCardsFitTheirContentToANewWidth() {
        val group = FiveCardsLayout(context).apply { adapter = Cards(listOf(1)) }
        group.layOut(100)
        // Laid out at 100 first, then at 200; the picture must then be 200 by 200, not keep the
        // size from the first pass.
        group.layOut(200)
        val picture = (group.getChildAt(0) as ViewGroup).getChildAt(0)
        assertEquals(listOf(200, 200), listOf(picture.width, picture.height))
    }

    @Test
    fun progressCircleIsASquareInANonSquareSpace() {
        val spinner = ProgressCircleView(context)
        // Offered up to 100 by 50, the view takes the smaller side, 50, for both width and height.
        spinner.measure(atMost(100), atMost(50))
        assertEquals(listOf(50, 50), listOf(spinner.measuredWidth, spinner.measuredHeight))
    }
}
