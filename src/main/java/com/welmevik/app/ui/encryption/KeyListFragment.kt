/*
 * Loads the encryption keys of one chat and lists them through KeyListAdapter. Loading runs
 * through a model promise on every onStart, showing progress until onLoaded fills the adapter.
 * Tapped keys are forwarded to the hosting activity through OpenKeyListener.
 */
package com.welmevik.app.ui.encryption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.R
import com.welmevik.app.ProgressFragment
import com.lannetia.ui.recycler.ListRecyclerView

class KeyListFragment : ProgressFragment(), OpenKeyListener {

    private lateinit var list: ListRecyclerView
    private lateinit var adapter: KeyListAdapter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        list = inflater.inflate(R.layout.key_list, container, false) as ListRecyclerView
        adapter = KeyListAdapter { key -> openKey(key) }
        list.adapter = adapter
        return list
    }

    override fun onStart() {
        super.onStart()
        // The list reloads on every start, so it reflects keys imported or changed on screens that
        // were opened over it.
        showProgress()
        model.promise { application ->
            application.managers.encryptionKeys.listByChatId(arguments!!.getLong(EXTRA_CHAT_ID))
        }.then(executor) { promise ->
            onLoaded(promise.result)
        }
    }

    private fun onLoaded(keys: List<EncryptionKeyVo>) {
        showContent()
        adapter.setData(keys)
    }

    override fun openKey(key: EncryptionKeyVo) {
        (activity as? OpenKeyListener)?.openKey(key)
    }

    companion object {

        private const val EXTRA_CHAT_ID = "chatId"

        fun create(chatId: Long): KeyListFragment {
            return KeyListFragment().apply {
                arguments = Bundle().apply {
                    putLong(EXTRA_CHAT_ID, chatId)
                }
            }
        }
    }
}
