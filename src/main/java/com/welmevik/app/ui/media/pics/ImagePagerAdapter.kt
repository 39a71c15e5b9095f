package com.welmevik.app.ui.media.pics

import android.content.Context
import android.database.DataSetObserver
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmevik.R
import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.UILOptions
import com.welmevik.app.ui.chat.messages.ImageOptionsProvider
import com.welmevik.app.ui.chat.messages.PeriodicUpdater
import com.welmevik.app.ui.uil.BlurBitmapProcessor
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer
import uk.co.senab.photoview.PhotoViewAttacher

/**
 * [ViewPager] adapter that shows picture and video attaches.
 */
class ImagePagerAdapter(context: Context) : BaseViewPagerAdapter(), ImageOptionsProvider {
    /**
     * All page holders share this updater, which is created with 500. finish() drops its pending
     * callbacks.
     */
    private val mPeriodicUpdater: PeriodicUpdater = PeriodicUpdater(500)
    /**
     * The name of the chat.
     */
    private var chatName = ""
    /**
     * Photo view attachers that need to be cleaned up.
     */
    private val mCleanupList = ArrayList<PhotoViewAttacher>()
    /**
     * Cache of [PageViewHolder]s that were created for our pages.
     */
    private val mHolderCache = SparseArray<PageViewHolder>()
    /**
     * Currently active page's holder.
     */
    private var mActivePage: PageViewHolder? = null
    /**
     * Index of the currently active page.
     */
    private var mActivePageIndex: Int = 0
    /**
     * True if there are leftover [PhotoViewAttacher]s which need to be cleaned up.
     */
    private var mNeedsCleanup = false

    /**
     * The list of files and info about them.
     */
    val images = ArrayList<AttachModel>()

    /**
     * TODO: move to central places.
     */
    override val imageOptions: DisplayImageOptions

    /**
     * TODO: move to central places.
     */
    override val mapOptions: DisplayImageOptions


    /**
     * TODO: move to central places.
     */
    override val videoOptions: DisplayImageOptions

    /**
     * TODO: move to central places.
     */
    override val blurImageOptions: DisplayImageOptions


    /**
     * TODO: move to central places.
     */
    override val blurVideoOptions: DisplayImageOptions

