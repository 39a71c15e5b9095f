/*
 * Hosts a one-slot fragment flow for adding a phone contact. With no contact extra it starts on
 * EnterPhoneFragment, and a submitted number swaps in AddConfirmedContactFragment; a launch intent
 * that already carries a contact opens that confirm step directly. When the confirm step reports
 * the added contact, the activity returns it to the caller with RESULT_OK and closes.
 */
package com.welmevik.app.ui.socials.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.welmevik.R;
import com.welmevik.app.CommandActivity;
import com.welmevik.app.ui.auth.AddConfirmedContactFragment;

public class AddPhoneAccountActivity extends CommandActivity implements EnterPhoneFragment.OnPhoneSubmittedListener, AddConfirmedContactFragment.OnContactAddedListener {

    /**
     * The same key carries the starting contact into this activity and the confirmed contact back
     * out in the result intent.
     */
    public static final String EXTRA_CONTACT = "socials.contact";

    public static Intent newIntent(Context context, String originalContact) {
        Intent intent = new Intent(context, AddPhoneAccountActivity.class);
        intent.putExtra(EXTRA_CONTACT, originalContact);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.util_empty_frame);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one in the wrapper.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String originalContact = intent.getStringExtra(EXTRA_CONTACT);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wrapper, originalContact == null ? new EnterPhoneFragment() : AddConfirmedContactFragment.newInstance(originalContact, 1))
                    .commit();
        }
    }

    @Override
    public void onPhoneSubmitted(String phoneNumber) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wrapper, AddConfirmedContactFragment.newInstance(phoneNumber, 1))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onContactAdded(String contact) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CONTACT, contact);
        setResult(RESULT_OK, intent);
        finish();
    }
}
