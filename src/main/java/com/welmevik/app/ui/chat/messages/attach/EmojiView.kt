/*
 * Builds a vertical panel in which the grid takes all the height left over and a backspace row of
 * one cell's height sits below it. The grid's adapter and its click handler both index
 * emoji.symbols, so a tapped position maps straight to the symbol that is handed on. Each cell's
 * symbol goes through emoji.replaceEmoji before it is shown.
 */
package com.welmevik.app.ui.chat.messages.attach

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import com.welmevik.R

/**
 * The smiles panel shown instead of the keyboard: a grid of the emoji that Emoji knows and a
 * backspace key. A tap hands the emoji, or the backspace, to the listener.
 */
class EmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onBackspace()
        fun onEmojiSelected(symbol: String)
    }

    /**
     * Set by the host. While it is null, taps on the grid and on the backspace key do nothing.
     */
    var listener: Listener? = null

    private val emoji = Emoji.getInstance(context)

    init {
        orientation = VERTICAL
        val density = resources.displayMetrics.density
        // For example, 44 dp at density 2.0 gives 88 px. The same size is used for the column
        // width, the cell height and the backspace row.
        val cellSize = (CELL_SIZE_DP * density).toInt()

        val grid = GridView(context).apply {
            columnWidth = cellSize
            // AUTO_FIT fits as many columns of cellSize as the width allows, and
            // STRETCH_COLUMN_WIDTH then widens them. For example, 400 px with 88 px cells gives 4
            // columns of about 100 px each.
            numColumns = GridView.AUTO_FIT
            stretchMode = GridView.STRETCH_COLUMN_WIDTH
            adapter = SymbolAdapter(cellSize)
            setOnItemClickListener { _, _, position, _ ->
                listener?.onEmojiSelected(emoji.symbols[position])
            }
        }
        // A height of 0 with weight 1 gives the grid whatever the backspace row leaves.
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        val backspace = TextView(context).apply {
            text = BACKSPACE
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            contentDescription = context.getString(R.string.chat_emoji_backspace)
            setOnClickListener { listener?.onBackspace() }
        }
        addView(backspace, LayoutParams(LayoutParams.MATCH_PARENT, cellSize))
    }

    private inner class SymbolAdapter(private val cellSize: Int) : BaseAdapter() {
        override fun getCount() = emoji.symbols.size

        override fun getItem(position: Int): String = emoji.symbols[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled TextView keeps its old text, so the text is set again below every time.
            val view = convertView as? TextView ?: TextView(parent.context).apply {
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize)
            }
            // replaceEmoji receives this SpannableString, and the same object then becomes the
            // cell's text.
            val text = SpannableString(getItem(position))
            emoji.replaceEmoji(text, parent.context)
            view.text = text
            return view
        }
    }

    companion object {
        private const val CELL_SIZE_DP = 44f
        private const val BACKSPACE = "\u232B"
    }
}
