/*
 * Drives the app's start as a phone makes it: the launcher intent goes to LauncherActivity, which
 * finishes and starts the next screen, and the test opens that screen in turn. With no signed-in
 * user the sign-in screen shows RegistrationFragment; with a saved uid the next screen is
 * NavigationActivity, which stays open.
 */
package com.welmevik.app

import android.content.Intent
import android.os.Looper
import com.welmevik.app.core.context.UserContextManager
import com.welmevik.app.ui.auth.AuthActivity
import com.welmevik.app.ui.auth.RegistrationFragment
import com.welmevik.app.ui.main.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start as a phone makes it: AppInstance, then LauncherActivity from the launcher's MAIN intent.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app get() = RuntimeEnvironment.getApplication() as AppInstance

    /** Launches LauncherActivity and returns the intent of the activity it started. */
    private fun launch(): Intent {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LauncherActivity::class.java)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, main).setup().get()
        // The launcher finishes right after it starts the next screen.
        assertTrue(launcher.isFinishing)
        // Robolectric records the started intent instead of launching it; the caller opens that
        // activity itself.
        return shadowOf(launcher).nextStartedActivity
    }

    @Test
    fun withNobodySignedInTheLauncherShowsTheSignInScreen() {
        val next = launch()
        assertEquals(AuthActivity::class.java.name, next.component!!.className)

        val auth = Robolectric.buildActivity(AuthActivity::class.java, next).setup().get()
        // Runs the pending main-thread work, including fragment transactions, before the fragments
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = auth.supportFragmentManager.fragments.filterIsInstance<RegistrationFragment>().single()
        assertTrue(shown.isVisible)
    }

    @Test
    fun withASignedInUserTheLauncherShowsNavigation() {
        // The user that a sign-in saved, restored as at the app's start.
        UserPrefs.get(app).edit().putLong("uid", 1000L).commit()
        app.userContextManager = UserContextManager(app)

        val next = launch()
        assertEquals(NavigationActivity::class.java.name, next.component!!.className)

        val navigation = Robolectric.buildActivity(NavigationActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Still open after the main looper has idled: it did not send the user elsewhere.
        assertFalse(navigation.isFinishing)
    }
}
