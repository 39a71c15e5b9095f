/*
 * Shows the PIN entry screen used before the user is authorized, with a RegAuthPresenter built
 * from the core service's connection and binder plus this fragment's arguments. The presenter
 * drives the flow through the view callbacks. The keyboard is hidden when auth is requested, the
 * host activity finishes on exit, and on success the activity hands over to NavigationActivity.
 */
package com.welmevik.app.ui.auth

import android.os.Bundle
import com.welmevik.app.coreService
import com.welmevik.app.ui.main.NavigationActivity
import com.welmevik.app.utils.SoftKeyboardUtils

class UnauthorizedEnterPinFragment : BasePinFragment<RegAuthMVPView, RegAuthPresenter>(), RegAuthMVPView {

    override fun createPresenter() =
            with(application.coreService) {
                RegAuthPresenter(requireContext(), requireArguments(), serviceConnection, serviceBinder)
            }

    override fun onAuthRequested() {
        // The keyboard hide is posted to the handler, so it runs after the current callback
        // returns rather than inside it.
        handler.post {
            SoftKeyboardUtils.hideSoftKeyboard(layout.pin)
        }
    }

    override fun exit() {
        requireActivity().finish()
    }


    override fun launchNavigationActivity() {

        // Navigation starts after 500 ms. Finishing right after startActivity removes this
        // activity from the back stack, so Back cannot return to the PIN screen.
        handler.postDelayed({
            requireActivity().startActivity(NavigationActivity.startFromAuth(requireActivity()))
            requireActivity().finish()
        }, 500)
    }

    companion object {
        @JvmStatic
        fun newInstance(contact: String) =
                UnauthorizedEnterPinFragment().apply {
                    // createPresenter reads these through requireArguments, which throws if no
                    // arguments were set, so build this fragment through newInstance.
                    arguments = Bundle()
                    arguments!!.putString("contact", contact)
                    arguments!!.putInt("mode", 1)
                }
    }
}
