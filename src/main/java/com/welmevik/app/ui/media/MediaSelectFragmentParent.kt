/*
 * Callbacks and shared state that hosts of the media-selection fragments provide.
 */
package com.welmevik.app.ui.media

interface MediaSelectFragmentParent {
    fun showFullScreenPreview(position: Int)

    val mediaScanner: MediaScanner

    fun onSelectionDone(selectedAssets: Collection<MediaItem>)

    val selectionHolder: SelectionHolder<MediaItem>
}
