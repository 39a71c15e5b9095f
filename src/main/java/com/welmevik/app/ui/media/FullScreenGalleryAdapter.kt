/*
 * Supplies ViewPager pages from a list of media items. Images become zoomable PhotoViews, and
 * videos become an inflated layout with a thumbnail and a play button. Both load their picture
 * through the app's shared image loader with placeholders that depend on the media type. A
 * per-load listener shows the placeholder centred, then puts back the view's own scale type once
 * the bitmap arrives. Each page view is also its own key: instantiateItem adds the view and
 * returns it, and destroyItem removes that same view.
 */
package com.welmevik.app.ui.media

import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ui.UILOptions
import com.welmevik.app.ui.media.video.VideoActivity
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class FullScreenGalleryAdapter(
    private val pager: ViewPager
) : PagerAdapter() {

    /**
     * Replaced wholesale by setItemList. getItem and instantiateItem index straight into it, so
     * positions must lie within its size.
     */
    private var mediaItemList = emptyList<MediaItem>()
    /**
     * The image and video options differ only in the drawable shown for an empty URI, a failure
     * and while loading. resetViewBeforeLoading clears a reused view before the new load starts.
     */
    private val imageOptions = DisplayImageOptions.Builder()
        .cloneFrom(UILOptions.defaultOptions)
        .resetViewBeforeLoading(true)
        .showImageForEmptyUri(R.drawable.media_image_not_available)
        .showImageOnFail(R.drawable.media_image_not_available)
        .showImageOnLoading(R.drawable.media_image_not_available)
        .build()

    private val videoOptions = DisplayImageOptions.Builder()
        .cloneFrom(UILOptions.defaultOptions)
        .resetViewBeforeLoading(true)
        .showImageForEmptyUri(R.drawable.media_video_not_available)
        .showImageOnFail(R.drawable.media_video_not_available)
        .showImageOnLoading(R.drawable.media_video_not_available)
        .build()

    private var imageTapListener: PhotoViewAttacher.OnViewTapListener? = null

    override fun getCount(): Int {
        return mediaItemList.size
    }

    fun setItemList(itemList: List<MediaItem>) {
        mediaItemList = itemList
        notifyDataSetChanged()
    }

    fun setImageOnTapListener(listener: PhotoViewAttacher.OnViewTapListener) {
        imageTapListener = listener
    }

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val mediaItem = mediaItemList[position]
        val itemView = when (mediaItem.mediaType) {
            MediaType.IMAGE -> {
                PhotoView(parent.context).apply {
                    // The tap listener is read only here, when a page is built, so pages created
                    // before setImageOnTapListener keep the old listener.
                    setOnViewTapListener(imageTapListener)
                    tag = position
                    loadMediaImageByUri(mediaItem.itemUri, this, mediaItem.mediaType)
                }
            }
            MediaType.VIDEO -> {
                // Inflated with attachToRoot false because the view is added further down, with
                // match-parent size.
                val videoView = LayoutInflater.from(parent.context).inflate(R.layout.media_video_preview, parent, false) as FrameLayout
                val thumbView = videoView.findViewById<ImageView>(R.id.media_video_thumbnail)
                val playButton = videoView.findViewById<ImageView>(R.id.media_video_thumbnail_play_button)
                playButton.setOnClickListener {
                    // Play opens the video activity on the item's own URI, while the page itself
                    // shows only the thumbnail URI.
                    it.context.startActivity(VideoActivity.create(it.context, Uri.parse(mediaItem.itemUri), -1))
                }
                loadMediaImageByUri(mediaItem.thumbnailUri, thumbView, mediaItem.mediaType)
                videoView
            }
            else -> View(parent.context)
        }
        // Every item type produces a page view, and any unknown type gets a blank View, so the
        // pager never receives a missing page.
        parent.addView(itemView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT)
        return itemView
    }

    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        pager.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // This is true only for the exact view returned by instantiateItem, because that view is
        // the key.
        return view === obj
    }

    fun getItem(index: Int): MediaItem {
        return mediaItemList[index]
    }

    private fun loadMediaImageByUri(uri: String, imView: ImageView, mediaType: Int) {
        AppInstance.appServices.imageLoader.displayImage(uri, imView, if (mediaType == MediaType.VIDEO) videoOptions else imageOptions,
            object : ImageLoadingListener {
                // Each load creates its own listener, so this value belongs to one view and one
                // load. It is captured in onLoadingStarted and put back in onLoadingComplete. On
                // failure or cancel, the view stays at CENTER, so the fallback drawable keeps its
                // natural size.
                var initialScaleType: ImageView.ScaleType? = null

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason) {
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    (view as? ImageView)?.also {
                        it.scaleType = initialScaleType
                    }
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {
                }

                override fun onLoadingStarted(imageUri: String?, view: View?) {
                    (view as? ImageView)?.also {
                        initialScaleType = it.scaleType
                        // CENTER draws the placeholder at its own size instead of scaling it to
                        // fill the page.
                        it.scaleType = ImageView.ScaleType.CENTER
                    }
                }
            })
    }
}
