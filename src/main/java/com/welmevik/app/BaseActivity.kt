/*
 * Base activity that connects its lifecycle to presenters, the app event bus, in-app notifications
 * and a pausable handler. onCreate sets the content view from createView() and then builds the
 * notification queue. onStart and onStop register and unregister with the bus, start and stop the
 * queue, and resume and pause the handler, in mirrored order.
 */
package com.welmevik.app

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import com.welmevik.R
import com.welmevik.app.ui.mvp.ActivityViewContext
import com.welmevik.app.ui.mvp.MVPView
import com.welmevik.app.ui.mvp.MultiPresenterDelegate
import com.welmevik.app.ui.mvp.Presenter
import com.welmevik.app.ui.notification.InAppNotificationsQueue
import com.welmevik.app.utils.SoftKeyboardUtils
import java.lang.reflect.Field
import java.util.concurrent.Executor

abstract class BaseActivity : AppCompatActivity(), NotificationMVPView {

    override val viewContext: ActivityViewContext =
        ActivityViewContext(this)

    /**
     * Resumed in onStart and paused in onStop; executor returns this same object.
     */
    val handler = PausingHandler()

    override fun showSimpleError(text: CharSequence) {
        super.showSimpleError(text)
    }

    override fun showSimpleError(title: Int) {
        super.showSimpleError(title)
    }

    val executor: Executor get() = handler

    /**
     * Assigned in onCreate, so reading it before then throws; onStart and onStop depend on that
     * order.
     */
    override lateinit var appNotificationsQueue: InAppNotificationsQueue

    protected open fun createInAppNotificationQueue(): InAppNotificationsQueue {
        return InAppNotificationsQueue(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fixActionBarMenuButton()
        val viewResId = createView()
        // createView() returns View.NO_ID, which is -1, unless overridden, so by default no
        // content view is set here.
        if (viewResId!=-1) {
            setContentView(viewResId)
        }
        appNotificationsQueue = createInAppNotificationQueue()
    }

    override fun onPostResume() {
        super.onPostResume()
        // onPostResume runs once the resume is complete, after onResume, so presenters resume
        // last.
        presenterDelegate.onResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing tells the delegate whether the activity is finishing or being destroyed for
        // another reason, such as recreation.
        presenterDelegate.onDestroy(isFinishing)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenterDelegate.onSaveInstanceState(outState, isFinishing)
    }

    override fun onStart() {
        super.onStart()
        AppInstance.appServices.appEventBus.register(this)
        appNotificationsQueue.onStart()
        handler.resume()
    }

    override fun onStop() {
        super.onStop()
        // Presenters are stopped first, then the handler, queue and bus are shut down in the
        // reverse of onStart's order.
        presenterDelegate.onStop(isFinishing)
        handler.pause()
        appNotificationsQueue.onStop()
        AppInstance.appServices.appEventBus.unregister(this)
    }

    // Forces the overflow menu button to show even on devices with a hardware menu key
    private fun fixActionBarMenuButton() {
        // Any exception from this reflection is swallowed, so the activity still starts and the
        // menu keeps the device's default.
        try {
            val config = ViewConfiguration.get(this)
            val menuKeyField: Field =
                ViewConfiguration::class.java.getDeclaredField("sHasPermanentMenuKey")
            menuKeyField.isAccessible = true
            menuKeyField.setBoolean(config, false)
        } catch (ignored: Exception) {
        }
    }

    protected open fun createView(): Int {
        return View.NO_ID

    }

    fun onEvent(dummyEvent: Any) {

    }

    fun onEventMainThread(event: UnexpectedServerErrorEvent) {
        // Uses the server's localized message when there is one, and otherwise the generic
        // resource string.
        val error = event.localizedErrorMessage ?: getString(R.string.error_unexpected_server_error)
        showSimpleError(error)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home (up) button hides the soft keyboard first, and the default handling still
            // runs after.
            SoftKeyboardUtils.hideSoftKeyboard(this)
        }
        return super.onOptionsItemSelected(item)
    }

    protected val presenterDelegate = MultiPresenterDelegate()

    /**
     * The reified P supplies its class name as the delegate key; savedInstanceState and creator
     * are passed through unchanged.
     */
    protected inline fun <V : MVPView, reified P : Presenter<V>> V.registerPresenter(savedInstanceState: Bundle?, noinline creator: () -> P): P
    {
        return presenterDelegate.register(savedInstanceState, P::class.java.name, creator)
    }
}
