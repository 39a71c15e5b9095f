/*
 * Binds a list of media items to square grid cells, each showing a thumbnail and either a
 * formatted duration (videos) or a selection checkbox (everything else). setItems swaps the list
 * and refreshes the grid. getView reuses a view through the Holder stored in its tag, records the
 * row's item on the holder and the checkbox, and loads the thumbnail at a size taken once from the
 * grid's column width. Checkbox changes go to the optional selectionHolder, which is also asked
 * for each row's checked state, so selection survives view reuse.
 */
package com.welmevik.app.ui.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView

import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ui.UILOptions
import com.welmevik.app.ui.getColumnWidthCompat
import com.welmevik.layouts.MediaThumbnailLayout
import com.lannetia.ui.adapter.SelectableAdapter
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware

import java.util.concurrent.TimeUnit

class ThumbnailsAdapter : SelectableAdapter<String, MediaItem>() {

	/**
	 * Optional. When null, checkbox changes are dropped and every row shows unchecked.
	 */
	var selectionHolder: SelectionHolder<MediaItem>? = null
		set(value) {
			if (field == value) return
			field = value
		}

	private var itemList: List<MediaItem> = emptyList()

	private val displayImageOptions = DisplayImageOptions.Builder()
			.cloneFrom(UILOptions.defaultOptions)
			.showImageOnFail(R.drawable.media_image_not_available)
			.showImageOnLoading(R.drawable.media_image_not_available)
			.showImageForEmptyUri(R.drawable.media_image_not_available)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build()

	private var imageSize: ImageSize? = null

	override fun getCount(): Int {
		return itemList.size
	}

	override fun getItem(position: Int): Any {
		return itemList[position]
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	override fun getView(position: Int, content: View?, parent: ViewGroup): View {
		val item = getItem(position) as MediaItem
		// A new view gets its checkbox listener only once. The listener reads the item from the
		// checkbox tag instead of capturing item, because the view is later rebound to other
		// positions.
		val holder = if (content == null) {
			val view =
					LayoutInflater.from(parent.context).inflate(R.layout.media_thumbnail, parent, false)
			Holder(view).also {
				view.tag = it
				it.item = item
				it.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
					val listItem = buttonView.tag as MediaItem
					if (isChecked) {
						selectionHolder?.addItem(listItem)
					} else {
						selectionHolder?.removeItem(listItem)
					}
				}
			}
		} else {
			content.tag as Holder
		}
		holder.item = item
		// Bind item with checkbox
		val checkbox = holder.checkbox
		// The tag must be set before isChecked, so that any listener call caused by this binding
		// acts on the current item.
		checkbox.tag = holder.item
		checkbox.isChecked = selectionHolder?.isSelected(item) ?: false

		val imageView = holder.image
		imageView.scaleType = ImageView.ScaleType.CENTER_CROP

		// Square cells sized by the grid column width, computed once
		val imageSize = imageSize ?: run {
			val gridSide = (parent as GridView).getColumnWidthCompat()
			ImageSize(gridSide, gridSide).also { this.imageSize = it }
		}

		if (MediaType.VIDEO == holder.item.mediaType) {
			holder.videoDuration.visibility = View.VISIBLE
			checkbox.visibility = View.GONE
			holder.videoDuration.text = formatDuration(holder.item.duration)
		} else {
			holder.videoDuration.visibility = View.GONE
			checkbox.visibility = View.VISIBLE
		}
		// update image
		AppInstance.appServices.imageLoader.displayImage(holder.item.thumbnailUri, ImageViewAware(holder.image), displayImageOptions, imageSize, null, null)
		return holder.root
	}

	fun setItems(dataSource: List<MediaItem>) {
		itemList = dataSource
		notifyDataSetChanged()
	}

	/**
	 * Whole days are dropped, and the hours field is printed only when it is non-zero. For
	 * example, 3,725,000 ms gives 01:02:05 and 65,000 ms gives 01:05.
	 */
	private fun formatDuration(durationMillis: Int): String {
		val hours = TimeUnit.MILLISECONDS.toHours(durationMillis.toLong()).toInt() % 24
		val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis.toLong()).toInt() % 60
		val seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis.toLong()).toInt() % 60
		return if (hours > 0) {
			java.lang.String.format("%02d:%02d:%02d", hours, minutes, seconds)
		} else {
			java.lang.String.format("%02d:%02d", minutes, seconds)
		}
	}

	private class Holder(root: View) : MediaThumbnailLayout(root) {
		lateinit var item: MediaItem
	}
}
