/*
 * Lets the user turn encryption on or off for one chat, replace its key, and see how many keys it
 * has. A presenter loads the chat model and key count and calls back through onChatModel and
 * showKeyCount. Each model update is mapped to one of three states, and the transitions table
 * picks the fragment change for each old-to-new state pair. The action-bar switch and the new-key
 * menu item both send an EnableEncryptionCommand. The switch stays disabled while a command runs,
 * and disabling or replacing a key first needs confirmation in a dialog.
 */
package com.welmevik.app.ui.encryption

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.FragmentTransaction
import com.welmevik.R
import com.welmevik.app.ChatId
import com.welmevik.app.CommandActivity
import com.welmevik.app.command.model.EnableEncryptionCommand
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.layouts.ProfileTwoTextRowLayout
import com.welmevik.utils.EncryptionUtils
import com.avast.android.dialogs.fragment.SimpleDialogFragment
import com.avast.android.dialogs.iface.INegativeButtonDialogListener
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener
import java.io.Serializable

/**
 * Activity class for handling encryption settings
 *
 */
class EncryptionSettingsActivity : CommandActivity(), IPositiveButtonDialogListener, INegativeButtonDialogListener, ISimpleDialogCancelListener, EncryptionKeysCountMVPView {
    companion object {
        private const val EXTRA_CHAT_ID = "chat"
        private const val SAVE_KEY = "key"
        private const val SAVE_CURRENT_STATE = "currentState"
        /**
         * Request codes that tell the two confirmation dialogs apart in the shared dialog
         * callbacks.
         */
        private const val RC_CONFIRM_DISABLE: Int = 6535
        private const val RC_CONFIRM_CHANGE_KEY: Int = 7324

        /**
         * These values index both dimensions of transitions, so they must stay 0, 1 and 2.
         */
        private const val DISABLED = 0
        private const val ENABLED_UNKNOWN_KEY = 2
        private const val ENABLED_KNOWN_KEY = 1

        /**
         * Builds the only intent this activity reads its chat id from; onCreate casts that extra
         * without a null check.
         */
        fun newIntent(context: Context, chatId: ChatId): Intent {
            val intent = Intent(context, EncryptionSettingsActivity::class.java)
            intent.putExtra(EXTRA_CHAT_ID, chatId as Serializable?)
            intent.putExtra("com.ixdetec.app.isSecure", true)
            return intent
        }
    }

    private lateinit var encryptionCountLayout: ProfileTwoTextRowLayout

    private lateinit var encryptionListButton: View

    /**
     * Key currently shown by the export fragment; it is saved and restored with currentState so
     * both survive recreation.
     */
    private var key: String? = null
    private var switch: SwitchCompat? = null
    /**
     * Row index into transitions; it must describe the fragment now in key_container.
     */
    private var currentState = DISABLED

    /**
     * Indexed [old state][new state]. For example, DISABLED to ENABLED_KNOWN_KEY is [0][1] and
     * adds the export fragment. Known to known replaces the export fragment so a new key is shown,
     * while unknown to unknown does nothing.
     */
    private val transitions: Array<Array<EncryptionSettingsActivity.() -> Unit>> = arrayOf(
            // Disabled
            arrayOf(EncryptionSettingsActivity::nop, EncryptionSettingsActivity::addExportKeyFragment, EncryptionSettingsActivity::addImportKeyFragment),
            // Enabled-known key
            arrayOf(EncryptionSettingsActivity::removeFragment, EncryptionSettingsActivity::addExportKeyFragment, EncryptionSettingsActivity::addImportKeyFragment),
            // enabled-unknown key
            arrayOf(EncryptionSettingsActivity::removeFragment, EncryptionSettingsActivity::addExportKeyFragment, EncryptionSettingsActivity::nop)
    )

    /**
     * True until the first onPostResume; fragment changes made before that are committed without a transition animation
     */
    private var isOnResume = true

    private lateinit var chatModelAndEncryptionKeysCountPresenter: ChatModelAndEncryptionKeysCountPresenter

