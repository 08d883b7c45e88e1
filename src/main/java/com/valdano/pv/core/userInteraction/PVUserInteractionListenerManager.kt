/*
 * Keeps user-interaction listeners for one lifecycle owner and runs a self-rescheduling timer for
 * each of them. Registration stores the timing preferences, starts the timer and reports the
 * render. The first tick waits animationTime plus notifyThreshold, and each later tick waits
 * notifyThreshold. Ticks run only while the owner is resumed. Unregistering nulls the stored
 * callback, which ends the chain. setInteraction forwards a detected interaction to every
 * registered listener.
 */
package com.valdano.pv.core.userInteraction

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valdano.base.section.model.UserInteractionListener
import kotlinx.coroutines.delay

public class PVUserInteractionListenerManager(private val lifecycleOwner: LifecycleOwner) {

    private val listeners = mutableMapOf<UserInteractionListener, PVInteractionListenerPreferences>()

    public fun registerListener(
        activityListener: UserInteractionListener,
        id: String?,
        animationTime: Long,
        notifyThreshold: Long
    ){
        val interactionListenerPreferences = PVInteractionListenerPreferences(
            notifyThreshold = notifyThreshold,
            animationTime = animationTime
        )
        //check if UserInteractionListener is new
        if (!listeners.containsKey(activityListener)) {
            // Only the first registration of a listener stores preferences, starts the timer and
            // calls onViewRendered. A repeat call for the same listener is ignored, so its new
            // timings are discarded.
            listeners[activityListener] = interactionListenerPreferences
            startListening(interactionListenerPreferences)
            activityListener.onViewRendered(id)
        }
    }

    private fun startListening(interactionListenerPreferences: PVInteractionListenerPreferences){
        // The lambda reads coroutineCallback again when it runs. If that field has been nulled in
        // the meantime, launchCoroutine gets null and schedules nothing.
        interactionListenerPreferences.coroutineCallback = {
            launchCoroutine(interactionListenerPreferences.coroutineCallback,interactionListenerPreferences.notifyThreshold)
        }
        // Example: animationTime 300 and notifyThreshold 1000 give a first wait of 1300 ms, and
        // each later tick waits 1000 ms.
        launchCoroutine(interactionListenerPreferences.coroutineCallback,interactionListenerPreferences.animationTime+interactionListenerPreferences.notifyThreshold)
    }

    public fun unregisterListener(activityListener: UserInteractionListener) {
        // The callback is nulled before removal so that a tick already waiting in its delay does
        // not schedule another one.
        listeners[activityListener]?.coroutineCallback = null
        listeners.remove(activityListener)
    }

    public fun unregisterAllListeners() {
        //Make all the refs of the coroutine callback null.
        listeners.iterator().forEach {
            listeners[it.key]?.coroutineCallback = null
        }
        listeners.clear()
    }

    private fun launchCoroutine(callback: (() -> Unit)?, launchDelay: Long) {
        callback?.let {
            // launchWhenResumed suspends the block while the owner is below RESUMED.
            // lifecycleScope cancels it when the owner is destroyed.
            lifecycleOwner.lifecycleScope.launchWhenResumed {
                delay(launchDelay)
                it.invoke()
            }
        }
    }

    public fun setInteraction(){
        listeners.forEach {
            it.key.onInteractionDetected()
        }
    }

}
