/*
 * Binds encryption keys to list rows, each with the formatted key text, a creation timestamp and a
 * thumbnail. The thumbnail is a QR code when a key value is present and a grey placeholder when it
 * is not. setData replaces the whole list and refreshes all rows. Row clicks are passed to
 * onItemClick.
 */
package com.welmevik.app.ui.encryption

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.R
import com.welmevik.app.ui.zbar.QRCodeDrawable
import com.welmevik.layouts.KeyListItemLayout
import com.welmevik.utils.EncryptionUtils
import java.text.DateFormat
import java.util.Date

class KeyListAdapter(val onItemClick: (EncryptionKeyVo) -> Unit) : RecyclerView.Adapter<KeyListItemLayout>() {

    /**
     * One shared Date is updated for each bind so no new object is allocated per row; this relies
     * on binding happening on one thread.
     */
    private val dateBuffer = Date(0)
    private val list = mutableListOf<EncryptionKeyVo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyListItemLayout {
        return KeyListItemLayout(parent)
    }

    override fun onBindViewHolder(holder: KeyListItemLayout, position: Int) {
        val key = getItem(position)
        holder.line1.setKey(key.key)

        holder.line2.setTime(key.timeCreated)

        holder.thumb.setKey(key.key)

        holder.root.setOnClickListener {
            // The position is read at click time, because the row may have moved since binding;
            // NO_POSITION means it is being removed or not yet laid out.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(getItem(position))
            }
        }
    }

    private fun ImageView.setKey(key: String?) {
        if (key != null) {
            setImageDrawable(QRCodeDrawable(EncryptionUtils.formatQRText(key)))
        } else {
            setImageResource(R.drawable.encryption_cam_grey)
        }
    }

    private fun TextView.setKey(key: String?) {
        text = if (key == null) {
            context.getText(R.string.chat_encryption_notice_key_missing)
        } else {
            EncryptionUtils.formatKey(key)
        }
    }

    private fun TextView.setTime(time: Long) {
        dateBuffer.time = time
        // The timestamp is formatted in the default locale's date and time style.
        setText(DateFormat.getDateTimeInstance().format(dateBuffer))
    }

    override fun getItemCount() = list.size

    fun getItem(position: Int) = list[position]

    fun setData(keys: List<EncryptionKeyVo>) {
        // The adapter copies the given list's elements, so later changes to the caller's list do
        // not reach it.
        list.clear()
        list.addAll(keys)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int) = position.toLong()
}
