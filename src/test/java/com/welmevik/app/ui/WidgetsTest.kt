package com.welmevik.app.ui

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import com.lannetia.ui.layout.ChatTitleAndDateLayout
import com.lannetia.ui.layout.FlowLayout
import com.welmevik.app.ui.widget.MaxChildWidthLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
    private fun atMost(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)

    private fun ViewGroup.addBox(width: Int, height: Int, margin: Int = 0): View =
        View(context).also { addView(it, MarginLayoutParams(width, height).apply { setMargins(margin, 0, margin, 0) }) }

    @Test
    fun flowLayoutWrapsChildrenThatDoNotFitTheRow() {
        val flow = FlowLayout(context)
        val a = flow.addBox(40, 10)
        val b = flow.addBox(40, 20, margin = 5)
        val c = flow.addBox(30, 10)
        flow.addBox(30, 10).visibility = View.GONE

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
        row.measure(exactly(200), exactly(20))
        row.layout(0, 0, 200, 20)
        assertEquals(170, title.width)
        assertEquals(listOf(170, 200), listOf(date.left, date.right))
    }
}
