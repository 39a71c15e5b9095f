/*
 * Tests the Promise library from outside. Steps chained with then and thenFlatten run on the
 * executor they are given, or on whichever thread completes the promise before them. A failure
 * passes through every later step as the same exception object. The tests also cover callback
 * order, coroutine-style async and await, whenAll and thenComplete. Each test instance gets two
 * single-thread executors whose threads are named "disk" and "ui", so recording the current thread
 * name shows where a step ran; both are shut down after every test.
 */
package com.eltebex.promise

import com.eltebex.promise.experimental.async
import com.eltebex.promise.experimental.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class PromiseTest {
    /**
     * One worker thread named "disk"; name() returning "disk" proves a step ran here.
     */
    private val disk = named("disk")
    private val ui = named("ui")

    @After
    fun stop() {
        // shutdownNow after every test, so no test's worker threads outlive it.
        disk.shutdownNow()
        ui.shutdownNow()
    }

    @Test
    fun stepsRunOnTheirExecutorsAndChain() {
        val threads = CopyOnWriteArrayList<String>()
        val done = CountDownLatch(1)
        // Written on the thread that runs the last step and read only after the latch opens; the
        // latch's await makes that write visible here.
        var value = 0
        // Trace: 2 on disk, times 10 on ui gives 20, the flattening step on disk starts a promise
        // on ui giving 21, and the final step runs where that inner promise completes.
        Promise.call(disk) { threads += name(); 2 }
            .then(ui) { threads += name(); result * 10 }
            .thenFlatten(disk) { completed -> threads += name(); Promise.call(ui) { threads += name(); completed.result + 1 } }
            .then { value = it.result; done.countDown() }
        // Waits up to five seconds; false means the chain never reached its last step.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(21, value)
        // Four names in this order show that each step ran on the executor it named, not on its
        // caller's thread.
        assertEquals(listOf("disk", "ui", "disk", "ui"), threads)
    }

    @Test
    fun aFailureReachesEveryLaterStepAndAwait() {
        val error = IllegalStateException("boom")
        // create gives a pending promise together with the handle that completes it (setResult or
        // setError).
        val completion = Promise.create<Int>()
        val seen = ArrayList<Exception>()
        // The whole chain is built while the promise is still pending, so every step waits on it.
        val last = completion.promise
            .then { result + 1 }
            .thenFlatten { Promise.succeeded(result * 2) }
            .then { c -> try { c.result } catch (e: Exception) { seen += e; throw e } }
        // then without executor runs on the thread that completes the promise
        completion.setError(error)
        // Reading result in a failed step rethrows the stored exception, so each step fails in
        // turn; only the last one catches, so seen holds the error once.
        assertEquals(listOf<Exception>(error), seen)
        // Already complete: with no executors, every step ran inside setError.
        assertFalse(last.isPending)
        try {
            last.result
            fail()
        } catch (e: IllegalStateException) {
            // assertSame: the very instance passed to setError, not a wrapper around it.
            assertSame(error, e)
        }
        // a step that handles the failure turns it back into a value
        assertEquals(-1, last.then { try { result } catch (e: IllegalStateException) { -1 } }.result)

        // await on a failed promise throws its exception inside the async block, where it is
        // caught and returned as the block's value.
        val awaited = Promise.async { try { last.await() } catch (e: IllegalStateException) { e } }
        assertSame(error, awaited.result)
    }

    @Test
    fun callbacksRunInTheOrderTheyWereAdded() {
        val completion = Promise.create<Unit>()
        val order = ArrayList<Int>()
        // Three callbacks added while pending.
        for (i in 1..3) completion.promise.then { order += i }
        // setResult runs the callbacks inline on this thread, so the order can be checked right
        // after.
        completion.setResult(Unit)
        assertEquals(listOf(1, 2, 3), order)
    }

    @Test
    fun asyncSuspendsUntilTheAwaitedPromiseCompletes() {
        val input = Promise.create<Int>()
        val resumedOn = CopyOnWriteArrayList<String>()
        // async returns a promise that stays pending until the block finishes.
        val sum = Promise.async {
            // await() resumes on the thread that completes the promise
            val a = input.promise.await()
            resumedOn += name()
            // await(executor) resumes there, even for a completed promise
            val b = Promise.succeeded(a * 2).await(ui)
            resumedOn += name()
            a + b
        }
        // Still pending, because the block is suspended at await on input.
        assertTrue(sum.isPending)
        // Completing on the disk thread; get() waits until that has happened, so the block resumes
        // on disk.
        disk.submit { input.setResult(5) }.get()
        val done = CountDownLatch(1)
        // sum completes on the ui thread, where the block last resumed, so the test waits for it
        // through a latch.
        sum.then { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // a is 5 and b is 5 * 2 = 10, so the sum is 15.
        assertEquals(15, sum.result)
        assertEquals(listOf("disk", "ui"), resumedOn)

        // An exception thrown in the block fails the returned promise; in a then step the receiver
        // is that completed promise, and casting it to Failed exposes the exception.
        val failed = Promise.async<Int> { throw IllegalArgumentException("bad") }
        assertEquals("bad", (failed.then { (this as Failed).exception }.result).message)
    }

    @Test
    fun whenAllWaitsForAllAndKeepsEachOutcome() {
        val first = Promise.create<String>()
        val second = Promise.create<Int>()
        // whenAll takes promises of different value types.
        val all = Promise.whenAll(first.promise, second.promise)
        second.setError(IllegalStateException("second"))
        // One failed input does not complete whenAll early; it waits for the other input.
        assertTrue(all.isPending)
        first.setResult("first")
        // Reading all.result does not throw even though the second input failed: it returns the
        // input promises, and the failure shows only when that element's result is read.
        val promises = all.result
        assertEquals("first", promises[0].result)
        try {
            promises[1].result
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("second", e.message)
        }
    }

    @Test
    fun thenCompleteForwardsValueAndFailure() {
        val target = Promise.create<String>()
        // thenComplete is called both as a plain function and as an extension; the two tests here
        // cover a value and a failure.
        thenComplete(Promise.succeeded("v"), target)
        assertEquals("v", target.promise.result)

        val failedTarget = Promise.create<String>()
        Promise.failed<String>(RuntimeException("x")).thenComplete(failedTarget)
        // The failure reaches the target as the same exception, so its message "x" comes through.
        assertEquals("x", failedTarget.promise.then { (this as Failed).exception.message }.result)
    }

    private fun name() = Thread.currentThread().name

    /**
     * The thread factory names each worker, which name() then reads back.
     */
    private fun named(name: String): ExecutorService = Executors.newSingleThreadExecutor { Thread(it, name) }
}
