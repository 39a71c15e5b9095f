// Stand-in for the messenger service's link preview (SmartLinkPreviewRequest): fetches the page and
// reads its title, site name, description and image from the Open Graph tags or the <title>.
package stubs.server

import com.zentemex.ixdetec.proto2.PBImage
import com.zentemex.ixdetec.proto2.PBSmartLink
import java.net.HttpURLConnection
import java.net.URL

object LinkPreview {
    private const val MAX_PAGE = 512 * 1024
    private const val TYPE_BASE = 1
    private const val TYPE_PHOTO = 2

    /** The preview of link, or null when it cannot be fetched (the answer then has no smartLink). */
    fun fetch(link: String): PBSmartLink? = try {
        val url = URL(if (link.contains("://")) link else "http://$link")
        if (url.protocol != "http" && url.protocol != "https") null
        else {
            val c = url.openConnection() as HttpURLConnection
            c.connectTimeout = 5000
            c.readTimeout = 5000
            c.instanceFollowRedirects = true
            if (c.responseCode !in 200..299) null
            else {
                val mime = c.contentType ?: ""
                val final = c.url.toString()
                if (mime.startsWith("image/"))
                    PBSmartLink.Builder().type(TYPE_PHOTO).canonicalLink(final)
                        .image(PBImage.Builder().imageUrl(final).build()).build()
                else {
                    val page = c.inputStream.use { String(it.readNBytes(MAX_PAGE), Charsets.UTF_8) }
                    val image = meta(page, "og:image")
                    PBSmartLink.Builder().type(TYPE_BASE)
                        .canonicalLink(meta(page, "og:url") ?: final)
                        .siteName(meta(page, "og:site_name") ?: c.url.host)
                        .title(meta(page, "og:title") ?: Regex("(?is)<title[^>]*>(.*?)</title>").find(page)?.groupValues?.get(1)?.trim())
                        .text(meta(page, "og:description") ?: meta(page, "description"))
                        .image(image?.let { PBImage.Builder().imageUrl(URL(c.url, it).toString()).build() })
                        .build()
                }
            }
        }
    } catch (e: Exception) {
        null
    }

    private fun meta(page: String, name: String): String? {
        val tag = Regex("(?is)<meta[^>]+(?:property|name)\\s*=\\s*[\"']${Regex.escape(name)}[\"'][^>]*>").find(page)?.value
            ?: return null
        return Regex("(?is)content\\s*=\\s*[\"']([^\"']*)[\"']").find(tag)?.groupValues?.get(1)?.trim()
    }
}
