/*
 * Runs the add-email flow inside one frame container. With no incoming contact it starts at
 * EnterEmailFragment, whose submission replaces it with AddConfirmedContactFragment on the back
 * stack; with an incoming contact it opens AddConfirmedContactFragment straight away. When that
 * fragment reports the contact as added, the activity returns it under EXTRA_CONTACT with
 * RESULT_OK and finishes.
 */
package com.welmevik.app.ui.socials.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.ui.auth.AddConfirmedContactFragment

class AddEmailAccountActivity : CommandActivity(),
        EnterEmailFragment.OnEmailSubmittedListener,
        AddConfirmedContactFragment.OnContactAddedListener {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.util_empty_frame)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only on first creation: after recreation the fragment manager restores the fragment
        // already in R.id.wrapper, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            val incomingContact = intent.getStringExtra(EXTRA_CONTACT)
            val startFragment: Fragment = if (incomingContact == null) {
                EnterEmailFragment()
            } else {
                AddConfirmedContactFragment.newInstance(incomingContact, 2)
            }

            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.wrapper, startFragment)
                    .commit()
        }
    }

    override fun onEmailSubmitted(email: String) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.wrapper, AddConfirmedContactFragment.newInstance(email, 2))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit()
    }

    override fun onContactAdded(contact: String) {
        val result = Intent()
        result.putExtra(EXTRA_CONTACT, contact)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        const val EXTRA_CONTACT = "socials.contact"

        /**
         * A null contact still puts the extra, but getStringExtra then reads null, so onCreate
         * starts at email entry.
         */
        fun newIntent(context: Context, contact : String?): Intent {
            return Intent(context, AddEmailAccountActivity::class.java).apply {
                putExtra(EXTRA_CONTACT, contact)
            }
        }
    }
}
