/*
 * Measures elapsed wall-clock time between startTimer and stopTimer, excluding the spans between
 * pauseTimer and resumeTimer. While running, the time field holds the start epoch in milliseconds.
 * On stop it is overwritten with the elapsed span, so getActiveTimeDurationMS returns 0 until
 * stopTimer has run. A separate nanoTime base feeds durationMillis and currentTimestampMillis.
 */
package com.valdano.perf.util

import com.valdano.perf.logging.DashLogger
import java.util.concurrent.TimeUnit

class Timer {

    var time: Long = TimeUnit.MILLISECONDS.toMillis(System.currentTimeMillis())
        private set

    val millis: Long
        get() = time

    private var paused: Boolean = false

    private var highResTime = System.nanoTime()

    private var timestampHighResBase = highResTime

    private var ranCompletely: Boolean = false

    private var started: Boolean = false

    /** The total time this timer was paused for since the last start */
    private var totalPausedTime: Long = 0

    /** The timestamp when this timer was last paused in milliseconds */
    private var pausedTimeStamp: Long = 0

    val durationMillis: Long
        get() {
            // highResTime is assigned only at construction, so this counts monotonic time since
            // the object was created, not since startTimer.
            return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - highResTime)
        }

    fun getDurationMillis(end: Timer): Long {
        return TimeUnit.NANOSECONDS.toMillis(end.highResTime - highResTime)
    }

    val currentTimestampMillis: Long
        get() {
            // Adds the monotonic time since the last start to the wall-clock start, e.g. time 1000
            // plus 250 ms elapsed gives 1250.
            return time + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - timestampHighResBase)
        }

    fun startTimer() {
        DashLogger.debug { "Starting Timer" }
        this.time = System.currentTimeMillis()
        this.timestampHighResBase = System.nanoTime()
        this.totalPausedTime = 0
        started = true
    }

    fun resumeTimer() {
        if (!hasTimerStarted) {
            startTimer()
        }
        //Adding time paused since last stamp
        if (isTimerPaused && hasTimerStarted) {
            DashLogger.debug { "Resuming Timer" }
            // E.g. paused at 5000 and resumed at 5300 adds 300.
            totalPausedTime += (System.currentTimeMillis() - pausedTimeStamp)
        }
        paused = false
    }

    fun pauseTimer() {
        if (isTimerRunning && hasTimerStarted) {
            DashLogger.debug { "Pausing Timer" }
            pausedTimeStamp = System.currentTimeMillis()
            paused = true
        }
    }

    fun setStartTimeForTimer(startTime: Long) {
        this.time = startTime
    }

    fun stopTimer() {
        // Without a prior start, stop leaves all state untouched, which also makes a second stop a
        // no-op.
        if (!hasTimerStarted) return
        DashLogger.debug { "Stopping Timer" }
        // Turns the start epoch into elapsed ms, e.g. started at 1000 and stopped at 4000 gives
        // 3000.
        time = System.currentTimeMillis() - time
        if (isTimerPaused) {
            totalPausedTime += (System.currentTimeMillis() - pausedTimeStamp)
        }
        ranCompletely = true
        paused = false
        started = false
    }

    fun getActiveTimeDurationMS() : Long {
        if(hasTimerRanCompletely)
            // E.g. 3000 elapsed minus 300 paused returns 2700.
            return time - totalPausedTime
        return 0
    }

    private val isTimerPaused: Boolean
        get() = paused

    private val hasTimerStarted: Boolean
        get() = started

    private val isTimerRunning: Boolean
        get() = !paused

    private val hasTimerRanCompletely: Boolean
        get() {
            if (ranCompletely) {
                return true
            }
            return false
        }
}
