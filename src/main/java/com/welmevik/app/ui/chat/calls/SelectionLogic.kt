/*
 * Runs the selection rules of the call-participant picker and shows their results on screen. A
 * user can be selected if calls are supported, the user's key matches the encryption stamp hash
 * when one is set, and fewer than three users are selected. On every selection change it fills the
 * row of avatar slots, shows or hides the action button and re-marks the enabled state of the
 * adapter rows. As a ListUpdateCallback it passes batched row changes on to the adapter. init must
 * be called first, because the avatars, the adapter and the button are lateinit.
 */
package com.welmevik.app.ui.chat.calls

import android.graphics.drawable.LevelListDrawable
import androidx.recyclerview.widget.BatchingListUpdateCallback
import androidx.recyclerview.widget.ListUpdateCallback
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.contacts.list.ExcludeFilter
import com.welmevik.app.ui.list.SelectionChangeListener
import com.welmevik.app.ui.list.SelectionProvider
import com.welmevik.app.ui.widget.AvatarImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class SelectionLogic : SelectionChangeListener<UserModel>, ListUpdateCallback {
    private lateinit var avatars: Array<CallPickerAvatarImageView>
    private lateinit var adapter: FriendsAdapter
    private lateinit var button: FloatingActionButton
    /**
     * Null turns off the encryption check.
     */
    private var encryptionStampHash: String? = null
    /**
     * Number of pre-selected users, not counting the current user; the button shows only when the
     * selection grows past it.
     */
    private var preSelectedCount: Int = 0

    fun init(avatars: Array<CallPickerAvatarImageView>, adapter: FriendsAdapter, button: FloatingActionButton) {
        this.avatars = avatars
        this.adapter = adapter
        this.button = button

        // Level 1 is the empty-slot look and level 0 the look with a user, as setupAvatars uses
        // them.
        avatars.forEach {
            val drawable = it.defaultDrawable as LevelListDrawable
            drawable.level = 1
        }
    }

    override fun isCanBeSelected(provider: SelectionProvider<UserModel>, item: UserModel): Boolean {
        return item.isCallsSupported
                && isEncryptionOk(item)
                && isSelectionOk(item, provider)
    }

    /**
     * Selected users stay selectable so they can be deselected. With three users selected, every
     * unselected user is rejected.
     */
    private fun isSelectionOk(item: UserModel, provider: SelectionProvider<UserModel>) =
            provider.isSelected(item) || provider.selection.count() < 3

    private fun isEncryptionOk(item: UserModel) = encryptionStampHash?.let { item.isKeyEntered(it) } ?: true

    /**
     * Runs on every selection change: updates the avatars, then the button, then the enabled state
     * of the rows.
     */
    override fun onSelectionChanged(provider: SelectionProvider<UserModel>) {
        setupAvatars(provider.selection)
        setupButton(provider.selection)
        setupSelectionLimit(provider)
    }

    /**
     * These four callbacks pass events from BatchingListUpdateCallback straight to the adapter.
     */
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRemoved(position: Int, count: Int) {
        adapter.notifyItemRangeRemoved(position, count)
    }

    /**
     * Each unselected row gets NOTIFY_ENABLED_CHANGE; the batcher merges neighbouring rows, so
     * unselected rows 0, 1 and 2 arrive as one onChanged(0, 3). dispatchLastEvent sends the last
     * pending range, which would be lost without it.
     */
    private fun setupSelectionLimit(provider: SelectionProvider<UserModel>) {
        val callback = BatchingListUpdateCallback(this)
        adapter.data.forEachIndexed { index, model ->
            if (!provider.isSelected(model)) {
                callback.onChanged(index, 1, FriendsAdapter.NOTIFY_ENABLED_CHANGE)
            }
        }

        callback.dispatchLastEvent()
    }

    /**
     * Slots already showing a selected user keep that user. The remaining slots take the leftover
     * selected users from the end of the list and are cleared when none are left. Example: slots
     * show A, B and an empty slot, and the selection is B, C. Slot 1 keeps B, slot 0 gets C and
     * slot 2 is cleared.
     */
    private fun setupAvatars(selection: List<UserModel>) {
        // A local copy, so kept slots can be set to null without changing the field.
        val avatars = avatars.map { it as AvatarImageView? }.toTypedArray()
        val selectedModels = arrayOfNulls<UserModel>(avatars.count())
        val selectionList = selection.toMutableList()
        // Avatars already showing a selected user keep it; they are cleared from the work array
        avatars.withIndex().forEach { (index, imageView) ->
            val selectionIndex = selectionList.indexOfFirst { model ->
                imageView!!.entityId == model.id
            }
            if (-1 < selectionIndex) {
                avatars[index] = null
                selectedModels[index] = selectionList[selectionIndex]
                selectionList.removeAt(selectionIndex)
            }
        }
        avatars.forEachIndexed { i, imageView ->
            if (imageView == null) return@forEachIndexed
            val model = if (selectedModels[i] != null) {
                selectedModels[i]
            } else if (selectionList.size > 0) {
                selectionList.removeAt(selectionList.lastIndex)
            } else {
                null
            }
            val drawable = imageView.defaultDrawable as LevelListDrawable
            if (model == null) {
                drawable.level = 1
                imageView.setIdAndUri(0, null)
            } else {
                drawable.level = 0
                imageView.setUserModel(model)
            }
        }
    }

    /**
     * With preSelectedCount 2, the button shows once a third user is selected and hides again at
     * two.
     */
    private fun setupButton(selection: List<UserModel>) {
        if (selection.size > preSelectedCount) {
            button.show()
        } else {
            button.hide()
        }
    }

    /**
     * When hasMe is true, one of the ids is the current user and is left out of the count. The
     * same ids go into an extra ExcludeFilter and are then selected.
     */
    fun setPreSelectedUsers(users: LongArray, hasMe: Boolean) {
        this.preSelectedCount = if (hasMe) {
            users.size - 1
        } else {
            users.size
        }

        adapter.addExtraFilter(ExcludeFilter(users))
        adapter.selectUsers(users)
    }

    /**
     * Stores the hash for later isCanBeSelected checks and refreshes the avatars and the button,
     * but does not re-mark the enabled state of the rows.
     */
    fun notifyDataUpdated(encryptionStampHash: String?) {
        this.encryptionStampHash = encryptionStampHash
        setupAvatars(adapter.selection)
        setupButton(adapter.selection)
    }
}
