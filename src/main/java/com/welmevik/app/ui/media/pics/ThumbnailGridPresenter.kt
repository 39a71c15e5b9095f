/*
 * Loads attaches for a chat or a user, filtered by media type, and posts them to the grid view. It
 * reads the same argument keys that ThumbnailGridFragment.create writes. onCreate shows progress,
 * starts the first load and registers for attach events. Each AttachDaoEvent then repeats the load
 * until onDestroy unregisters. Loading runs through model.promise, and its result goes to the view
 * on the UI executor as an OnLoaded command.
 */
package com.welmevik.app.ui.media.pics

import android.os.Bundle

import com.welmevik.R
import com.welmevik.app.Executors
import com.welmevik.app.core.dao.event.AttachDaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.mvp.BasePresenter
import com.welmevik.app.ui.mvp.ViewState
import com.eltebex.promise.Completed

import org.slf4j.LoggerFactory

class ThumbnailGridPresenter(private val model: AnyAppModel, arguments: Bundle) : BasePresenter<ThumbnailGridMVPView>() {
    private val isChat: Boolean
    private val id: Long
    private val mediaType: Int
    /**
     * Starts true so only the first non-empty result scrolls to the end. Later reloads keep the
     * user's position.
     */
    private var isScrollToEndNeeded: Boolean

    init {
        this.isChat = arguments.getBoolean("isChat", false)
        this.id = arguments.getLong("id", -1)
        this.mediaType = arguments.getInt("filter", -1)
        this.isScrollToEndNeeded = true
    }

    override fun onCreate() {
        super.onCreate()
        viewState.post { view -> view.showProgress() }
        load()
        model.eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        model.eventBus.unregister(this)
    }

    private fun load() {
        model
                .promise { env ->
                    val attaches = env.managers.attaches
                    // isChat chooses whether id is treated as a chat local id or a user id.
                    // mediaType is passed on as the filter.
                    if (isChat) attaches.loadByChatLocalId(id, mediaType, model) else attaches.loadByUserId(id, mediaType, model)
                }
                .then(Executors.UI) { viewState.post(ViewState.KEEP, OnLoaded(this)) }
    }

    fun onEventMainThread(event: AttachDaoEvent) {
        // Any attach change reloads the whole list.
        load()
    }

    /**
     * If reading the result throws, the error is logged and the view shows a generic error
     * message.
     */
    private inner class OnLoaded(private val completed: Completed<kotlin.collections.List<AttachModel>>) : (ThumbnailGridMVPView) -> Unit {

        override fun invoke(view: ThumbnailGridMVPView) {
            try {
                val attaches = completed.result

                if (attaches.isEmpty()) {
                    // Filter values 6, 1, 2 and 3 each get their own empty message and image. Any
                    // other value, including the -1 default, gets the general one.
                    when (mediaType) {
                        6 -> view.showMessage(R.string.android_gallery_no_file, R.drawable.media_file_gallery_empty)
                        1 -> view.showMessage(R.string.android_gallery_no_photo, R.drawable.media_photo_gallery_empty)
                        2 -> view.showMessage(R.string.android_gallery_no_video, R.drawable.media_video_gallery_empty)
                        3 -> view.showMessage(R.string.android_gallery_no_audio, R.drawable.media_voice_gallery_empty)
                        else -> view.showMessage(R.string.android_no_media, R.drawable.media_photo_gallery_empty)
                    }
                } else {
                    view.onContent(attaches)
                    view.showContent()
                    if (isScrollToEndNeeded) {
                        isScrollToEndNeeded = false
                        view.scrollToEnd()
                    }
                }
            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("Failed to load image gallery", e)
                view.showMessage(R.string.error)
            }

        }

        /**
         * Every OnLoaded equals every other, and the hash comes from the class, so any equality
         * check treats two load results as the same command.
         */
        override fun equals(other: Any?): Boolean {
            return other is OnLoaded
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }
}
