package com.valdano.perf.concurrencyUtils

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes daemon threads, so gauge collection never keeps the process alive.
 */
internal class DaemonThreadFactory : ThreadFactory {
    private val threadCount = AtomicInteger(1)

    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "dash-gauge-${threadCount.getAndIncrement()}").apply { isDaemon = true }
    }
}
