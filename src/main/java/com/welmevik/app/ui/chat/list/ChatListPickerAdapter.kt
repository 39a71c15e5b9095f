/*
 * Backs a selectable, filterable chat picker list. Data passes through the filter helper, and the
 * adapter reads positions, counts and ids from its filtered view. The selection helper tracks
 * picks and is bound to the filter helper at construction. Selection survives recreation as an
 * array of chat ids saved to a Bundle and handed back to the selection helper.
 */
package com.welmevik.app.ui.chat.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.list.ChatListFilterHelper
import com.welmevik.app.ui.list.SelectionChangeListener
import com.welmevik.app.ui.list.SelectionHelper
import com.welmevik.app.ui.list.SelectionProvider
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery

/**
 * Note: Adapter has stable insertion and deletion id's. It means, id must be consistent across data changes.
 */
class ChatListPickerAdapter(
		private val appModel: AnyAppModel,
		selectionChangeListener: SelectionChangeListener<ChatModel>? = null
): RecyclerView.Adapter<ChatListPickerViewHolder>(), SelectionProvider<ChatModel>, Filterable {

	private val selectionHelper = SelectionHelper<ChatModel, ChatListPickerAdapter>(this, selectionChangeListener)
	private val filterHelper = ChatListFilterHelper(this)

	/**
	 * Positions always refer to the filtered list, not the list passed to setData.
	 */
	val items: List<ChatModel> get() {
		return filterHelper.filteredData
	}

	init {
		// Stable ids come from chat ids, as getItemId shows.
		setHasStableIds(true)
		SelectionHelper.bindToFilterHelper(selectionHelper, filterHelper)
	}

	override val selection: List<ChatModel>
		get() = selectionHelper.selection

	fun setData(newData: List<ChatModel>) {
		filterHelper.setData(newData)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatListPickerViewHolder
	= ChatListPickerViewHolder(LayoutInflater.from(parent.context),parent, appModel, selectionHelper)

	override fun onBindViewHolder(holder: ChatListPickerViewHolder, position: Int) {
		val item = items[position]
		holder.setChatModel(item, selectionHelper.isSelected(item), selectionHelper.isCanBeSelected(item))
	}

	/**
	 * A non-empty payload list triggers only a selection refresh: && binds tighter than ||, so
	 * either the Int NOTIFY_SELECTION_CHANGE or the SelectionHelper class object itself updates
	 * the checked state; other payloads change nothing.
	 */
	override fun onBindViewHolder(holder: ChatListPickerViewHolder, position: Int, payloads: List<Any>) {
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position)
		} else {
			val item = items[position]
			payloads.forEach {
				if (it is Int && it == NOTIFY_SELECTION_CHANGE || it === SelectionHelper::class.java) {
					holder.setIsSelected(selectionHelper.isSelected(item))
				}
			}
		}
	}

	override fun applyFilter(query: SearchQuery) {
		filterHelper.applyFilter(query)
	}

	fun addExtraFilter(filter: (ChatModel) -> Boolean) {
		filterHelper.addFilter(filter)
	}

	override fun getItemCount(): Int {
		return items.size
	}

	override fun getItemId(position: Int): Long {
		return items[position].id
	}

	override fun isSelected(item: ChatModel): Boolean = selectionHelper.isSelected(item)

	/**
	 * Does nothing when the bundle is null or holds no saved id array.
	 */
	fun onRestoreSavedInstanceState(savedInstanceState: Bundle?) {
		if (savedInstanceState != null) {
			val selectedUpdateIds = savedInstanceState.getLongArray(EXTRA_SELECTED_CHAT_IDS)
			if (selectedUpdateIds != null) {
				selectionHelper.restoreSelection(selectedUpdateIds)
			}
		}
	}

	fun onSaveInstanceState(outState: Bundle) {
		val selectedChatModels = selectionHelper.selection
		// Collects ids in selection order, for example selected chats with ids 5 and 9 give [5,
		// 9].
		val ids = selectedChatModels.fold(ArrayList<Long>(10), { list, item -> list.apply { add(item.id) }})

		outState.putLongArray(EXTRA_SELECTED_CHAT_IDS, ids.toLongArray())
	}

	companion object {

		private const val EXTRA_SELECTED_CHAT_IDS = "SelectedChatIds"

		/**
		 * Int payload value checked by the partial bind.
		 */
		const val NOTIFY_SELECTION_CHANGE = 0

	}

}
