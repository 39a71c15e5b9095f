/*
 * Lets the user add a confirmed contact. newInstance packs the contact and its mode into the
 * fragment arguments. createPresenter hands those arguments and the current user's app model to
 * AddConfirmedContactPresenter. The presenter's onContactAdded callback is passed on to the host
 * activity when it implements OnContactAddedListener.
 */
package com.welmevik.app.ui.auth

import android.os.Bundle
import com.welmevik.app.userContextManager

class AddConfirmedContactFragment : BasePinFragment<AddConfirmedContactMVPView, AddConfirmedContactPresenter>(),
    AddConfirmedContactMVPView {

    interface OnContactAddedListener {

        fun onContactAdded(contact: String)
    }

    override fun createPresenter(): AddConfirmedContactPresenter {
        // The !! throws if no user context is current when the presenter is created.
        val userContext = application.userContextManager.currentUserContext

        return AddConfirmedContactPresenter(requireContext(), arguments ?: Bundle(),
            userContext!!.appModel)
    }

    override fun onContactAdded(contact: String) {
        // A host activity that does not implement the listener gets no notice of the added
        // contact.
        if (activity is OnContactAddedListener) {
            (activity as OnContactAddedListener).onContactAdded(contact)
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(contact: String, mode: Int): AddConfirmedContactFragment {

            val addConfirmedContactFragment = AddConfirmedContactFragment()

            val args = Bundle()

            // Only mode 1 (phone) and mode 2 (e-mail) are supported
            when (mode) {
                // Any other mode, such as 3, throws before any arguments are set.
                2, 1 -> {
                    args.putString("contact", contact)
                    args.putInt("mode", mode)
                }

                else -> throw IllegalArgumentException()
            }

            addConfirmedContactFragment.arguments = args

            return addConfirmedContactFragment
        }
    }
}
