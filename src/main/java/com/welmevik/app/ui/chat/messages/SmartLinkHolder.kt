/*
 * Fills a smart-link preview layout from a SmartLinkProto. Photo links show a large rounded
 * thumbnail, and other links show a small rounded icon only when they carry an image URL. show()
 * sets the text and visibility of each part, moves the title down for photos, and places the host
 * name below the icon or the description. It then resizes root and its parent and requests layout,
 * so root must already have a parent View when it runs.
 */
package com.welmevik.app.ui.chat.messages

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.ui.UILOptions
import com.welmevik.app.ui.uil.RoundedBitmapDisplayer
import com.welmevik.layouts.SmartlinkPreviewLayout
import com.welmevik.proto.SmartLinkProto
import com.welmevik.utils.toPix
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType

class SmartLinkHolder(root: View) : SmartlinkPreviewLayout(root) {

  /**
   * Starts from the app's default loader options, then adds the photo corner radius and
   * placeholders: transparent while loading or when the URI is empty, and a "not available" image
   * on failure.
   */
  private val imageOptions = DisplayImageOptions.Builder().cloneFrom(UILOptions.defaultOptions)
      .displayer(RoundedBitmapDisplayer(root.resources.getDimension(R.dimen.chat_photo_layout_corner_radius)))
      .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
      .showImageOnLoading(R.drawable.transparent)
      .showImageForEmptyUri(R.drawable.transparent)
      .showImageOnFail(R.drawable.media_image_not_available)
      .build()

  /**
   * Cloned from imageOptions so the placeholders match, with only the corner radius changed for
   * the smaller icon.
   */
  private val iconOptions = DisplayImageOptions.Builder().cloneFrom(imageOptions)
      .displayer(RoundedBitmapDisplayer(root.resources.getDimension(R.dimen.chat_smart_link_icon_corner_radius)))
      .build()

  fun show(smartLinkAttach: SmartLinkProto) {

    val isPhoto = smartLinkAttach.type == SmartLinkProto.Type.Photo
    val imageUrl = smartLinkAttach.image?.url
    val text = smartLinkAttach.text
    val titleText = smartLinkAttach.title
    val siteName = smartLinkAttach.siteName
    val imageLoader = AppInstance.appServices.imageLoader

    imageThumbnail.visibility = if (isPhoto) View.VISIBLE else View.GONE
    icon.visibility = if (!isPhoto && !imageUrl.isNullOrEmpty()) View.VISIBLE else View.GONE

    title.text = titleText
    description.text = text
    hostName.text = siteName
    // The image goes to the view matching the link type. A non-photo link with no URL still loads
    // into the hidden icon.
    imageLoader.displayImage(imageUrl, (if (isPhoto) imageThumbnail else icon), if (isPhoto) imageOptions else iconOptions)

    title.visibility = if (titleText.isNullOrEmpty()) View.GONE else View.VISIBLE
    // The host name is hidden when it equals the title, ignoring case. For example, "News" and
    // "news" hide it, and two nulls also count as equal.
    hostName.visibility = if (titleText.equals(siteName, true)) View.GONE else View.VISIBLE
    description.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE

    (title.layoutParams as ViewGroup.MarginLayoutParams).let {
      // Only photo previews get a top margin above the title, 10 units converted through toPix.
      val topMargin = if (isPhoto) 10f.toPix(root.context) else 0
      it.setMargins(it.leftMargin, topMargin, it.rightMargin, it.bottomMargin)
      title.layoutParams = it
    }

    (hostName.layoutParams as RelativeLayout.LayoutParams)
        .apply { addRule(RelativeLayout.BELOW, if (icon.visibility == View.GONE) description.id else icon.id) }
        .let { hostName.layoutParams = it }

    // Photo previews stretch to fill the parent, while others wrap their content. Root and its
    // parent are both set so the bubble follows the preview size.
    val width = if (isPhoto) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
    (root.parent as View).layoutParams.width = width
    root.layoutParams.width = width
    (root.parent as View).requestLayout()


  }
}
