package com.welmevik.app.ui.profile.friend

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.ixdetec.network.requests.SearchUserRequest
import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.zbar.SimpleScannerActivity
import com.welmevik.layouts.ProfileSearchLayout
import com.welmevik.utils.IxdeTecIdLinkify
import com.zentemex.ixdetec.proto2.PBSearchUserResponse
import com.eltebex.promise.Promise
import java.util.Locale

/**
 * Finds a user by IxdeTec ID, typed or scanned from a QR code: a profile stored here is used as
 * it is, any other is asked of the server and stored. The host activity hears the user's id
 * through SearchResultListener.
 */
class SearchUserFragment : ModelFragment(), PermissionsMVPView {

    interface SearchResultListener {
        fun onSearchResult(user: Long)
    }

    private lateinit var layout: ProfileSearchLayout
    private lateinit var permissionsPresenter: PermissionsPresenter<PermissionsMVPView>
    private var searching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionsPresenter = presenterDelegate.register(savedInstanceState, PermissionsPresenter::class.java.name) {
            PermissionsPresenter<PermissionsMVPView>()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = ProfileSearchLayout(inflater, container, false)
        return layout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.submit.setOnClickListener { search(layout.searchPublicId.text) }
        layout.searchPublicId.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text)
                true
            } else {
                false
            }
        }
        layout.enterQr.setOnClickListener { permissionsPresenter.checkOrRequestPermission(6) }

        model.storage.users.request(model.userId).then(executor) {
            try {
                layout.myPublicId.text = IxdeTecIdLinkify.format(requireContext(), result.ixdetecId)
            } catch (e: Exception) {
                // The own id is only shown when it can be read.
            }
        }

        // An id handed in is looked up at once, but only on the first start.
        val ixdetecId = arguments?.getString(EXTRA_IXDETEC_ID)
        if (savedInstanceState == null && !ixdetecId.isNullOrEmpty()) {
            layout.searchPublicId.setText(IxdeTecIdLinkify.format(ixdetecId))
            search(ixdetecId)
        }
    }

    private fun search(text: CharSequence) {
        if (searching) {
            return
        }
        val ixdetecId = text.toString().trim().replace("-", "").uppercase(Locale.ROOT)
        if (!IxdeTecIdLinkify.RAW_IXDETEC_ID_PATTERN.matches(ixdetecId)) {
            showSimpleError(R.string.android_not_found)
            return
        }
        searching = true
        layout.submit.isEnabled = false
        val appModel = model
        appModel.promise { env ->
            env.database.managers.userProfiles.getUserProfileByIxdeTecId(ixdetecId)?.userId
        }.thenFlatten { local ->
            val userId = local.result
            if (userId != null) {
                Promise.succeeded(userId)
            } else {
                appModel.call(SearchUserRequest(ixdetecId), PBSearchUserResponse::class.java).thenFlatten { response ->
                    val profile = response.result!!.message.user
                    appModel.promise { env -> env.managers.profiles.savePbProfile(listOf(profile))[0].userId }
                }
            }
        }.thenFlatten { found ->
            // The user model is loaded before the profile screen opens.
            appModel.storage.users.request(found.result).then { it.result.id }
        }.then(executor) {
            searching = false
            layout.submit.isEnabled = true
            val userId = try {
                result
            } catch (e: Exception) {
                showSimpleError(R.string.android_not_found)
                return@then
            }
            (activity as? SearchResultListener)?.onSearchResult(userId)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionsPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) {
        startActivityForResult(SimpleScannerActivity.create(requireActivity()), RC_SCAN)
    }

    override fun onUserDeniedAction(requestCode: Int, userChoseNeverAsk: Boolean) {
        if (userChoseNeverAsk) {
            showSnackbarGoToSettings(layout.root, getRationaleForAction(requestCode))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SCAN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val id = extractIdFromScan(data.getStringExtra(SimpleScannerActivity.EXTRA_TEXT) ?: "")
                layout.searchPublicId.setText(id)
                search(id)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A profile QR code holds ixdetec://id/<ID>; any other text is taken as the ID itself.
     */
    private fun extractIdFromScan(scan: String): String {
        try {
            val uri = Uri.parse(scan)
            if (uri.scheme == "ixdetec" && uri.authority.equals("id", true)) {
                return uri.lastPathSegment ?: scan
            }
        } catch (ignored: Exception) {
        }
        return scan
    }

    companion object {

        private const val EXTRA_IXDETEC_ID = "ixdetecId"
        private const val RC_SCAN = 32149

        fun newInstance(ixdetecId: String): SearchUserFragment {
            return SearchUserFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_IXDETEC_ID, ixdetecId)
                }
            }
        }
    }
}
