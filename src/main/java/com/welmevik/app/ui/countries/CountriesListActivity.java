/*
 * Hosts the country list fragment and returns the chosen code to the caller as an activity result.
 * The fragment reports the choice through OnCountrySelectedListener, and this activity passes it
 * on and closes.
 */
package com.welmevik.app.ui.countries;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.welmevik.R;
import com.welmevik.app.BaseActivity;

public class CountriesListActivity extends BaseActivity implements CountriesListFragment.OnCountrySelectedListener {
    public static final String RESULT_EXTRA_CODE = "RESULT_EXTRA_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.util_empty_frame);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wrapper, new CountriesListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like Back, and every menu item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onCountrySelected(String countryCode) {
        // The code goes back under RESULT_EXTRA_CODE with RESULT_OK; leaving by Back sets no
        // result here.
        Intent data = new Intent();
        data.putExtra(RESULT_EXTRA_CODE, countryCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