    /**
     * Turning the switch on acts at once, but turning it off only opens a confirmation dialog. The
     * switch stays unchecked until the dialog result refreshes the menu.
     */
    private val onCheckBoxListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            updateFromUser(true)
        } else {
            showConfirmDisableEncryptionDialog()
        }
    }

    /**
     * Implementation of {BaseActivity.onCreate}
     *
     * @param savedInstanceState {Bundle} previous instance state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setContentView(R.layout.encryption_settings)

        // Restoring the state keeps the next transition starting from the row that matches the
        // fragment restored in key_container.
        if (null != savedInstanceState) {
            key = savedInstanceState.getString(SAVE_KEY, null)
            currentState = savedInstanceState.getInt(SAVE_CURRENT_STATE, DISABLED)
        }



        // The key list row starts disabled and is enabled by showKeyCount once at least one key
        // exists.
        encryptionCountLayout = ProfileTwoTextRowLayout(findViewById<View>(R.id.encryption_list_button)).apply {
            text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.encryption_qr_blue, 0, 0, 0)
            text1.setText(R.string.profile_chat_encryption_keys_list)
            root.setEnabled(false)
            root.setOnClickListener {
                // A click before the chat model has loaded does nothing.
                val id = chatModelAndEncryptionKeysCountPresenter.chatModel?.id
                if (null != id) {
                    startActivity(KeyListActivity.create(this@EncryptionSettingsActivity, id))
                }
            }
        }

        encryptionListButton = findViewById(R.id.buttonPanel)

        // The lambda builds a presenter from model; it is registered under the presenter's class
        // name together with the saved state.
        chatModelAndEncryptionKeysCountPresenter = presenterDelegate.register(savedInstanceState,
                ChatModelAndEncryptionKeysCountPresenter::class.java.name)
        {
            ChatModelAndEncryptionKeysCountPresenter(model)
        }

        val chatId = intent.getSerializableExtra(EXTRA_CHAT_ID) as ChatId

        // Results arrive later through onChatModel and showKeyCount.
        chatModelAndEncryptionKeysCountPresenter.requestByChatId(chatId)
    }

    /**
     * Implementation of {BaseActivity.onSaveInstanceState}
     *
     * @param outState {Bundle} output state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(SAVE_CURRENT_STATE, currentState)
        outState.putString(SAVE_KEY, key)
    }

    /**
     * Implementation of {CommandActivity.onCreateOptionsMenu}
     *
     * @param menu {Menu} menu to create options menu in
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.encryption_settings, menu)

        val actionViewSwitchHandleMenuItem = menu.findItem(R.id.enable_encryption)

        val actionView = MenuItemCompat.getActionView(actionViewSwitchHandleMenuItem)
        // The switch is kept in a field so that onPrepareOptionsMenu can sync it with the model on
        // every menu refresh.
        switch = actionView.findViewById<View>(R.id.enable_encryption_switch) as? SwitchCompat
        return true
    }

    /**
     * Implementation of {CommandActivity.onPrepareOptionsMenu}
     *
     * @param menu {Menu} menu to prepare options menu
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        // Until the model loads, the chat counts as not private, so both menu items stay hidden.
        val isPrivate = chatModelAndEncryptionKeysCountPresenter.chatModel?.isPrivate ?: false

        val encryptionMenuItem = menu.findItem(R.id.enable_encryption)
        encryptionMenuItem?.setVisible(isPrivate)

        val newKeyMenuItem = menu.findItem(R.id.new_key)
        newKeyMenuItem.setVisible(isPrivate)

        // The listener is detached while the model value is set, so a programmatic change cannot
        // fire updateFromUser or the disable dialog.
        switch?.setOnCheckedChangeListener(null)
        switch?.setChecked(chatModelAndEncryptionKeysCountPresenter.chatModel?.isEncrypted ?: false)
        switch?.setOnCheckedChangeListener(onCheckBoxListener)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.new_key -> {
                showConfirmChangeKeyDialog()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A count of 0 shows "0" and leaves the list row disabled.
     */
    override fun showKeyCount(count: Long) {
        encryptionCountLayout.root.setEnabled(count > 0)
        encryptionCountLayout.text2.setText("$count")
    }

    /**
     * isChanged controls only the visibility of the button panel; the state and key are updated on
     * every call.
     */
    override fun onChatModel(chatModel: ChatModel, isChanged: Boolean) {
        if (isChanged) {
            val visibility = if (chatModel.isPrivate) View.VISIBLE else View.GONE
            encryptionListButton.setVisibility(visibility)
        }

        key = chatModel.encryptionKey?.key
        // The key parameter decides between ENABLED_KNOWN_KEY and ENABLED_UNKNOWN_KEY, and the
        // field was set just above so addExportKeyFragment can read it.
        moveToState(chatModel.isEncrypted, key)

        // Refreshes the menu so the switch and item visibility follow the new model.
        invalidateOptionsMenu()
    }

    override fun onPostResume() {
        super.onPostResume()
        isOnResume = false
    }

    override fun closeChat() {
        finish()
    }

    /**
     * The new key is generated locally and shown in the export fragment before the command is sent
     * with enabled set to true.
     */
    private fun onNewKey() {
        val model = chatModelAndEncryptionKeysCountPresenter.chatModel
        if (null != model) {
            key = EncryptionUtils.generateKey()
            moveToState(ENABLED_KNOWN_KEY)

            applyKey(model, key, true)
        }
    }

    private fun showConfirmChangeKeyDialog() {
        SimpleDialogFragment.createBuilder(this, supportFragmentManager)
                .setTitle(R.string.chat_encryption_create_new_key_caption)
                .setMessage(R.string.chat_encryption_create_new_key_help)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(RC_CONFIRM_CHANGE_KEY)
                .show()
    }

    private fun showConfirmDisableEncryptionDialog() {
        SimpleDialogFragment.createBuilder(this, supportFragmentManager)
                .setMessage(R.string.chat_encryption_turn_off)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(RC_CONFIRM_DISABLE)
                .show()
    }

    /**
     * Cancelling the disable dialog refreshes the menu, which sets the switch back to the model's
     * encrypted value.
     */
    override fun onCancelled(requestCode: Int) {
        when (requestCode) {
            RC_CONFIRM_DISABLE -> supportInvalidateOptionsMenu()
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int) {
        when (requestCode) {
            RC_CONFIRM_DISABLE -> updateFromUser(false)
            RC_CONFIRM_CHANGE_KEY -> onNewKey()
        }
    }

    /**
     * Same as cancelling: the menu refresh re-checks the switch, because encryption was not turned
     * off.
     */
    override fun onNegativeButtonClicked(requestCode: Int) {
        when (requestCode) {
            RC_CONFIRM_DISABLE -> supportInvalidateOptionsMenu()
        }
    }

    /**
     * Returns early when the request matches currentState. Otherwise it sends a command with no
     * key; the state is moved only later by onChatModel.
     */
    private fun updateFromUser(checked: Boolean) {
        val enabled = currentState != DISABLED

        if (checked == enabled) {
            return
        }

        if (checked) {
            onEncryptionSettings(true, null)
        } else {
            if (!checked) {
                onEncryptionSettings(false, null)
            }
        }
    }

    /**
     * Enabled with key null gives ENABLED_UNKNOWN_KEY (2), enabled with a key gives
     * ENABLED_KNOWN_KEY (1), and disabled gives DISABLED (0), whatever the key.
     */
    private fun moveToState(enabled: Boolean, key: String?) {
        val newState: Int = if (enabled) {
            if (key == null) {
                ENABLED_UNKNOWN_KEY
            } else {
                ENABLED_KNOWN_KEY
            }
        } else {
            DISABLED
        }

        moveToState(newState)
    }

    private fun moveToState(newState: Int) {
        // The transition must run before currentState is updated, because the row is chosen by the
        // old state.
        transitions[currentState][newState](this)
        currentState = newState
    }


    /**
     * Skips the command when the model already has the requested encryption setting, or when no
     * model is loaded yet.
     */
    private fun onEncryptionSettings(enabled: Boolean, key: String?) {
        val model = chatModelAndEncryptionKeysCountPresenter.chatModel
        if (null != model) {
            if (model.isEncrypted == enabled) {
                return
            }

            applyKey(model, key, enabled)
        }
    }

    /**
     * The switch is disabled while the command runs. The callback passed to then enables it again
     * only for private chats.
     */
    private fun applyKey(chatModel: ChatModel, key: String?, enabled: Boolean) {
        switch?.setEnabled(false)

        model.promise(EnableEncryptionCommand(chatModel.id, key, enabled)).then(executor, {
            switch?.setEnabled(chatModel.isPrivate)
        })
    }


    /**
     * The transition handlers are reached only through function references in transitions, hence
     * the suppression.
     */
    @Suppress("unused")
    internal fun nop() {
    }

    @Suppress("unused")
    internal fun removeFragment() {
        with(supportFragmentManager) {
            findFragmentById(R.id.key_container)?.let {
                // Does nothing when key_container is empty. commitNow applies the removal before
                // the state field changes.
                beginTransaction().remove(it).setTransition(transition).commitNow()
            }
        }
    }


    @Suppress("unused")
    internal fun addExportKeyFragment() {
        with(supportFragmentManager) {
            // The key must be non-null here. It is reached only for ENABLED_KNOWN_KEY, which is
            // entered only after key is set.
            beginTransaction().replace(R.id.key_container, KeyExportFragment.create(key!!)).setTransition(transition).commitNow()
        }
    }

    @Suppress("unused")
    internal fun addImportKeyFragment() {
        with(supportFragmentManager) {
            // If the model is missing, the fragment gets an empty stamp and chat id -1.
            val stamp = chatModelAndEncryptionKeysCountPresenter.chatModel?.encryptionStamp ?: ByteArray(0)
            val chatId = chatModelAndEncryptionKeysCountPresenter.chatModel?.id ?: -1L
            val fragment = KeyImportFragment.create(stamp, chatId = chatId)

            beginTransaction().replace(R.id.key_container, fragment).setTransition(transition).commitNow()
        }
    }

    /**
     * No animation while the activity is first being shown, and a fade for changes after the first
     * onPostResume.
     */
    private val transition: Int
        get() = if (isOnResume) {
            FragmentTransaction.TRANSIT_NONE
        } else {
            FragmentTransaction.TRANSIT_FRAGMENT_FADE
        }
}
