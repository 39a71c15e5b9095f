/*
 * Abstract menu item holding spinner entries in a SoundAdapter, with the selected entry's id
 * stored by the subclass through selected. As the spinner's selection listener, it writes each
 * picked id to selected and to the adapter, so the dropdown check mark follows the choice.
 * selectedPosition converts the stored id back into a list index for binding.
 */
package com.welmevik.app.ui.menu

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.ui.ArrayAdapter
import com.welmevik.app.ui.ViewHolderAdapter
import com.welmevik.layouts.SettingsSoundSpinnerItemLayout

/**
 * The id defaults to -1.
 */
abstract class SpinnerMenuItem<T : SpinnerItem>(
    items: List<T>,
    val subText: Int = 0,
    override val id: Long = -1
) :
    AdapterView.OnItemSelectedListener, ContextMenuItem {

    /**
     * The closed spinner shows a plain label via useHolder. Dropdown rows go through
     * useDropDownHolder, which adds a check mark to the entry whose id equals selectedId.
     */
    class SoundAdapter(src: List<SpinnerItem>) : ArrayAdapter<SpinnerItem>(src),
        ViewHolderAdapter<SettingsSoundSpinnerItemLayout> {

        /**
         * Stays -1, so no row is checked, until checkSelectedItem is called.
         */
        private var selectedId = -1L
        private var cachedDrawable: Drawable? = null

        /**
         * Only records the id. Dropdown rows pick it up when they are next bound.
         */
        fun checkSelectedItem(id: Long) {
            selectedId = id
        }

        override fun createHolder(
            position: Int,
            inflater: LayoutInflater,
            parent: ViewGroup,
        ): SettingsSoundSpinnerItemLayout {
            return SettingsSoundSpinnerItemLayout(inflater, parent, false)
        }

        /**
         * Returning the entry's own id means AdapterView passes SpinnerItem ids to onItemSelected.
         */
        override fun getItemId(position: Int): Long {
            return getItem(position).id
        }

        override fun useHolder(
            position: Int,
            holder: SettingsSoundSpinnerItemLayout,
            parent: View,
        ) {
            holder.root.setText(getItem(position).text)
        }

        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup,
        ): View {
            // The holder is kept in the root view's tag, so a recycled convertView yields its
            // holder without inflating again.
            val holder = if (convertView == null) {
                createHolder(position, LayoutInflater.from(parent.context), parent).let { holder ->
                    holder.root.tag = holder
                    holder
                }
            } else {
                convertView.tag as SettingsSoundSpinnerItemLayout
            }
            useDropDownHolder(position, holder, parent)
            return holder.root
        }

        fun useDropDownHolder(
            position: Int,
            holder: SettingsSoundSpinnerItemLayout,
            parent: View,
        ) {
            val item = getItem(position)

            // The selected entry shows a check mark; the drawable is loaded once and reused
            val drawable = if (selectedId == item.id) {
                cachedDrawable ?: ContextCompat.getDrawable(
                    holder.root.context,
                    R.drawable.ic_accept_blue
                )!!.also { cached ->
                    cachedDrawable = cached
                }
            } else {
                null
            }

            // Non-selected rows set a null drawable, which clears a check mark left on a recycled
            // view.
            holder.root.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawable,
                null
            )
            holder.root.setText(item.text)
        }
    }

    val adapter = SoundAdapter(items)

    /**
     * Linear scan by id. With ids [10, 20, 30], a selected value of 20 gives 1 and 99 gives -1.
     */
    val selectedPosition: Int
        get() {
            adapter.items.forEachIndexed { index, soundItem ->
                if (soundItem.id == selected) {
                    return index
                }
            }
            return -1
        }

    abstract var selected: Long

    /**
     * The id comes from getItemId, so it is the entry's SpinnerItem id.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        selected = id
        adapter.checkSelectedItem(selected)
    }

    override fun onNothingSelected(
        parent: AdapterView<*>?,
    ) {
    }

    /**
     * Left empty so subclasses can adjust the row after it is bound.
     */
    override fun onBind(root: View) {
    }
}
