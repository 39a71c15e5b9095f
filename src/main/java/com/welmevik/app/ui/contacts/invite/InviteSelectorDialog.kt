/*
 * Shows a scrollable list of external contacts so the user can pick one to invite. create stores
 * the contact ids in the arguments. Once the view exists, request loads the matching contacts
 * through the current user's app model and hands them to the adapter on the UI executor. A pick or
 * a cancel goes to the first ResultListener found, checking the dialog itself, then its target
 * fragment, then its activity.
 */
package com.welmevik.app.ui.contacts.invite

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ixdetec.dao.ExternalContactVo
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.Env
import com.welmevik.app.Executors
import com.welmevik.app.core.context.UserContext
import com.welmevik.app.userContextManager
import com.lannetia.ui.layout.BetterScrollView
import com.lannetia.ui.recycler.NoScrollListRecyclerView
import kotlin.jvm.JvmStatic
import org.slf4j.LoggerFactory

class InviteSelectorDialog : DialogFragment(), InviteExternalContactsAdapter.InviteSelectListener {
    interface ResultListener {
        fun onContactSelected(vo: ExternalContactVo)
        fun onContactSelectionCancelled()
    }

    private var mList: NoScrollListRecyclerView? = null
    private var mUserContext: UserContext? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is captured once in onCreate. request depends on it being non-null and uses its app
        // model for the lookup.
        mUserContext = (AppInstance.instance as Application).userContextManager.currentUserContext
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout root must be a BetterScrollView or the cast throws. Its height is capped at
        // 80% of the screen.
        val view = inflater.inflate(R.layout.contacts_invite_selector, container, false) as BetterScrollView
        view.setAllowableHeight(height)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mList = view.findViewById<View>(R.id.list) as NoScrollListRecyclerView
        view.findViewById<TextView>(R.id.title).setText(R.string.action_select)
        // Loading starts only after mList is assigned, because onContactsLoaded dereferences it.
        request()
    }

    override fun onSelected(contact: ExternalContactVo) {
        dismiss()
        var fragment: Any? = targetFragment
        // The dialog itself comes first, then the target fragment, and the activity only when
        // neither is a ResultListener. If none of them implements it, nobody is notified.
        if ((this as Any) is ResultListener) fragment = this
        if (fragment !is ResultListener) fragment = activity
        if (fragment !is ResultListener) fragment = null
        (fragment as? ResultListener)?.onContactSelected(contact)
    }

    /**
     * Android calls onCancel for back presses and outside touches but not for dismiss(). A
     * selection therefore never reports a cancellation as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        var fragment: Any? = targetFragment
        if ((this as Any) is ResultListener) fragment = this
        if (fragment !is ResultListener) fragment = activity
        if (fragment !is ResultListener) fragment = null
        (fragment as? ResultListener)?.onContactSelectionCancelled()
    }

    private fun request() {
        mUserContext!!.appModel.promise { env: Env ->
            val args = requireArguments()
            // Missing ids and a null lookup both fall back to an empty list, so the adapter always
            // receives a list.
            val ids = args.getLongArray(EXTRA_CONTACTS)
            (if (ids == null) null else env.managers.externalContacts.getByIds(ids))
                    ?: emptyList()
        }
                .then(Executors.UI) {
                    // Any exception from reading the result or filling the list is only logged at
                    // debug level. It is not shown to the user and the list stays unset.
                    try {
                        onContactsLoaded(result)
                    } catch (e: Exception) {
                        LoggerFactory.getLogger("AnyApp").debug("", e)
                    }
                }
    }

    private fun onContactsLoaded(result: List<ExternalContactVo>) {
        mList!!.setAdapter(InviteExternalContactsAdapter(result, this))
    }

    private val height: Int
        get() = resources.displayMetrics.heightPixels * 8 / 10

    companion object {
        private val EXTRA_CONTACTS = "contacts"

        @JvmStatic
        fun create(inviteContactList: List<InviteContact>): InviteSelectorDialog {
            val dialog = InviteSelectorDialog()
            val args = Bundle()
            val count = inviteContactList.size
            val externalContactList = LongArray(count)
            for (i in 0 until count) {
                // Every contact must have an id, or this throws. The ids keep the order of the
                // list.
                externalContactList[i] = inviteContactList[i].id!!
            }
            args.putLongArray(EXTRA_CONTACTS, externalContactList)
            dialog.arguments = args
            return dialog
        }
    }
}
