/*
 * Checks the content-resolver helpers of com.welmevik.utils on a plain file uri: existence, size,
 * display name and real path, then that existence is false after deletion, for null, and for a
 * content uri no provider serves. isExists is called both as an extension of ContentResolver and
 * as a top-level function taking the resolver.
 */
package com.welmevik.utils

import android.app.Application
import android.content.ContentResolver
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentResolverTest {
    private val resolver: ContentResolver = RuntimeEnvironment.getApplication().contentResolver

    @Test
    fun localFilesAreFoundMeasuredAndNamed() {
        // The space in the name is percent-encoded in the uri, so getFileName has to return it
        // decoded.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "voice note.mp4").apply { writeBytes(ByteArray(1234)) }
        val uri = Uri.fromFile(file)

        assertTrue(resolver.isExists(uri.toString()))
        assertEquals(1234L, getFileSize(resolver, uri))
        assertEquals("voice note.mp4", getFileName(resolver, uri))
        assertEquals(file.path, resolver.getRealPathFromURI(uri))

        file.delete()
        assertFalse(isExists(resolver, uri.toString()))
        assertFalse(resolver.isExists(null))
        // A content uri that no provider serves does not exist either.
        assertFalse(resolver.isExists("content://com.welmevik.nothing/files/1"))
    }
}
