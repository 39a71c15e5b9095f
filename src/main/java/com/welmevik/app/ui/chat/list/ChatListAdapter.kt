/*
 * Feeds a RecyclerView a list of chat models, creating ChatListViewHolder rows that receive the
 * shared app model and the optional click and long-click callbacks, and binding each position to
 * its chat.
 */
package com.welmevik.app.ui.chat.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.list.IdDiffCallback

class ChatListAdapter(
	private val appModel: AnyAppModel,
	private var onClickListener: ((ChatModel) -> Unit)? = null,
	private var onLongClickListener: ((ChatModel) -> Unit)? = null
): RecyclerView.Adapter<ChatListViewHolder>() {

	private var items: List<ChatModel> = emptyList()

	/**
	 * Computes the diff against the old list before swapping it in, and dispatches only afterwards
	 * so the adapter already reports the new count; with no observers the list is simply replaced.
	 */
	fun setData(newData: List<ChatModel>) {
		if (hasObservers()) {
			val diffResult = DiffUtil.calculateDiff(IdDiffCallback(items, newData))
			items = newData
			diffResult.dispatchUpdatesTo(this)
		} else {
			items = newData
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatListViewHolder
	= ChatListViewHolder(LayoutInflater.from(parent.context),parent, appModel, onClickListener, onLongClickListener)

	override fun onBindViewHolder(holder: ChatListViewHolder, position: Int) {
		holder.setChatModel(items[position])
	}

	override fun getItemCount(): Int {
		return items.size
	}

	override fun getItemId(position: Int): Long {
		return items[position].id
	}
}
