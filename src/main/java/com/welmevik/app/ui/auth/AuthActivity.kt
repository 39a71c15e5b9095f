/*
 * Runs the sign-in flow. A fresh start puts a RegistrationFragment in the wrapper frame. A phone
 * number submitted while online swaps in UnauthorizedEnterPinFragment on the back stack. The
 * update presenter is built in onCreate around a promise that onStart later resolves with the
 * bound service's network client. Dialog, progress and error callbacks are forwarded to the
 * default implementations of the MVP view interfaces.
 */
package com.welmevik.app.ui.auth

import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ixdetec.network.IxdetecClient
import com.welmevik.R
import com.welmevik.app.BaseActivity
import com.welmevik.app.coreService
import com.welmevik.app.services.AnyService
import com.welmevik.app.ui.main.ConnectivityStatusToActionBarListener
import com.welmevik.app.ui.main.SimpleUpdateAvailableMVPView
import com.welmevik.app.ui.main.UpdateAvailablePresenter
import com.welmevik.app.ui.mvp.views.NoInternetMVPView
import com.welmevik.app.ui.mvp.views.SimpleDialogProgressMVPView
import com.welmevik.app.ui.socials.phone.EnterPhoneFragment
import com.welmevik.utils.NetworkUtils
import com.eltebex.promise.Completion
import com.eltebex.promise.Promise

import sodium.Listener

class AuthActivity : BaseActivity(), EnterPhoneFragment.OnPhoneSubmittedListener,
        NoInternetMVPView, SimpleDialogProgressMVPView, SimpleUpdateAvailableMVPView {

    /**
     * The up arrow is shown only while the back stack holds an entry. For example, pushing the PIN
     * screen makes the count 1 and shows it, and popping back to 0 hides it.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        supportActionBar?.setDisplayHomeAsUpEnabled(supportFragmentManager.backStackEntryCount > 0)
        supportActionBar?.setHomeButtonEnabled(supportFragmentManager.backStackEntryCount > 0)
    }

    private var updateAvailablePresenter: UpdateAvailablePresenter? = null
    private var connectivityUpdateListener: Listener? = null

    override var isUpdateAvailableDialogShowing: Boolean = false
    override val dialogs: HashMap<String, DialogFragment> = HashMap()

    // Resolved with the service's network client on the first onStart, then cleared
    private var serverPromise: Completion<IxdetecClient>? = Promise.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.util_empty_frame)

        supportFragmentManager.addOnBackStackChangedListener(backStackListener)

        // Skipped on recreation, because the fragment manager restores the fragment it already had
        // and a second add would stack a duplicate RegistrationFragment.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.wrapper, RegistrationFragment())
                    .commit()
        }

        // The presenter gets the promise rather than the client, because the client comes from the
        // service only in onStart.
        updateAvailablePresenter = presenterDelegate.register(savedInstanceState,
                UpdateAvailablePresenter::class.java.name) {
            UpdateAvailablePresenter(serverPromise!!.promise)
        }
    }

    override fun onStart() {
        super.onStart()
        val svc = application.coreService.serviceBinder
        this.connectivityUpdateListener = svc.connectivityLogic.state.listen(executor,
                ConnectivityStatusToActionBarListener(this))
        // The promise is resolved on the first onStart and the field is then nulled. The ?. makes
        // later starts no-ops, so the client is handed over once per activity instance.
        this.serverPromise?.setResult(svc.network)
        this.serverPromise = null
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the listen in onStart, so connectivity updates stop while the activity is
        // stopped.
        this.connectivityUpdateListener?.unlisten()
    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onPhoneSubmitted(contact: String) {
        // An offline user stays on the phone screen and gets the no-internet error instead of
        // moving on.
        if (NetworkUtils.isOnline(this)) {
            // The four animations cover the forward and pop transitions. addToBackStack lets back
            // return to the phone entry fragment.
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.auth_slide_in_from_right,
                            R.anim.auth_slide_out_to_left,
                            R.anim.auth_slide_in_from_left,
                            R.anim.auth_slide_out_to_right)
                    .replace(R.id.wrapper, UnauthorizedEnterPinFragment.newInstance(contact))
                    .addToBackStack(null)
                    .commit()
        } else {
            showNoInternetError()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both interfaces give a default for this callback, so Kotlin demands an override. Each
     * default is called in turn, so either dialog's positive button reaches its handler.
     */
    override fun onPositiveButtonClicked(requestCode: Int) {
        super<NoInternetMVPView>.onPositiveButtonClicked(requestCode)
        super<SimpleUpdateAvailableMVPView>.onPositiveButtonClicked(requestCode)
    }

    override fun showUpdateAvailableNotify() {

    }

    override fun hideProgress(tag: String) {
        super<SimpleDialogProgressMVPView>.hideProgress(tag)
    }

    override fun onCancelled(requestCode: Int) {
        super<SimpleUpdateAvailableMVPView>.onCancelled(requestCode)
    }

    override fun showNoInternetError() {
        super<NoInternetMVPView>.showNoInternetError()
    }

    override fun showProgress(tag: String, textRes: Int) {
        super<SimpleDialogProgressMVPView>.showProgress(tag, textRes)
    }

    override fun showUpdateAvailableDialog(checkOnly: Boolean) {
        super<SimpleUpdateAvailableMVPView>.showUpdateAvailableDialog(checkOnly)
    }

    override fun onBackPressed() {
        // Runs after every back press, including one that only pops the PIN fragment.
        super.onBackPressed()
        AnyService.stopService(this)
    }

}
