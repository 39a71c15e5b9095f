/*
 * Integer codes for media kinds, compared with the scanner's mediaType.
 */
package com.welmevik.app.ui.media

object MediaType {
    val IMAGE = 1
    val VIDEO = 2
}
