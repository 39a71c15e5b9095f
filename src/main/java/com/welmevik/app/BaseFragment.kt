/*
 * Base fragment that forwards its lifecycle to its own presenter delegate and pauses its handler
 * between onStop and onStart. Notifications, the action bar and progress dialogs come from the
 * host activity. That host must be a BaseActivity that also implements DialogProgressMVPView.
 * Intents started from here get a secure flag copied from the host, unless they already carry one.
 */
package com.welmevik.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.welmevik.app.ui.isSecure
import com.welmevik.app.ui.mvp.ContextMVPView
import com.welmevik.app.ui.mvp.FragmentViewContext
import com.welmevik.app.ui.mvp.MVPView
import com.welmevik.app.ui.mvp.MultiPresenterDelegate
import com.welmevik.app.ui.mvp.Presenter
import com.welmevik.app.ui.mvp.views.DialogProgressMVPView
import com.welmevik.app.ui.notification.InAppNotificationsQueue
import java.util.concurrent.Executor

abstract class BaseFragment: Fragment(), DialogProgressMVPView, ContextMVPView, NotificationMVPView {

    val handler:PausingHandler = PausingHandler()

   val executor: Executor get() = handler


    override val viewContext: FragmentViewContext = FragmentViewContext(this)

    /**
     * requireActivity() throws when the fragment is detached, so these work only while it is
     * attached.
     */
    val applicationContext: Context
        get() = requireActivity().applicationContext

    val application: Application
        get() = requireActivity().application

    /**
     * Casts the host, so a host that is not a BaseActivity fails with ClassCastException.
     */
    override val appNotificationsQueue: InAppNotificationsQueue
        get() = (activity as BaseActivity).appNotificationsQueue

    protected fun getSupportActionBar(): ActionBar? = (activity as BaseActivity).supportActionBar

    protected val presenterDelegate = MultiPresenterDelegate()

    protected inline fun <V : MVPView, reified P : Presenter<V>> V.registerPresenter(savedInstanceState: Bundle?, noinline creator: () -> P): P
    {
        return presenterDelegate.register(savedInstanceState, P::class.java.name, creator)
    }

    override fun onResume() {
        super.onResume()
        presenterDelegate.onResume(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both onDestroyView and onDestroy notify the delegate, each passing whether the host
        // activity is finishing.
        presenterDelegate.onDestroy(requireActivity().isFinishing)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenterDelegate.onSaveInstanceState(outState, requireActivity().isFinishing)
    }

    override fun onStop() {
        super.onStop()
        presenterDelegate.onStop(requireActivity().isFinishing)
        handler.pause()
    }

    override fun onStart() {
        super.onStart()
        handler.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterDelegate.onDestroy(requireActivity().isFinishing)
        // Once destroyed, the fragment is handed to the app's ref watcher.
        AppInstance.getRefWatcher(requireActivity()).watch(this)
    }

    override fun startActivity(intent: Intent?) {
        if (intent != null) {
            // An extra the caller already set is kept; otherwise the host's isSecure() value is
            // copied in. A null intent reaches super unchanged.
            if (!intent.hasExtra("com.ixdetec.app.isSecure")) {
                intent.putExtra(
                    "com.ixdetec.app.isSecure",
                    requireActivity().isSecure()
                )
            }
        }
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        if (intent != null) {
            // Applies the same secure-flag rule as startActivity.
            if (!intent.hasExtra("com.ixdetec.app.isSecure")) {
                intent.putExtra(
                    "com.ixdetec.app.isSecure",
                    requireActivity().isSecure()
                )
            }
        }
        super.startActivityForResult(intent, requestCode)
    }

   /**
    * The host activity shows the progress, and tag and text are forwarded unchanged.
    */
   override fun showProgress(tag: String, text: Int) {
       (activity as DialogProgressMVPView).showProgress(tag, text)
    }

    override fun hideProgress(tag: String) {
        (activity as DialogProgressMVPView).hideProgress(tag)
    }
}
