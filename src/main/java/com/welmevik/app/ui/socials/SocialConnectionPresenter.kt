/*
 * Runs at most one sign-in flow for the social screen by holding a child AuthorizationPresenter
 * and passing its lifecycle on. authorize, deauthorize and requestInvitePermission fail with
 * CancellationException while a flow is held, and otherwise create one through beginAuth.
 * onAuthDone or onDestroy must release that flow before another can begin. onStart and onStop
 * reach the child only while it exists, and isStarted records whether it has been started, so it
 * is never started or stopped twice.
 */
package com.welmevik.app.ui.socials

import android.content.Intent

import com.welmevik.app.command.persistent.CheckAddressBookCommand
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.mvp.Presenter
import com.welmevik.utils.thenEnv
import com.eltebex.promise.Promise

import java.util.concurrent.CancellationException

class SocialConnectionPresenter(private val model: AnyAppModel) : Presenter<SocialMVPView> {

	private var view: SocialMVPView? = null

	private var authorization: AuthorizationPresenter? = null

	/**
	 * True only between a child's onStart and its matching onStop.
	 */
	private var isStarted: Boolean = false

	override fun onStart(view: SocialMVPView) {
		this.view = view
		val authorization = this.authorization
		// With no flow the view is only remembered; beginAuth starts a later flow with it.
		if (authorization != null && !isStarted) {
			isStarted = true
			authorization.onStart(view)
		}
	}

	override fun onStop() {
		this.view = null
		val authorization = this.authorization
		if (authorization != null && isStarted) {
			isStarted = false
			authorization.onStop()
		}
	}

	override fun onCreate() {
		assert(authorization == null)
	}

	/**
	 * The child is stopped first if it is running, then released and destroyed.
	 */
	override fun onDestroy() {
		authorization?.let {
			if (isStarted) {
				isStarted = false
				it.onStop()
			}
			authorization = null
			it.onDestroy()
		}
	}

	fun authorize(contact: SocialConnection): Promise<SocialConnection> {
		if (authorization != null)
			return Promise.failed(CancellationException())

		val promise = beginAuth(contact).authorize()
		// When the sign-in yields a load-contacts command for the result, that command is added to
		// the command processor.
		promise.thenEnv(model) { env ->
			val addContact = AuthorizationUtils.createLoadContacts(result)
			if (addContact != null)
				env.pCommandProcessor.add(addContact)
		}
		return promise
	}

	fun deauthorize(contact: SocialConnection): Promise<SocialConnection> {
		if (authorization != null)
			return Promise.failed(CancellationException())

		return beginAuth(contact).deauthorize()
	}

	fun requestInvitePermission(contact: SocialConnection): Promise<SocialConnection> {
		if (authorization != null)
			return Promise.failed(CancellationException())

		return beginAuth(contact).requestInvitePermission()
	}

	/**
	 * createAuth must return a flow for this contact, or !! throws; the child is created, and is
	 * started only when a view is attached.
	 */
	private fun beginAuth(contact: SocialConnection): AuthorizationPresenter {
		assert(authorization == null)
		val authorization = AuthorizationUtils.createAuth(model, contact)!!
		authorization.onCreate()
		view?.let { view ->
			this.isStarted = true
			authorization.onStart(view)
		}
		this.authorization = authorization
		return authorization
	}

	fun onAuthDone() {
		assert(authorization != null)
		authorization?.let {
			// The field is cleared before the child is stopped and destroyed, so the presenter
			// accepts a new request afterwards.
			this.authorization = null

			if (isStarted) {
				isStarted = false
				it.onStop()
			}

			it.onDestroy()
		}
	}

	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
		// False when no flow is held, so the caller handles the result itself.
		return authorization?.onActivityResult(requestCode, resultCode, data) ?: false
	}

	fun checkAddressBook() {
		model.call(
			CheckAddressBookCommand()
		)
	}

}