    /**
     * Constructor.
     * @param context Current context.
     */
    init {

        // UIL options for images.
        val imgOptions = DisplayImageOptions.Builder().cloneFrom(UILOptions.defaultOptions).
                displayer(SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.NONE_SAFE).build()

        // NONE_SAFE keeps full-size pictures unscaled unless UIL finds them too large to decode.
        imageOptions = imgOptions

        // TODO: Should be central location for MAP options.
        mapOptions = imgOptions

        videoOptions = DisplayImageOptions.Builder().cloneFrom(UILOptions.defaultOptions).
                showImageOnLoading(R.drawable.media_video_not_available).
                showImageOnFail(R.drawable.media_video_not_available).
                showImageForEmptyUri(R.drawable.media_video_not_available).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()

        // Both blur variants downsample by powers of two. With blur disabled, no pre-processor is
        // added and video reuses videoOptions unchanged.
        if (BlurBitmapProcessor.IS_BLUR_DISABLED) {
            // UIL options for images without blur.

            blurImageOptions = DisplayImageOptions.Builder().cloneFrom(imageOptions).
                    imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()

            blurVideoOptions = videoOptions
        }
        else {
            // A single processor instance serves both image and video blur options.
            val imageBlurProcessor = BlurBitmapProcessor(context)
            blurImageOptions = DisplayImageOptions.Builder().cloneFrom(imageOptions).
                    preProcessor(imageBlurProcessor).
                    imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build()


            blurVideoOptions = DisplayImageOptions.Builder().cloneFrom(videoOptions).
                    preProcessor(imageBlurProcessor).build()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun getCount(): Int {
        return images.size
    }

    /**
     * {@inheritDoc}
     */
    override fun getPageTitle(position: Int): CharSequence {
        // Positions are zero-based, so index 1 of 5 in chat "Team" gives "Team - 2/5".
        return chatName + " - " + (position + 1) + "/" + count
    }

    /**
     * {@inheritDoc}
     */
    override fun getViewType(position: Int): Int {
        // This throws for an out-of-range position, unlike getInfo.
        val info = images[position]

        // Media type 1 gets a picture page (type 0), everything else a video page (type 1).
        if (info.vo.mediaType == 1)
            return 0

        return 1
    }

    /**
     * {@inheritDoc}
     */
    override fun createView(context: Context, container: ViewGroup, type: Int): View {
        val inflater = LayoutInflater.from(context)

        if (type == 0) {
            // Don't forget to clean up.
            val holder = PictureHolder(inflater, container, false, mPeriodicUpdater, this)

            // Only picture pages own a PhotoViewAttacher. It stays in the list until the cleanup
            // in finishUpdate, even if the view is rebound to other positions.
            mCleanupList.add(holder.image.attacher)

            // useView and onViewRemoved read the holder back from this tag, so every view created
            // here must carry one.
            holder.root.tag = holder
            return holder.root
        }

        val holder = VideoHolder(inflater, container, false, mPeriodicUpdater, this)
        holder.root.tag = holder
        return holder.root
    }

    /**
     * {@inheritDoc}
     */
    override fun useView(context: Context, view: View, position: Int, type: Int) {
        val holder = view.tag as PageViewHolder

        holder.setInfo(images[position])
        // Entries live from binding until onViewRemoved, so onPageSelected only finds pages that
        // are currently bound.
        mHolderCache.put(position, holder)

        // A page that is bound after it was selected gets activated here, because onPageSelected
        // found no cached holder for it at that time.
        if (position == mActivePageIndex) {
            mActivePage = holder
            holder.activate()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewRemoved(container: ViewGroup, view: View, position: Int) {
        val holder = view.tag as PageViewHolder

        holder.setInfo(null)
        mHolderCache.remove(position)
    }

    /**
     * Returns file info for the assigned page.
     * @param position Position from which we want to return file info.
     * @return [AttachModel] assigned to this pager position, or null if the position is out of range.
     */
    fun getInfo(position: Int): AttachModel? {
        // Any position on an empty list, and any out-of-range position, yields null instead of
        // throwing.
        if (position < 0 || position >= images.size)
            return null

        return images[position]
    }

    /**
     * Remove info from the adapter and update all views in real time if needs to.
     * @param item Item to be removed.
     * @return Removed item index or -1 if item was not found.
     */
    fun remove(item: AttachModel): Int {
        // indexOf matches with equals(), so only the first equal item is removed.
        val i = images.indexOf(item)

        if (i < 0)
            return -1

        images.removeAt(i)
        notifyDataSetChanged()

        // The returned index can be passed back to addAt to restore the item in place.
        return i
    }

    /**
     * {@inheritDoc}
     */
    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        super.unregisterDataSetObserver(observer)
        // Unregistering an observer marks the attachers for release. The release itself waits
        // until finishUpdate, after the base class has done its own work.
        mNeedsCleanup = true
    }

    /**
     * {@inheritDoc}
     */
    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)

        // The cleanup runs once per unregister. Attachers of views created later are collected
        // again for the next cleanup.
        if (mNeedsCleanup) {
            mNeedsCleanup = false

            for (attacher in mCleanupList)
                attacher.cleanup()

            mCleanupList.clear()
        }
    }

    /**
     * Assigns list of attaches to the adapter.
     * @param attaches New adapter data.
     * @param chatName Name of the chat.
     */
    fun setData(attaches: List<AttachModel>, chatName: String) {
        images.clear()
        images.addAll(attaches)

        this.chatName = chatName
        notifyDataSetChanged()
    }

    /**
     * Inserts an attach at the given position.
     * @param removedIndex Position to insert the item at.
     * @param item Item to insert.
     */
    fun addAt(removedIndex: Int, item: AttachModel) {
        // The index must be in 0..size, or ArrayList throws.
        images.add(removedIndex, item)
        notifyDataSetChanged()
    }

    /**
     * Informs us that a page has been selected.
     * @param position Index of the currently selected page.
     */
    fun onPageSelected(position: Int) {
        val active = mActivePage
        // The holder is looked up before the early return and is used only when the index changes.
        val holder = mHolderCache.get(position)

        // Selecting the current index again does nothing. The index starts at 0, so a first
        // onPageSelected(0) is ignored as well.
        if (mActivePageIndex == position)
            return

        // The index is updated even when no holder is cached yet, so useView can activate the page
        // once it is bound.
        mActivePageIndex = position
        if (active != null) {
            mActivePage = null
            active.deactivate()
        }

        if (holder != null) {
            mActivePage = holder
            holder.activate()
        }
    }

    /**
     * Stops the periodic updates.
     */
    fun finish() {
        // The null token drops every pending callback and message, so no holder update runs after
        // this.
        mPeriodicUpdater.removeCallbacksAndMessages(null)
    }
}
