/*
 * Hosts the encryption key screens for one chat, starting with the key list. The chat id arrives
 * as an intent extra and is passed to KeyListFragment. When a listed key is opened, the list is
 * hidden and an import or export fragment is pushed on top with a back stack entry. Pressing back
 * then shows the list again.
 */
package com.welmevik.app.ui.encryption

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.app.CommandActivity
import com.welmevik.app.ModelFragment

class KeyListActivity : CommandActivity(), OpenKeyListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the list itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, keyListFragment, KEY_LIST_TAG)
                    .commit()
        }
    }

    override fun openKey(key: EncryptionKeyVo) {
        // A key with no stored value can only be imported from its stamp; a key with a value is
        // shown for export.
        val nextFragment: ModelFragment = if (key.key == null) {
            KeyImportFragment.create(key.stamp)
        } else {
            KeyExportFragment.create(key.key)
        }
        supportFragmentManager.beginTransaction()
                .hide(keyListFragment)
                .add(android.R.id.content, nextFragment)
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit()
    }

    private val keyListFragment: KeyListFragment by lazy(LazyThreadSafetyMode.NONE) {
        // A restored fragment is reused by tag, so the hide in openKey hits the fragment actually
        // on screen; a missing chat id extra gives -1.
        supportFragmentManager.findFragmentByTag(KEY_LIST_TAG) as? KeyListFragment
                ?: KeyListFragment.create(intent.getLongExtra(EXTRA_CHAT_ID, -1))
    }

    companion object {

        val EXTRA_CHAT_ID = "chatId"

        private const val KEY_LIST_TAG = "keyList"

        fun create(context: Context, chatId: Long): Intent {
            return Intent(context, KeyListActivity::class.java).apply {
                putExtra(EXTRA_CHAT_ID, chatId)
                // Also sets the boolean extra com.ixdetec.app.isSecure to true.
                putExtra("com.ixdetec.app.isSecure", true)
            }
        }
    }
}
