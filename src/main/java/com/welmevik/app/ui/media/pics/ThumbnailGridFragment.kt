/*
 * Hosts the attach thumbnail grid and opens the gallery when a cell is tapped. create() stores
 * "id", "isChat" and "filter" as arguments. The same keys are read back here on click and by
 * ThumbnailGridPresenter. onCreateContentView must run first, because list and adapter both come
 * from it. Starting and ending an action mode switches the adapter's multi-select checkboxes on
 * and off.
 */
package com.welmevik.app.ui.media.pics

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.GridView

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.model.attach.AttachModel
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener

class ThumbnailGridFragment : BaseAttachesFragment<ThumbnailGridAdapter>() {
    /**
     * Valid only after onCreateContentView has run. adapter also depends on that.
     */
    override lateinit var list: GridView

    /**
     * Read from the grid each time, so it fails if used before onCreateContentView sets list.
     */
    override val adapter: ThumbnailGridAdapter
        get() = list.adapter as ThumbnailGridAdapter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.thumbnail_grid, container, false)
        this.list = root.findViewById<View>(R.id.media_items_gridview) as GridView
        val imageLoader = AppInstance.appServices.imageLoader
        // Image loading pauses while the grid scrolls or flings, which keeps scrolling smooth.
        list.setOnScrollListener(PauseOnScrollListener(imageLoader, true, true))
        list.adapter = ThumbnailGridAdapter(requireActivity())
        return root
    }

    override fun onItemClick(attach: AttachModel, view: View) {
        // With no arguments the tap does nothing. A missing key falls back to -1, or false for
        // isChat.
        val arguments = getArguments() ?: return
        val isChat = arguments.getBoolean("isChat", false)
        val id = arguments.getLong("id", -1)
        val filter = arguments.getInt("filter", -1)

        // A chat's grid opens the chat's attaches, any other grid all attaches.
        startActivity(PicsGallery.newIntent(requireActivity(),
                id,
                if (isChat) PicsGallery.IS_CHAT_ATTACHES else PicsGallery.IS_ALL_ATTACHES,
                attach.id, filter))
    }

    public override fun onCreateActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
        // Set before the base class sets up the action mode, so cells bound from here on show
        // checkboxes.
        adapter.multiSelectMode = true
        return super.onCreateActionMode(actionMode, menu)
    }

    public override fun onDestroyActionMode(actionMode: ActionMode?) {
        // Checkboxes hide again as cells rebind after the mode ends.
        adapter.multiSelectMode = false
        super.onDestroyActionMode(actionMode)
    }

    companion object {
        /**
         * Packs the grid's target, its kind and its media filter into the fragment's arguments.
         */
        fun create(id: Long, isChat: Boolean, filter: Int): ThumbnailGridFragment {
            val fragment = ThumbnailGridFragment()

            val args = Bundle()
            args.putLong("id", id)
            args.putBoolean("isChat", isChat)
            args.putInt("filter", filter)
            fragment.arguments = args

            return fragment
        }
    }
}
