/*
 * Robolectric tests of the app's executors. UI posts work to the main looper even from the main
 * thread. The HTTP pool, once every worker is busy, queues tasks by priority, with ties taken in
 * order of submission. HandlerExecutor holds commands until start and drops them after finish.
 * Queued work on the main looper runs only when the test idles it through its shadow.
 */
package com.welmevik.app

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.welmevik.app.utils.PriorityRunnable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExecutorsTest {

    @Test
    fun uiRunsOnTheMainLooperAndNeverInline() {
        var ranOn: Looper? = null
        // Under Robolectric the test runs on the main looper's thread, so an inline run would set
        // ranOn at once.
        Executors.UI.execute { ranOn = Looper.myLooper() }
        // Posted even from the main thread itself.
        assertNull(ranOn)

        val fromWorker = Thread { Executors.UI.execute { ranOn = Looper.myLooper() } }
        fromWorker.start()
        fromWorker.join()
        // Runs the tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper(), ranOn)
    }

    @Test
    fun httpTakesHigherPriorityFirstAndEqualPrioritiesInOrder() {
        val pool = Executors.HTTP as ThreadPoolExecutor
        val release = CountDownLatch(1)
        val busy = CountDownLatch(pool.maximumPoolSize)
        // Occupies the workers so the tasks submitted below stay in the queue; busy confirms that
        // every one has started.
        repeat(pool.maximumPoolSize) {
            pool.execute { busy.countDown(); release.await() }
        }
        try {
            assertTrue(busy.await(10, TimeUnit.SECONDS))
            val order = ArrayList<String>()
            val plain = Runnable { }
            Executors.HTTP_NORMAL.execute { order += "normal 1" }
            // A plain Runnable; queued[3] below shows the pool turns it into a PriorityRunnable.
            pool.execute(plain)
            Executors.HTTP_HIGH.execute { order += "high 1" }
            pool.execute(object : PriorityRunnable(PriorityRunnable.PRIORITY_LOW) { override fun run() {} })
            Executors.HTTP_HIGH.execute { order += "high 2" }

            val queued = ArrayList<Runnable>()
            // drainTo takes the tasks in the queue's priority order.
            pool.queue.drainTo(queued)
            // The tasks run here on the test thread; the cast holds for every element, wrapped
            // plain Runnables included.
            queued.forEach { (it as PriorityRunnable).run() }
            assertEquals(listOf("high 1", "high 2", "normal 1"), order)
            // A plain Runnable counts as normal, after the normal one given before it; low comes last.
            assertEquals(PriorityRunnable.PRIORITY_NORMAL, (queued[3] as PriorityRunnable).priority)
            assertEquals(PriorityRunnable.PRIORITY_LOW, (queued[4] as PriorityRunnable).priority)
        } finally {
            // Frees the blocked workers even when an assertion above fails.
            release.countDown()
        }
    }

    @Test
    fun handlerExecutorHoldsCommandsUntilStartAndDropsThemAfterFinish() {
        val executor = HandlerExecutor()
        val ran = ArrayList<Int>()
        executor.execute { ran += 1 }
        executor.execute { ran += 2 }
        // Commands 1 and 2, held until now, are handed to the handler.
        executor.start(Handler(Looper.getMainLooper()))
        executor.execute { ran += 3 }
        // Nothing has run yet: the handler's looper has not been idled.
        assertEquals(emptyList<Int>(), ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2, 3), ran)

        executor.execute { ran += 4 }
        // finish drops command 4, still pending, and the later command 5 is never run.
        executor.finish()
        executor.execute { ran += 5 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2, 3), ran)
    }
}
