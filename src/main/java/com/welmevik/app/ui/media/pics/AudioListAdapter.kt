/*
 * Supplies rows for a list of audio attachments by binding an AudioAttachViewHolder to each item.
 * Each holder is kept in its row's view tag. Every holder shares the adapter's single player and
 * updater. The adapter subscribes to the app model's event bus when it is built, and release must
 * be called to stop the player, clear the updater and unsubscribe.
 */
package com.welmevik.app.ui.media.pics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welmevik.R
import com.welmevik.app.core.dao.event.ChatMessageDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.chat.messages.AudioAttachPlayer
import com.welmevik.app.ui.chat.messages.PeriodicUpdater

class AudioListAdapter(val appModel: AnyAppModel) : BaseAttachListAdapter() {

    /**
     * One updater, built with 500L, is handed to every holder this adapter creates.
     */
    private val updater = PeriodicUpdater(500L)
    private val audioAttachPlayer = AudioAttachPlayer()

    init {
        appModel.eventBus.register(this)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val root: View
        val holder: AudioAttachViewHolder
        if (convertView == null) {
            root = LayoutInflater.from(parent?.context).inflate(
                R.layout.media_thumbnail_list_item, parent, false)
            holder = AudioAttachViewHolder(root, audioAttachPlayer, updater)
            root.tag = holder
        } else {
            root = convertView
            // A recycled view always carries the holder stored when it was inflated, so this cast
            // holds.
            holder = convertView.tag as AudioAttachViewHolder
        }

        val model = getItem(position)
        holder.show(model)
        return root
    }

    fun onEventMainThread(event: ChatMessageDaoEvent) {
        // Playback stops both on a hard delete and on an update that marks the message deleted.
        if (event.type == DaoEvent.Type.DELETED || event.message.isDeleted) {
            audioAttachPlayer.stop(event.message.id)
        }
    }

    override fun release() {
        audioAttachPlayer.release()
        updater.removeCallbacksAndMessages(null)
        appModel.eventBus.unregister(this)
    }
}
