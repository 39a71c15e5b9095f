package com.welmevik.app

import android.os.Looper
import com.welmevik.app.utils.PriorityRunnable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The executors that promises, listeners and views run on.
 */
object Executors {
    /**
     * The main thread. A command is always posted to the main looper, also when execute is called
     * on the main thread, so it never runs inline.
     */
    @JvmField
    val UI: Executor = ExecutorHandler(Looper.getMainLooper())

    /**
     * File reads and writes, one at a time in the order they were given.
     */
    @JvmField
    val DISK: ExecutorService = pool("AnyDisk", 1, LinkedBlockingQueue())

    /**
     * Decoding, scaling and compressing bitmaps; two at a time to bound the memory they take.
     */
    @JvmField
    val BITMAP: ExecutorService = pool("AnyBitmap", 2, LinkedBlockingQueue())

    /**
     * Network requests. The queue is ordered by PriorityRunnable: a higher priority runs first, and
     * equal priorities run in the order they were given. A plain Runnable counts as
     * PRIORITY_NORMAL.
     */
    @JvmField
    val HTTP: ExecutorService = object : ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            PriorityBlockingQueue<Runnable>(), threadFactory("AnyHttp")) {
        private val sequence = AtomicInteger()

        override fun execute(command: Runnable) {
            val task = command as? PriorityRunnable ?: wrap(command, PriorityRunnable.PRIORITY_NORMAL)
            task.setSequence(sequence.incrementAndGet())
            super.execute(task)
        }
    }.apply { allowCoreThreadTimeOut(true) }

    /**
     * HTTP at PRIORITY_HIGH: requests the user waits for.
     */
    @JvmField
    val HTTP_HIGH: Executor = Executor { HTTP.execute(wrap(it, PriorityRunnable.PRIORITY_HIGH)) }

    /**
     * HTTP at PRIORITY_NORMAL: background loading such as images.
     */
    @JvmField
    val HTTP_NORMAL: Executor = Executor { HTTP.execute(wrap(it, PriorityRunnable.PRIORITY_NORMAL)) }

    private fun wrap(command: Runnable, priority: Int): PriorityRunnable = object : PriorityRunnable(priority) {
        override fun run() {
            command.run()
        }
    }

    private fun pool(name: String, threads: Int, queue: java.util.concurrent.BlockingQueue<Runnable>): ExecutorService =
        ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, queue, threadFactory(name)).apply {
            allowCoreThreadTimeOut(true)
        }

    private fun threadFactory(name: String): ThreadFactory {
        val count = AtomicInteger()
        return ThreadFactory { runnable ->
            Thread(runnable, name + "-" + count.incrementAndGet()).apply { isDaemon = true }
        }
    }
}
