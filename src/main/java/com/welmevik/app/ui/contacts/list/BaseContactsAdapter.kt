/*
 * Combines several list adapters into one list with sticky headers. Each global position is mapped
 * to a piece and an offset by subtracting each piece's count in order. The header view and id are
 * then taken from that piece when it supplies sticky headers. A plain-view piece at its first row
 * gets an empty zero-size header and id -1. Other pieces, and positions past the end, get the
 * shared header layout with no label and NON_HEADER_ID. The companion's two getHeaderForNonHeader
 * overloads inflate or reuse a contacts_list_header view, keeping its ContactsListHeaderLayout
 * holder in the view's tag.
 */
package com.welmevik.app.ui.contacts.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.welmevik.R
import com.welmevik.layouts.ContactsListHeaderLayout
import com.welmevik.utils.UserName
import com.welmevik.utils.UserNameFormatter
import com.commonsware.cwac.merge.MergeAdapter
import com.commonsware.cwac.sacklist.SackOfViewsAdapter
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

open class BaseContactsAdapter(val context: Context) : MergeAdapter(), StickyListHeadersAdapter {
    override fun getPieces(): List<ListAdapter> {
        return super.getPieces()
    }

    /**
     * Example: for pieces with counts 1 and 5, position 3 misses the first piece (3 < 1 is false),
     * so the offset becomes 2. It then lands in the second piece, which is asked for its header at
     * offset 2.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var positionInPiece = position
        for (adapter in pieces) {
            val size = adapter.count

            // Pieces made by addView are SackOfViewsAdapter instances. The zero check runs before
            // the size check, so an empty sack reached with offset 0 also returns the empty view.
            if (positionInPiece == 0 && adapter is SackOfViewsAdapter) {
                return createEmptySection(parent.context)
            }
            if (positionInPiece < size) {
                return if (adapter is StickyListHeadersAdapter) {
                    adapter.getHeaderView(positionInPiece, convertView, parent)
                } else getHeaderForNonHeader(convertView, parent, null, null)

            }
            positionInPiece -= size
        }
        // Only reached when the position is beyond the total count of all pieces.
        return getHeaderForNonHeader(convertView, parent, null, null)
    }

    /**
     * Zero-by-zero layout params make the header take no space above the row.
     */
    private fun createEmptySection(context: Context): View {
        val emptyView = View(context)
        emptyView.layoutParams = ViewGroup.LayoutParams(0, 0)
        return emptyView
    }

    /**
     * This must map positions exactly as getHeaderView does, so that header ids and header views
     * agree for each row.
     */
    override fun getHeaderId(position: Int): Long {
        var positionInPiece = position
        for (adapter in pieces) {
            val size = adapter.count

            if (positionInPiece == 0 && adapter is SackOfViewsAdapter) {
                return -1
            }

            if (positionInPiece < size) {
                return if (adapter is StickyListHeadersAdapter) {
                    adapter.getHeaderId(positionInPiece)
                } else NON_HEADER_ID.toLong()
            }

            positionInPiece -= size
        }
        return NON_HEADER_ID.toLong()
    }

    companion object {
        /**
         * Rows with equal header ids share one sticky header, so consecutive rows from non-header
         * pieces all fall under one unlabelled header.
         */
        private val NON_HEADER_ID = Integer.MAX_VALUE
        /**
         * A convertView is reused only when its tag already holds the holder. The label shows the
         * formatter's header char only when both formatter and userName are non-null; otherwise it
         * is cleared.
         */
        fun getHeaderForNonHeader(convertView: View?, parent: ViewGroup, userName: UserName?, formatter: UserNameFormatter?): View {
            val vh: ContactsListHeaderLayout
            val v: View
            if (convertView != null && convertView.tag is ContactsListHeaderLayout) {
                vh = convertView.tag as ContactsListHeaderLayout
                v = convertView
            } else {
                v = LayoutInflater.from(parent.context).inflate(R.layout.contacts_list_header, parent, false)
                vh = ContactsListHeaderLayout(v)
                v.tag = vh
            }
            if (formatter != null && userName != null) {
                vh.label.text = formatter.getHeaderChar(userName).toString()
            } else vh.label.text = null
            return v
        }

        /**
         * Uses the same reuse rule as the other overload, but sets the label to the given text,
         * which may be null.
         */
        fun getHeaderForNonHeader(convertView: View?, parent: ViewGroup, text: String?): View {
            val vh: ContactsListHeaderLayout
            val v: View
            if (convertView != null && convertView.tag is ContactsListHeaderLayout) {
                vh = convertView.tag as ContactsListHeaderLayout
                v = convertView
            } else {
                v = LayoutInflater.from(parent.context).inflate(R.layout.contacts_list_header, parent, false)
                vh = ContactsListHeaderLayout(v)
                v.tag = vh
            }
            vh.label.text = text
            return v
        }
    }
}
