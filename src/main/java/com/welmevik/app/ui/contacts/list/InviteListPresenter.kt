/*
 * Builds the invite tab list and loads the external contacts for the selected tab. The list starts
 * with a synthetic connection with id 0 for "all contacts", followed by the sources of the current
 * InviteSourceModel. onCreate gets that model, either cached or requested, and listens for its
 * UPDATED events to rebuild the list. It also loads contacts for tab 0 and registers on the app
 * event bus, so that DAO events reload the current tab. Each result goes to the view as a KEEP
 * command. onDestroy detaches the model listener and unregisters from the bus.
 */
package com.welmevik.app.ui.contacts.list

import com.ixdetec.dao.ExternalContactVo
import com.welmevik.app.Executors
import com.welmevik.app.ExternalContactsDaoEvent
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.model.user.invite.InviteSourceModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState

import org.slf4j.LoggerFactory

/**
 * Invite list tab selection: an "all contacts" tab followed by every invite source.
 */
class InviteListPresenter(private val appModel: AnyAppModel) : DebugPresenter<InviteListMVPView>() {
    private val log = LoggerFactory.getLogger("Invites")
    /**
     * Change this only through onInviteSourceModelLoaded, which moves the UPDATED listener from
     * the old model to the new one.
     */
    var scModel: InviteSourceModel? = null
    /**
     * Rebuilds the tab list on every UPDATED event from the model being listened to.
     */
    private val inviteSourceModelListener = object : EventListener<InviteSourceModel, InviteSourceModel.Event> {
        override fun onEvent(model: InviteSourceModel, event: InviteSourceModel.Event) {
            onInviteSourceModel(model)
        }
    }
    private val allContactsSC: SocialConnection
    private val allSourcesPlusAll = ArrayList<SocialConnection>()
    private var selectedItem: SocialConnection? = null
    /**
     * Starts at 0, which matches the all-contacts connection, so the first load is for the all
     * tab.
     */
    private var selectedItemId: Long = 0

    init {
        // Synthetic confirmed connection with id 0 that stands for the "all contacts" tab
        val allContacts = SocialConnection.createPendingContact(0, 0L)
        allContacts.vo.id = 0L
        allContacts.vo.status = 1
        allContactsSC = allContacts
    }

    override fun onCreate() {
        super.onCreate()
        loadSocialConnections()
        // selectedItemId is still 0 here, so this loads the all-contacts tab.
        loadExternalContactsForTab(selectedItemId)
        appModel.eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null detaches the listener from the current model and clears scModel.
        onInviteSourceModelLoaded(null)
        appModel.eventBus.unregister(this)
    }

    fun selectTab(sc: SocialConnection) {
        val newId = sc.id
        // Selecting the id that is already selected does nothing, so no command is posted and
        // nothing is reloaded.
        if (selectedItemId != newId) {
            selectedItemId = newId
            selectedItem = sc
            log?.debug("Select Tab: {}", sc)
            viewState.post(ViewState.KEEP, UpdateSocialConnectionsListCommand(allSourcesPlusAll, sc))
            loadExternalContactsForTab(newId)
        }
    }

    private fun loadSocialConnections() {
        val inviteSourceStorage = appModel.storage.inviteSource
        val model = inviteSourceStorage.get()
        if (model == null) {
            // The isCreated check drops a reply that arrives after onDestroy, so no listener gets
            // attached to a destroyed presenter.
            inviteSourceStorage.request().then(Executors.UI) { if (isCreated) onInviteSourceModelLoaded(result) }
        } else
            onInviteSourceModelLoaded(model)
    }

    private fun onInviteSourceModelLoaded(model: InviteSourceModel?) {
        val oldModel = this.scModel
        // The old model is detached first, so a replaced model can no longer trigger rebuilds.
        oldModel?.removeListener(InviteSourceModel.Event.UPDATED, inviteSourceModelListener)
        this.scModel = model
        if (model != null) {
            model.addListener(InviteSourceModel.Event.UPDATED, inviteSourceModelListener)
            onInviteSourceModel(model)
        }
    }

    private fun onInviteSourceModel(inviteSourceModel: InviteSourceModel) {
        allSourcesPlusAll.clear()
        allSourcesPlusAll.add(allContactsSC)
        allSourcesPlusAll.addAll(inviteSourceModel.allSourceList)
        // The selection is kept if its id is still among the tabs. Example: tab 7 is selected and
        // source 7 disappears, so find returns null; selectTab then sets the id to 0, posts the
        // list and reloads the contacts.
        var newSelection = allSourcesPlusAll.find { it.id == selectedItemId }
        if (newSelection == null) {
            newSelection = allContactsSC
            selectTab(newSelection)
        }

        viewState.post(ViewState.KEEP, UpdateSocialConnectionsListCommand(allSourcesPlusAll, newSelection!!))
    }

    /**
     * Results are delivered on the UI executor in completion order, not request order; one for a
     * tab that is no longer selected is dropped.
     */
    private fun loadExternalContactsForTab(selectedItemId: Long) {
        // The parameter shadows the field, and the captured value is compared with the field on
        // delivery. Example: the user selects tab 5, then tab 9; if the reply for tab 5 arrives
        // later, 5 != 9 and it is dropped.
        appModel.promise { env -> env.managers.externalContacts.getInvites(selectedItemId) }
                .then(Executors.UI) { if (selectedItemId == this@InviteListPresenter.selectedItemId) onExternalContactsLoaded(result) }
    }

    private fun onExternalContactsLoaded(entries: List<ExternalContactVo>) {
        viewState.post(ViewState.KEEP, UpdateExternalContactListCommand(entries))
    }

    /**
     * This is called for ExternalContactsDaoEvent on the bus registered in onCreate, and it
     * reloads the tab that is selected now.
     */
    fun onEventMainThread(event: ExternalContactsDaoEvent) {
        loadExternalContactsForTab(selectedItemId)
    }

    /**
     * The command is given allSourcesPlusAll itself, not a copy, so a later rebuild clears and
     * refills the list it holds.
     */
    private inner class UpdateSocialConnectionsListCommand(val invites: List<SocialConnection>, val selected: SocialConnection) : KeepCommand<InviteListMVPView>() {

        override fun invoke(target: InviteListMVPView) {
            log?.debug("Selected: {}, SC Loaded: {}", selected, invites)
            target.updateInviteSourceModelUi(invites, selected)
        }
    }

    private inner class UpdateExternalContactListCommand(val contacts: List<ExternalContactVo>) : KeepCommand<InviteListMVPView>() {

        override fun invoke(target: InviteListMVPView) {
            log?.debug("EC Loaded: {}", contacts)
            target.updateExternalContacts(contacts)
        }
    }
}
