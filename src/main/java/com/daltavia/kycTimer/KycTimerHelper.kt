/*
 * Runs one app-wide countdown and reports the remaining time to an optional listener. Callers get
 * the shared instance, may set a listener, and then call startTimer. startTimer reads the duration
 * from preferences and builds a CountDownTimer that ticks once per second. Each tick stores the
 * remaining milliseconds in timeLeft and calls updateUI; finishing or stopTimer sets timeLeft to
 * 0.0 and calls dismissTimerStripe.
 */
package com.daltavia.kycTimer

import android.content.Context
import android.os.CountDownTimer
import com.daltavia.kycTimer.bridge.KycTimerModule
import com.valdano.sharedprefs.Prefs
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class KycTimerHelper {

    companion object {
        private var helperInstance: KycTimerHelper? = null
        fun getInstance(): KycTimerHelper {
            return helperInstance ?: KycTimerHelper().also { helperInstance = it }
        }
    }

    private var timer: CountDownTimer? = null
    /**
     * Stays -1.0 until the first tick, so a reader can tell a timer that never ran from one that
     * ended at 0.0.
     */
    var timeLeft = -1.0
    private var mInitTimer = 0L
    private var mListener: OnCustomStateListener? = null

    fun setListener(listener: OnCustomStateListener?) {
        mListener = listener
    }

    fun startTimer(context: Context) {
        TaskManager.taskUI.launch {
            // 900000 ms, which is 15 minutes, is passed as the fallback duration.
            mInitTimer = Prefs.getPrefInt(
                context,
                KycTimerModule.KEY_KYC_TIMER_REMAINING_TIME,
                900000,
                "APP_PREF"
            ).toLong()
            createTimer(mInitTimer)
        }
    }

    fun stopTimer() {
        TaskManager.taskUI.launch {
            timeLeft = 0.0
            timer?.cancel()
            mListener?.dismissTimerStripe()
        }
    }

    private fun createTimer(timeLeftMs: Long) {
        // Cancelling first keeps a restart from leaving an older timer still writing timeLeft and
        // calling the listener.
        timer?.cancel()
        timer = object : CountDownTimer(timeLeftMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeft = millisUntilFinished.toDouble()
                mListener?.updateUI(millisUntilFinished)
            }

            override fun onFinish() {
                timeLeft = 0.0
                timer?.cancel()
                mListener?.dismissTimerStripe()
            }

        }.start()
    }

    interface OnCustomStateListener {
        fun updateUI(timeInMillis: Long)
        fun dismissTimerStripe()
    }
}
