/*
 * Builds the app-wide services once per construction. It configures the shared universal image
 * loader with a bounded memory cache and a disk cache that names files by hashed URIs. It also
 * plugs in the app's own downloader, decoder and disk cache wrapper, then creates the phone number
 * utility and the call service. The event bus is passed in rather than created here.
 */
package com.welmevik.app

import android.content.Context
import com.welmevik.app.calls.MobileCallService
import com.welmevik.app.ui.uil.AnyDiskCache
import com.welmevik.app.ui.uil.AnyImageDecoder
import com.welmevik.app.ui.uil.AnyImageDownloader
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.toHexLower
import com.nostra13.universalimageloader.cache.disc.DiskCache
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import de.greenrobot.event.EventBus
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

class AnyAppServices(
        context: Context,
        override val appEventBus: EventBus
) : AppServices {

    override val imageLoader: ImageLoader
    override val phoneNumberUtil: PhoneNumberUtil
    override val callService: MobileCallService

    /**
     * ImageLoader.getInstance() returns the process-wide singleton, so the init call below
     * configures the same instance that later getInstance() callers receive.
     */
    init {
        imageLoader = ImageLoader.getInstance().apply {
            // The default disk cache is built first so it can be wrapped by AnyDiskCache below; it
            // is bounded by both total size and file count.
            val diskCache: DiskCache = DefaultConfigurationFactory.createDiskCache(
                    context, AnyFileNameGenerator(), DISK_CACHE_SIZE, DISK_MAX_FILES
            )

            init(ImageLoaderConfiguration.Builder(context)
                    .taskExecutor(Executors.HTTP_NORMAL)
                    .taskExecutorForCachedImages(Executors.BITMAP)
                    .memoryCache(LRULimitedMemoryCache(CACHE_SIZE))
                    .imageDownloader(AnyImageDownloader(context))
                    .imageDecoder(AnyImageDecoder(context))
                    .diskCache(AnyDiskCache(context, diskCache))
                    .build())
        }

        phoneNumberUtil = PhoneNumberUtil.createInstance(context)
        callService = MobileCallService(context)
    }

    /**
     * Names disk-cache files by the lowercase hex MD5 of the image URI, so the same URI always
     * maps to the same file name whatever characters the URI contains.
     */
    private class AnyFileNameGenerator : FileNameGenerator {

        private val hasher = Hasher.getMD5Instance()

        override fun generate(imageUri: String) =
                hasher.encode(imageUri).asBytes().toHexLower()

    }

    companion object {
        /**
         * The memory cache takes a third of the heap limit, capped at 40 MiB: a 96 MiB heap gives
         * 32 MiB, a 256 MiB heap gives 40 MiB. The cap keeps the value within Int range before
         * toInt().
         */
        private val CACHE_SIZE = Math.min(
                40L * 1024L * 1024L,
                Runtime.getRuntime().maxMemory() / 3
        ).toInt()

        /**
         * 512 MiB disk cap, applied together with DISK_MAX_FILES as an entry-count limit.
         */
        private const val DISK_CACHE_SIZE = 512L * 1024 * 1024
        private const val DISK_MAX_FILES = 300


    }
}
