/*
 * Shows a message's history in a sticky-header list. onCreate gets the presenter and asks it to
 * load from the fragment arguments. onCreateView binds the list to an adapter, and the presenter's
 * onHistoryLoaded callback fills that adapter.
 */
package com.welmevik.app.ui.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.model.history.MessageHistoryModel
import com.welmevik.app.ui.chat.messages.ChatMessageHistoryListAdapter
import com.welmevik.app.ui.mvp.views.NoInternetMVPView
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class MessageInfoFragment: ModelFragment(), NoInternetMVPView, MessageInfoView {
    private lateinit var presenter: MessageInfoPresenter<MessageInfoView>
    private lateinit var list: StickyListHeadersListView
    private lateinit var  messagesAdapter: ChatMessageHistoryListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is registered under its class name, and the lambda builds one from model
        // when needed.
        presenter = presenterDelegate.register(savedInstanceState, MessageInfoPresenter::class.java.name) {
            MessageInfoPresenter(model)
        }

        // Arguments must be set, as MessageInfoActivity does, or this throws.
        presenter.requestByArguments(arguments!!)
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.chat_view_history, container, false)
        list = view.findViewById(R.id.list)
        val activity = this.requireActivity()
        messagesAdapter = ChatMessageHistoryListAdapter(activity)

        list.adapter = messagesAdapter
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHistoryLoaded(historyMessages: List<MessageHistoryModel>) {
        // The data is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the adapter.
        messagesAdapter.setData(ArrayList(historyMessages))
    }
}
