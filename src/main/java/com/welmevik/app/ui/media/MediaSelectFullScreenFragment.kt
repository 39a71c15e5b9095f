/*
 * Shows scanned media full screen in a ViewPager, with a checkbox that adds the visible item to
 * the host's shared selection or removes it. The host activity supplies the scanner and the
 * selection holder. When the scanner reports a loaded list, the adapter is refilled, the pager
 * jumps to the position passed through newInstance, and the checkbox and its selected-of-total
 * label are brought back in line. The send menu action hands the selection back to the host.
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
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.viewpager.widget.ViewPager

import com.welmevik.R
import com.welmevik.app.BaseFragment

import uk.co.senab.photoview.PhotoViewAttacher

class MediaSelectFullScreenFragment : BaseFragment() {
    private lateinit var imagePager: ViewPager
    private lateinit var galleryAdapter: FullScreenGalleryAdapter
    private lateinit var selectInfoCheckBox: CheckBox
    private lateinit var parent: MediaSelectFragmentParent
    private lateinit var selectionHolder: SelectionHolder<MediaItem>

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host activity must implement MediaSelectFragmentParent; with any other activity this
        // cast throws.
        parent = activity as MediaSelectFragmentParent
        selectionHolder = parent.selectionHolder
    }

    /**
     * Registered from onViewCreated to onDestroyView, so the lateinit views it touches are set. A
     * fresh list replaces the adapter contents and applies the starting position from the
     * arguments again.
     */
    private val mediaScannerListener: MediaScanner.Listener = object : MediaScanner.Listener {
        override fun onLoading() {}
        override fun onLoaded(mediaItemList: List<MediaItem>) {
            galleryAdapter.setItemList(mediaItemList)
            moveToItemAtPosition(arguments!!.getInt(MEDIA_SELECTED_POSITION_EXTRA))
            updateSelectionInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parent.mediaScanner.addListener(mediaScannerListener)
    }

    override fun onDestroyView() {
        parent.mediaScanner.removeListener(mediaScannerListener)
        super.onDestroyView()
    }

    private val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            onPageChanged(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Runs on user taps, and also when onPageChanged calls setChecked and the state flips. In both
     * cases it edits the selection for the item the pager currently shows and refreshes the label.
     */
    private val itemSelectListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val currentItem = galleryAdapter.getItem(imagePager.getCurrentItem())
        if (isChecked)
            selectionHolder.addItem(currentItem)
        else
            selectionHolder.removeItem(currentItem)
        updateSelectionInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.media_selector, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.getItemId()) {
            R.id.menu_media_selection_send -> {
                // With nothing checked, the item on screen is added, so it is what gets sent.
                if (selectionHolder.count == 0) {
                    selectionHolder.addItem(galleryAdapter
                        .getItem(imagePager.getCurrentItem()))
                }

                parent.onSelectionDone(selectionHolder.items)

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.media_fullscreen_chooser_activity, container, false)
        // The pager and checkbox are assigned before createItemsAdapter, moveToItemAtPosition and
        // updateSelectionInfo run, because those read these lateinit fields.
        imagePager = view.findViewById(R.id.media_items_pager)
        imagePager.addOnPageChangeListener(onPageChangeListener)
        selectInfoCheckBox = view.findViewById(R.id.media_item_checkbox)
        selectInfoCheckBox.setOnCheckedChangeListener(itemSelectListener)
        // The checkbox, and with it the count label, is hidden when the scanner lists videos.
        selectInfoCheckBox.visibility = if (parent.mediaScanner.mediaType == MediaType.VIDEO)
            View.GONE
        else
            View.VISIBLE
        galleryAdapter = createItemsAdapter()
        imagePager.setAdapter(galleryAdapter)
        moveToItemAtPosition(arguments!!.getInt(MEDIA_SELECTED_POSITION_EXTRA))
        updateSelectionInfo()
        return view
    }

    private fun createItemsAdapter(): FullScreenGalleryAdapter {
        // Requires the host to be a MediaSelectActivity, not only a MediaSelectFragmentParent.
        // Tapping an image toggles full screen according to whether the system UI is showing.
        val mediaActivity = getActivity() as MediaSelectActivity
        val adapter = FullScreenGalleryAdapter(imagePager)
        adapter.setImageOnTapListener(object : PhotoViewAttacher.OnViewTapListener {
            override fun onViewTap(view: View?, x: Float, y: Float) {
                mediaActivity.toggleFullScreen(mediaActivity.isSystemUIShowing())
            }
        })

        return adapter
    }

    private fun moveToItemAtPosition(pickedPosition: Int) {
        // Skipped while the adapter is empty or the position is negative. Otherwise it jumps
        // without animation (for example to position 3 of 10) and calls onPageChanged directly, so
        // the checkbox is synced even if the pager was already there.
        if (galleryAdapter.getCount() > 0 && pickedPosition >= 0) {
            imagePager.setCurrentItem(pickedPosition, false)
            onPageChanged(pickedPosition)
        }
    }

    private fun onPageChanged(position: Int) {
        val currentItem = galleryAdapter.getItem(position)
        selectInfoCheckBox.setChecked(selectionHolder.isSelected(currentItem))
    }

    private fun updateSelectionInfo() {
        // For example, 2 selected of 15 loaded items become the two arguments of
        // gallery_selected_assets.
        val selectedCount = selectionHolder.items.size
        val totalCount = galleryAdapter.getCount()

        selectInfoCheckBox.text =
            getString(R.string.gallery_selected_assets, selectedCount, totalCount)
    }

    companion object {
        /**
         * Key under which newInstance stores the starting position. It is read with arguments!!,
         * so the fragment must be built through newInstance.
         */
        val MEDIA_SELECTED_POSITION_EXTRA = "MEDIA_SELECTED_POSITION_EXTRA"

        fun newInstance(pickedPosition: Int): MediaSelectFullScreenFragment {
            val fragment = MediaSelectFullScreenFragment()

            val args = Bundle()
            args.putInt(MEDIA_SELECTED_POSITION_EXTRA, pickedPosition)
            fragment.setArguments(args)
            return fragment
        }
    }
}
