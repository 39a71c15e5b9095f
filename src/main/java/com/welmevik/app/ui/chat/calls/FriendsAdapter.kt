/*
 * RecyclerView adapter for picking users: it shows a filtered user list, tracks which users are
 * selected and puts each row under a sticky header that separates group members from other people.
 * Incoming lists go into UserRVFilterHelper, and every position used here indexes its filtered
 * result. Selection is handled by SelectionHelper, which is linked to the filter helper when the
 * adapter is built. Partial updates arrive as payloads and only refresh the selected or enabled
 * state of a row. The selection is saved to a Bundle and restored from it as an array of user ids.
 */
package com.welmevik.app.ui.chat.calls

import android.os.Bundle
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmevik.R
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.contacts.list.FriendsRVViewHolder
import com.welmevik.app.ui.contacts.list.FriendsViewHolder
import com.welmevik.app.ui.list.SelectionChangeListener
import com.welmevik.app.ui.list.SelectionHelper
import com.welmevik.app.ui.list.SelectionProvider
import com.welmevik.app.ui.list.UserRVFilterHelper
import com.welmevik.layouts.CallInfoSectionSeparatorLayout
import com.welmevik.utils.Filterable
import com.welmevik.utils.SearchQuery
import com.lannetia.ui.recycler.StickyHeaderAdapter

class FriendsAdapter(
        selectionChangeListener: SelectionChangeListener<UserModel>? = null
) : RecyclerView.Adapter<FriendsViewHolder>(),
        Filterable,
        SelectionProvider<UserModel>,
        StickyHeaderAdapter<CallInfoSectionSeparatorLayout> {

    companion object {
        /**
         * Payload values for notifyItem…Changed calls; SelectionLogic sends NOTIFY_ENABLED_CHANGE
         * when the selection limit changes.
         */
        const val NOTIFY_SELECTION_CHANGE = 0
        const val NOTIFY_ENABLED_CHANGE = 1

        /**
         * Values returned by getHeaderId; rows with the same header id share one sticky header.
         */
        const val ID_EMPTY = -1L
        const val ID_GROUP_MEMBER = 0L
        const val ID_CONTACT = 1L
        private const val EXTRA_SELECTED_MEMBER_IDS = "selectedMembers"
    }

    val data: List<UserModel>
        get() = filterHelper.filteredData

    private val filterHelper = UserRVFilterHelper(this)
    private val selectionHelper = SelectionHelper(this, selectionChangeListener)

    /**
     * Maps user id to a group-member flag; ids not in the map read as false and fall under the
     * people header.
     */
    private var memberIdList: LongSparseArray<Boolean> = LongSparseArray()

    init {
        // Stable ids are the user ids from getItemId, so ids must be unique within the filtered
        // list.
        this.setHasStableIds(true)
        // Runs after both helpers are assigned, because Kotlin initializes properties in
        // declaration order before this block.
        SelectionHelper.bindToFilterHelper(selectionHelper, filterHelper)
    }

    override val selection: List<UserModel> get() {
        return selectionHelper.selection
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        val id = data[position].id
        return id
    }

    override fun onBindViewHolder(holder: FriendsViewHolder, position: Int) {
        holder.setUser(data[position])
    }

    /**
     * An empty payload list means a full rebind. Otherwise each payload refreshes one state, and
     * the SelectionHelper class object counts as a selection payload. Payloads of any other kind
     * are ignored.
     */
    override fun onBindViewHolder(holder: FriendsViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val userModel = data[position]
        payloads.forEach {
            when (it) {
                NOTIFY_SELECTION_CHANGE, SelectionHelper::class.java
                -> holder.setIsSelected(selectionHelper.isSelected(userModel))
                NOTIFY_ENABLED_CHANGE ->
                    holder.setIsEnabled(selectionHelper.isCanBeSelected(userModel))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsViewHolder {
        val holder = FriendsRVViewHolder(parent).also { holder ->
            holder.selectionHelper = selectionHelper
            holder.onItemClick = selectionHelper
        }
        // Row clicks go to the selection helper, so the open-profile control is hidden in this
        // picker.
        holder.contactsListFriendOpenProfile.visibility = View.GONE
        return holder
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): CallInfoSectionSeparatorLayout {
        val headerView = CallInfoSectionSeparatorLayout(parent)
        return headerView
    }

    /**
     * The header text depends on whether the user at this position is flagged as a member in
     * memberIdList.
     */
    override fun onBindHeaderViewHolder(viewHolder: CallInfoSectionSeparatorLayout, position: Int) {
        val textView = viewHolder.text
        val model = data[position]
        val context = textView.context
        textView.text = if (memberIdList.get(model.id, false)) {
            context.getString(R.string.call_users_picker_group_members_header)
        } else {
            context.getString(R.string.people_users_header)
        }
    }

    /**
     * For example, a user whose id maps to true gets ID_GROUP_MEMBER (0) and any other user gets
     * ID_CONTACT (1); an empty list gives ID_EMPTY.
     */
    override fun getHeaderId(position: Int): Long {
        if (data.isEmpty()) {
            return ID_EMPTY
        }
        val model = data[position]
        val isMember = memberIdList.get(model.id, false)
        return if (isMember) {
            ID_GROUP_MEMBER
        } else {
            ID_CONTACT
        }
    }

    /**
     * Leaves memberIdList unchanged, so headers keep using the previous membership map.
     */
    fun setData(data: Collection<UserModel>) {
        filterHelper.setData(data)
    }

    /**
     * The map is stored as given, and the copy flag is passed on to the filter helper.
     */
    fun setData(data: List<UserModel>, memberIdList: LongSparseArray<Boolean>, copy: Boolean = true) {
        this.memberIdList = memberIdList
        filterHelper.setData(data, copy)
    }

    override fun isSelected(item: UserModel): Boolean = selectionHelper.isSelected(item)

    override fun applyFilter(query: SearchQuery) {
        filterHelper.applyFilter(query)
    }

    fun addExtraFilter(filter: (UserModel) -> Boolean) {
        filterHelper.addFilter(filter)
    }

    fun selectUsers(userIds: LongArray) {
        selectionHelper.selectItems(userIds)
    }

    /**
     * A null bundle or a missing key leaves the current selection as it is.
     */
    fun onRestoreSavedInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.getLongArray(EXTRA_SELECTED_MEMBER_IDS)?.let {
            selectionHelper.restoreSelection(it)
        }
    }

    /**
     * Only ids are saved, so restoring works only against users with the same ids.
     */
    fun onSaveInstanceState(outState: Bundle) {
        val selection = selectionHelper.selection
        val idsList = selection.map { model -> model.id }
        outState.putLongArray(EXTRA_SELECTED_MEMBER_IDS, idsList.toLongArray())
    }
}
