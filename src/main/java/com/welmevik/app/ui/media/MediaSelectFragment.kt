/*
 * Shows the device's images or videos as a thumbnail grid whose selection lives in the host
 * activity. On attach, the fragment takes the host's SelectionHolder and gives it to the adapter.
 * The fragment observes that holder, so the action bar title tracks the selected count against the
 * gallery size. The host's MediaScanner pushes scan results into the adapter through a listener,
 * which is added when the view is created and removed when the view is destroyed. Tapping a
 * thumbnail opens the host's full-screen preview, and the send item hands the selection back to
 * the host. The grid gets a top margin of status bar plus action bar height.
 */
package com.welmevik.app.ui.media

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.BaseFragment
import com.welmevik.utils.getStatusBarHeight
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener
import java.util.Observer

class MediaSelectFragment : BaseFragment() {

    private var thumbnailsAdapter = ThumbnailsAdapter()

    companion object {
        val MEDIA_TYPE_EXTRA = "MEDIA_TYPE_EXTRA"

        // onCreate reads these arguments with !!, so the fragment has to be created through this
        // method.
        fun newInstance(mediaType: Int): MediaSelectFragment {
            val f = MediaSelectFragment()
            val args = Bundle()
            args.putInt(MEDIA_TYPE_EXTRA, mediaType)
            f.arguments = args
            return f
        }
    }

    private var selectionHolder: SelectionHolder<MediaItem>? = null

    private var parent: MediaSelectFragmentParent? = null

    private var mediaType: Int = 0
    private lateinit var itemsGridView: GridView

    /**
     * Any change to the shared selection refreshes the title count.
     */
    private val selectionObserver = Observer { _, _ -> updateAbTitle() }

    private val mediaScannerListener = object : MediaScanner.Listener {
        override fun onLoading() {

        }

        // Each scan replaces the adapter's items wholesale.
        override fun onLoaded(mediaItemList: List<MediaItem>) {
            thumbnailsAdapter.setItems(mediaItemList)
        }
    }

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        // The host must implement MediaSelectFragmentParent, or this cast throws
        // ClassCastException.
        parent = context as MediaSelectFragmentParent
        selectionHolder = parent?.selectionHolder
    }

    override fun onDetach() {
        super.onDetach()
        parent = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.media_chooser_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mediaType = arguments!!.getInt(MEDIA_TYPE_EXTRA)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The send item is only inflated for types other than video, so video mode has no send
        // action in this menu.
        if (MediaType.VIDEO != mediaType) {
            inflater.inflate(R.menu.media_selector, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_media_selection_send -> {
                // A missing holder is reported as an empty selection, and the host then finishes
                // with RESULT_CANCELED.
                parent?.onSelectionDone(selectionHolder?.items ?: emptyList())
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        itemsGridView = view.findViewById(R.id.media_items_gridview)

        setupItemsGridView(view)

        selectionHolder?.observable?.addObserver(selectionObserver)
        thumbnailsAdapter.selectionHolder = selectionHolder
        itemsGridView.setAdapter(thumbnailsAdapter)
        // The grid position is passed straight through as the preview's starting index.
        itemsGridView.setOnItemClickListener { adapterView, view, i, l ->
            parent?.showFullScreenPreview(i)
        }
        // Image loading pauses during both scrolling and flinging.
        itemsGridView.setOnScrollListener(PauseOnScrollListener(AppInstance.appServices.imageLoader, true, true))

        (itemsGridView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = requireActivity().getTopBarHeight()

        // The listener is removed in onDestroyView, which runs before onDetach clears parent, so
        // the same scanner is reached on both sides.
        parent?.mediaScanner?.addListener(mediaScannerListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        parent?.mediaScanner?.removeListener(mediaScannerListener)
    }

    /**
     * Status bar height plus the material action bar height, truncated to whole pixels; for
     * example, 24 plus 56.0 gives 80.
     */
    private fun FragmentActivity.getTopBarHeight(): Int {
        return getStatusBarHeight(resources) + resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
    }

    /**
     * The grid shows this view when the adapter is empty, with text and an icon that match the
     * media type. For any other type, the layout's defaults stay.
     */
    private fun setupItemsGridView(fragmentView: View?) {
        val emptyGalleryView = fragmentView!!.findViewById<ViewGroup>(R.id.media_items_empty_gallery_view)
        val emptyGalleryText = emptyGalleryView.findViewById<View>(R.id.media_items_empty_gallery_view_text) as TextView
        if (mediaType == MediaType.IMAGE) {
            emptyGalleryText.setText(R.string.android_gallery_no_photo)
            emptyGalleryText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.media_photo_gallery_empty,
                0,
                0
            )
        } else if (mediaType == MediaType.VIDEO) {
            emptyGalleryText.setText(R.string.android_gallery_no_video)
            emptyGalleryText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.media_video_gallery_empty,
                0,
                0
            )
        }
        itemsGridView.setEmptyView(emptyGalleryView)
    }

    /**
     * The title format receives the selected count first and the gallery size second; with no
     * holder, the selected count is 0.
     */
    private fun updateAbTitle() {
        val selectedCount = selectionHolder?.count ?: 0
        val galleryCount = thumbnailsAdapter.count
        val ab = getSupportActionBar()
        ab?.setTitle(getString(R.string.gallery_title, selectedCount, galleryCount))
    }

}
