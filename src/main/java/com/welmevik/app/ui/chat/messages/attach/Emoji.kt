package com.welmevik.app.ui.chat.messages.attach

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.style.DynamicDrawableSpan

/**
 * The emoji the app knows: the symbols the smiles panel offers, and replaceEmoji, which draws
 * each of them found in a text at one fixed size (an EmojiSpan) whatever the text size. The
 * pictures are the device's own emoji glyphs, drawn once into pages of PAGE_COLUMNS ×
 * PAGE_COLUMNS cells; DrawableInfo tells an emoji's page and cell.
 */
class Emoji private constructor(context: Context) {

    /**
     * The symbols in the order the panel shows them.
     */
    val symbols: List<String> = CODE_POINTS.map { String(Character.toChars(it)) }

    private val density = context.resources.displayMetrics.density
    private val emojiSize = (EMOJI_SIZE_DP * density).toInt()
    private val infos = HashMap<String, DrawableInfo>()
    private val pages = arrayOfNulls<Bitmap>((symbols.size + PAGE_SIZE - 1) / PAGE_SIZE)

    /**
     * For each first character, the symbols starting with it, the longest first.
     */
    private val byFirstChar: Map<Char, List<String>>

    init {
        symbols.forEachIndexed { index, symbol ->
            val cell = index % PAGE_SIZE
            val left = (cell % PAGE_COLUMNS) * CELL_PX
            val top = (cell / PAGE_COLUMNS) * CELL_PX
            infos[symbol] = DrawableInfo(Rect(left, top, left + CELL_PX, top + CELL_PX), index / PAGE_SIZE)
        }
        byFirstChar = symbols.groupBy { it[0] }.mapValues { entry -> entry.value.sortedByDescending { it.length } }
    }

    /**
     * Puts an EmojiSpan on every known emoji of the text that has none yet.
     */
    fun replaceEmoji(text: Spannable, context: Context) {
        var i = 0
        val length = text.length
        while (i < length) {
            val symbol = byFirstChar[text[i]]?.firstOrNull { text.regionMatches(i, it) }
            if (symbol == null) {
                i++
                continue
            }
            val end = i + symbol.length
            if (text.getSpans(i, end, EmojiSpan::class.java).isEmpty()) {
                text.setSpan(createSpan(symbol), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            i = end
        }
    }

    private fun CharSequence.regionMatches(start: Int, symbol: String): Boolean {
        if (start + symbol.length > length) return false
        for (k in symbol.indices) {
            if (this[start + k] != symbol[k]) return false
        }
        return true
    }

    private fun createSpan(symbol: String): EmojiSpan {
        val info = infos.getValue(symbol)
        val drawable = EmojiDrawable(info, page(info.page), emojiSize)
        drawable.setBounds(0, 0, emojiSize, emojiSize)
        return EmojiSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM, density)
    }

    /**
     * The page's bitmap, drawn on first use.
     */
    @Synchronized
    private fun page(index: Int): Bitmap {
        pages[index]?.let { return it }
        val bitmap = Bitmap.createBitmap(PAGE_COLUMNS * CELL_PX, PAGE_COLUMNS * CELL_PX, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = CELL_PX * 0.8f
            textAlign = Paint.Align.CENTER
        }
        val metrics = paint.fontMetrics
        val first = index * PAGE_SIZE
        val last = minOf(first + PAGE_SIZE, symbols.size)
        for (n in first until last) {
            val rect = infos.getValue(symbols[n]).rect
            // The glyph is centred in its cell.
            val baseline = rect.exactCenterY() - (metrics.ascent + metrics.descent) / 2
            canvas.drawText(symbols[n], rect.exactCenterX(), baseline, paint)
        }
        pages[index] = bitmap
        return bitmap
    }

    companion object {
        private const val EMOJI_SIZE_DP = 20f
        private const val CELL_PX = 64
        private const val PAGE_COLUMNS = 8
        private const val PAGE_SIZE = PAGE_COLUMNS * PAGE_COLUMNS

        private val CODE_POINTS: IntArray = (0x1F600..0x1F64F).toList().toIntArray() + intArrayOf(
            0x1F44D, 0x1F44E, 0x1F44C, 0x1F44F, 0x1F44B, 0x270C, 0x1F4AA, 0x1F91D,
            0x2764, 0x1F494, 0x1F495, 0x1F496, 0x1F499, 0x1F49A, 0x1F49B, 0x1F49C,
            0x1F525, 0x2B50, 0x1F389, 0x1F381, 0x1F382, 0x2600, 0x2601, 0x1F308,
            0x1F337, 0x1F339, 0x1F436, 0x1F431, 0x1F37A, 0x2615, 0x1F355, 0x1F680,
            0x26BD, 0x1F3B5, 0x1F4A9, 0x1F4AF
        )

        @Volatile
        private var instance: Emoji? = null

        @JvmStatic
        fun getInstance(context: Context): Emoji =
            instance ?: synchronized(this) {
                instance ?: Emoji(context.applicationContext).also { instance = it }
            }
    }
}
