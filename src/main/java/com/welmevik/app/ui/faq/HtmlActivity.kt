/*
 * Shows one bundled HTML document full screen in a WebView built in code. The caller picks the
 * document by its Documents ordinal and may add a section suffix. onCreate resolves both, sets the
 * title and loads the joined URL. Every link the page tries to follow is handed to an external
 * app, and the WebView's lifecycle follows the activity's.
 */
package com.welmevik.app.ui.faq

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welmevik.R
import com.welmevik.app.BaseActivity
import com.welmevik.common.WebViewUtils

class HtmlActivity : BaseActivity() {
    companion object {
        const val EXTRA_ASSERT = "assert_file"
        const val EXTRA_SECTION = "assert_section"

        /**
         * onCreate reads both extras back; a null section is stored and later treated as empty.
         */
        @JvmStatic
        fun newIntent(context: Context, htmlDocEnumOrder: Int, toSection:String? = null): Intent
            = Intent(context, HtmlActivity::class.java).apply {
                putExtra(EXTRA_ASSERT, htmlDocEnumOrder)
                putExtra(EXTRA_SECTION, toSection)
        }
    }

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra yields 0, which is FAQ; an ordinal outside the enum throws.
        val document = Documents.values()[intent.getIntExtra(EXTRA_ASSERT, 0)]
        val section = intent.getStringExtra(EXTRA_SECTION) ?: ""
        supportActionBar?.setTitle(document.titleRes)
        createWebView()
        // createWebView must run before this, because webView is lateinit.
        setContentView(webView)
        webView.loadUrl("${document.filePath}$section")
    }

    private fun createWebView() {
        webView = WebView(applicationContext)
        webView.id = R.id.root_view
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        WebViewUtils.setDefaultSettings(webView)

        // Set after the shared defaults, so JavaScript stays off whatever those defaults contain.
        webView.settings.javaScriptEnabled = false
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    // NEW_TASK is needed because the intent is started from the application
                    // context, not from the activity.
                    applicationContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                    // No installed app can handle this link; stay on the page.
                }

                // Returning true stops the WebView from loading any link itself, even when no app
                // handled it.
                return true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.stopLoading()
        webView.removeAllViews()
        webView.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
