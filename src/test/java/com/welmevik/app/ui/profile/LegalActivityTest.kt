/*
 * Opens LegalActivity, taps the privacy policy row, and builds HtmlActivity from the intent that
 * tap started. It then checks that the WebView loaded an asset that exists. It also checks that
 * the client hands an https link to an ACTION_VIEW intent instead of loading it.
 */
package com.welmevik.app.ui.profile

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.welmevik.R
import com.welmevik.app.model.TestUser
import com.welmevik.app.ui.faq.HtmlActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A legal page opens its document from the app's assets, and a link in it leaves the app.
 */
@RunWith(RobolectricTestRunner::class)
class LegalActivityTest {
    /**
     * The user is made current when the instance is built, before any activity starts.
     */
    private val user = TestUser().current()

    @Test
    fun privacyPolicyOpensFromAssetsAndLinksGoToTheBrowser() {
        val legal = Robolectric.buildActivity(LegalActivity::class.java).setup().get()
        legal.findViewById<View>(R.id.legal_privacy_policy).performClick()
        val page = Robolectric.buildActivity(HtmlActivity::class.java, shadowOf(legal).nextStartedActivity).setup().get()

        val web = page.findViewById<WebView>(R.id.root_view)
        val url = shadowOf(web).lastLoadedUrl
        assertEquals("file:///android_asset/privacy_policy.html", url)
        // read() returns -1 only at end of stream, so a result of 0 or more means the asset opened
        // and holds at least one byte.
        assertTrue(page.assets.open(url.substringAfter("android_asset/")).use { it.read() } >= 0)

        // A true result means the WebView does not load the link itself; the browser intent is
        // then taken from the application's shadow.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://example.org/terms"))
        val browser = shadowOf(user.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.org/terms", browser.dataString)
    }
}
