/*
 * Lists the legal documents and opens each one in HtmlActivity when its row is tapped. The
 * activity acts as the click listener for the three rows wired in onCreate. onClick maps the
 * tapped view id to a Documents entry and passes that entry's ordinal, so the value sent depends
 * on the order of the Documents enum.
 */
package com.welmevik.app.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.faq.Documents
import com.welmevik.app.ui.faq.HtmlActivity

class LegalActivity : CommandActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.legal_list)

        findViewById<View>(R.id.legal_tos).setOnClickListener(this)
        findViewById<View>(R.id.legal_privacy_policy).setOnClickListener(this)
        findViewById<View>(R.id.legal_open_source).setOnClickListener(this)
    }

    override fun onClick(v: View) {

        // Views other than the three legal rows fall through without any action.
        when (v.id) {
            R.id.legal_tos -> startActivity(HtmlActivity.newIntent(this, Documents.TERMS_OF_SERVICE.ordinal))
            R.id.legal_privacy_policy -> startActivity(HtmlActivity.newIntent(this, Documents.PRIVACY_POLICY.ordinal))
            R.id.legal_open_source -> startActivity(HtmlActivity.newIntent(this, Documents.OPEN_SOURCE_ATTRIBUTIONS.ordinal))
        }
    }

    companion object {

        /**
         * Only builds the intent; the caller must start it.
         */
        fun startIntent(context: Context): Intent {
            return Intent(context, LegalActivity::class.java)
        }
    }
}
