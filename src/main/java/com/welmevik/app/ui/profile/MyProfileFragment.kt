/*
 * Shows the signed-in user's own profile screen. The screen has a header with name, company and
 * avatar, a row with the user's IxdeTec ID, and buttons that open devices, FAQ, blocked users,
 * notification and chat settings, media files and legal screens. A presenter registered in
 * onCreate holds the loaded user model and delivers it through onUserModelUpdate, which fills the
 * header and ID row. The click handlers read that same presenter state and do nothing while it is
 * still null. A badge listener attached in onViewCreated and released in onDestroyView keeps an
 * unseen-device count on the devices button.
 */
package com.welmevik.app.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.MessageFormatHelper
import com.welmevik.app.ui.contacts.list.BlockedUserListActivity
import com.welmevik.app.ui.devices.DevicesActivity
import com.welmevik.app.ui.faq.Documents
import com.welmevik.app.ui.faq.HtmlActivity
import com.welmevik.app.ui.media.pics.AttachesActivity
import com.welmevik.app.ui.media.pics.PicsGallery
import com.welmevik.app.ui.profile.friend.IxdeTecIdSearchContextMenu
import com.welmevik.app.ui.profile.friend.FriendProfileActivity
import com.welmevik.layouts.ProfileTypeMeLayout
import com.welmevik.utils.IxdeTecIdLinkify
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.UserNameFormatter
import com.lannetia.ui.drawable.TextDrawable

import sodium.Listener

class MyProfileFragment : ModelFragment(), BasicUserMVPView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userNameFormatter = UserNameFormatter(requireContext())
        // The lambda builds the presenter over the fragment's model; the saved state and the
        // class-name key are handed to the delegate together with it.
        myProfilePresenter = presenterDelegate.register(savedInstanceState, BasicUserPresenter::class.java.name) {
            BasicUserPresenter<BasicUserMVPView>(model)
        }
        // Points the presenter at the current account's own id, the same id the header click
        // passes when it opens the profile screen.
        myProfilePresenter.userId = model.userId
    }

    private lateinit var layout: ProfileTypeMeLayout
    private var newAuthDeviceListener: Listener? = null

    /**
     * Lazy, so resources and context are only read once a nonzero count first arrives; one
     * drawable is reused for every later count, and only its text changes.
     */
    private val badgeDrawable by lazy {
        TextDrawable(resources.getDimension(R.dimen.badge_text_size), ContextCompat.getColor(requireContext(), R.color.badge_bg), ContextCompat.getColor(requireContext(), R.color.badge_text_color))
    }
    private lateinit var myProfilePresenter: BasicUserPresenter<BasicUserMVPView>
    private lateinit var userNameFormatter: UserNameFormatter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layout = ProfileTypeMeLayout(inflater, container, false)
        return layout.profileRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layout.profileMyDevicesButton.setOnClickListener { startActivity(DevicesActivity.showDeviceList(requireActivity())) }
        layout.profileFaqButton.setOnClickListener { startActivity(HtmlActivity.newIntent(requireActivity(), Documents.FAQ.ordinal)) }
        layout.profileBlockButton.setOnClickListener { startActivity(BlockedUserListActivity.startIntent(requireActivity())) }
        layout.profileNotifications.setOnClickListener { startActivity(Intent(requireActivity(), NotificationSettingsActivity::class.java)) }
        layout.profileChatSettings.setOnClickListener { startActivity(Intent(requireActivity(), ChatSettingsActivity::class.java)) }
        layout.profileMediaFilesButton.setOnClickListener {
            // Taps are ignored until the presenter has a user model with a non-null id.
            myProfilePresenter.userModel?.id?.let {
                startActivity(AttachesActivity.intentByUserId(requireActivity(), it))
            }
        }
        layout.profileLegal.setOnClickListener {
            startActivity(LegalActivity.startIntent(requireActivity()))
        }

        layout.baseInfo.apply {
            profileAvatar.setOnClickListener { _ ->
                myProfilePresenter.userModel?.let { userModel ->
                    userModel.avatarCompact?.let {
                        // The gallery opens only when the user has a compact avatar; otherwise the
                        // tap does nothing.
                        startActivity(PicsGallery.newIntent(requireContext(), userModel.id, 4))
                    }
                }
            }
            root.setOnClickListener {
                if (myProfilePresenter.userModel != null) {
                    startActivity(FriendProfileActivity.newIntent(requireContext(), model.userId))
                }
            }
        }

        layout.myIxdetecId.apply {
            profileContactLabel.setText(R.string.profile_my_ixdetec_id)
            icon.setImageResource(R.drawable.profile_ic_ixdetec)
            icon.visibility = View.VISIBLE
            root.setOnClickListener {
                // Does nothing until the user model has loaded and has an IxdeTec ID.
                val myIxdetecId = myProfilePresenter.userModel?.ixdetecId ?: return@setOnClickListener
                // The context menu receives the dashed form of the ID, not the raw value.
                val insertedDashes = EncryptionUtils.insertDashesWithInterval(myIxdetecId, 3)
                IxdeTecIdSearchContextMenu.create(insertedDashes).show(requireFragmentManager(), null)
            }
        }

        layout.apply {
            // These three rows exist in the shared layout but are kept hidden on this screen.
            applicationVersion.root.visibility = View.GONE
            serverAddress.root.visibility = View.GONE
            serverStatusConnection.root.visibility = View.GONE
        }

        // The returned handle is kept so onDestroyView can detach it; each view recreation
        // attaches a fresh listener that runs on executor and re-renders the badge for every
        // emitted count.
        newAuthDeviceListener = model.storage.badges.requestNewDevice().listen(executor) {
            setDeviceBadgeCount(it.value)
        }
    }

    private fun setDeviceBadgeCount(newDeviceCount: Int) {
        // The devices button's left drawable is kept as the first of compoundDrawables, and the
        // badge goes on the right; top and bottom are cleared. For example, a count of 0 removes
        // the badge, while a count of 3 sets formatBadgeCount(3) as the shared drawable's text and
        // shows it.
        layout.profileMyDevicesButton.setCompoundDrawablesWithIntrinsicBounds(
            layout.profileMyDevicesButton.compoundDrawables.first(),
            null,
            if (newDeviceCount == 0) null else badgeDrawable.also { it.text = MessageFormatHelper.formatBadgeCount(newDeviceCount) },
            null,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops badge updates from reaching the layout of a destroyed view.
        newAuthDeviceListener?.unlisten()
    }

    override fun onUserModelUpdate(user: UserModel?) {
        // A null update is ignored, so the previously shown values stay on screen.
        user ?: return

        layout.baseInfo.apply {
            profileName.text = userNameFormatter.format(user.firstName, user.lastName, null)
            profileCompany.text = user.company
            profileAvatar.setUserModel(user)
        }

        layout.myIxdetecId.apply {
            // The ID row shows the user's IxdeTec ID formatted through IxdeTecIdLinkify.
            contactName.text = IxdeTecIdLinkify.format(user.ixdetecId)
        }
    }

}
