/*
 * Creates threads for an executor that belong to the thread group current when the factory was
 * built, named by a fixed prefix plus a running count, with the configured daemon flag and
 * priority.
 */
package com.valdano.taskmanager.api

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class PhonePeThreadFactory(
    factoryName: String,
    private val priority: Int = Thread.NORM_PRIORITY,
    private val isDaemonThreads: Boolean = false,
) : ThreadFactory {
    private val poolNumber = AtomicInteger(1)
    private val group: ThreadGroup
    private val threadNumber = AtomicInteger(1)
    private val namePrefix: String

    init {
        group = Thread.currentThread().threadGroup
        namePrefix = "PP-" + factoryName + "-pool-" +
                poolNumber.getAndIncrement() +
                "-thread-"
    }

    /**
     * The atomic getAndIncrement hands each call its own number, starting at 1, even when several
     * threads call at once; the 0L stack size leaves the size to the VM.
     */
    override fun newThread(r: Runnable?): Thread {
        val t = Thread(
            group, r,
            namePrefix + threadNumber.getAndIncrement(), 0L
        )
        // A new thread takes its daemon flag and priority from the thread that creates it, so each
        // is set only when it differs from the configured value.
        if (t.isDaemon != isDaemonThreads) t.isDaemon = isDaemonThreads
        if (t.priority != priority) t.priority = priority
        return t
    }
}
