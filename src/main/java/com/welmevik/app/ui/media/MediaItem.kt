/*
 * Describes one image or video from the device and derives its thumbnail URI from the id, the
 * video flag and the orientation. Equality, hashing and the unique id all come from the item id
 * alone.
 */
package com.welmevik.app.ui.media

import com.welmevik.app.ui.media.provider.AttachProvider
import com.lannetia.ui.adapter.selectable.UniqueId

class MediaItem(
    val itemId: Long,
    val mediaType: Int,
    val itemUri: String,
    val mimeType: String,
    val duration: Int,
    orientation: Int
) : UniqueId<String> {
    val thumbnailUri = AttachProvider.createGalleryThumbnailURI(itemId, mediaType == MediaType.VIDEO, orientation)

    override val uniqueId get() = itemId.toString()

    override fun equals(other: Any?) = other is MediaItem && other.itemId == itemId

    override fun hashCode() = itemId.hashCode()
}
