/*
 * Posts two tasks to UIApplication from a worker thread, then steps Robolectric's main looper to
 * check when and where they run. Neither task runs before the looper is idled, the undelayed one
 * runs on the main thread, and the delayed one runs only after 3000 ms of looper time.
 */
package mpview.bridge

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UIApplicationTest {

    @Test
    fun runsWhatItIsGivenOnTheUiThread() {
        val ran = ArrayList<String>()
        var thread: Thread? = null
        val worker = Thread {
            UIApplication.runOnUIAfter(3000L) { ran += "later" }
            UIApplication.runOnUI { thread = Thread.currentThread(); ran += "now" }
        }
        worker.start()
        worker.join()
        assertEquals(emptyList<String>(), ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("now"), ran)
        assertSame(Looper.getMainLooper().thread, thread)
        // Advancing the looper clock by exactly the 3000 ms delay is enough for the later task to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(listOf("now", "later"), ran)
    }
}
