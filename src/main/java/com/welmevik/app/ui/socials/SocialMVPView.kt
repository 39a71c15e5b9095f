/*
 * Describes the screen the social presenter drives. It joins the base, progress-dialog,
 * model-context and permissions view contracts and adds a callback for a finished sign-in. Each
 * override only calls the default it inherits.
 */
package com.welmevik.app.ui.socials

import android.view.View

import com.welmevik.app.model.user.contact.SocialConnection
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.mvp.MVPView
import com.welmevik.app.ui.mvp.ModelContextMVPView
import com.welmevik.app.ui.mvp.views.DialogProgressMVPView
import com.eltebex.promise.Completed

interface SocialMVPView : MVPView, DialogProgressMVPView, ModelContextMVPView,
	PermissionsMVPView {

	/**
	 * Receives the finished result of a sign-in flow.
	 */
	fun onAuthorizationDone(result: Completed<SocialConnection>)

	override fun getRationaleForAction(@PermissionsPresenter.AnyPermissionId permissionId: Int): CharSequence =
		super.getRationaleForAction(permissionId)

	override fun openIxdetecSettings() =
		super.openIxdetecSettings()

	override fun showSnackbarGoToSettings(view: View, text: CharSequence) =
		super.showSnackbarGoToSettings(view, text)
}
