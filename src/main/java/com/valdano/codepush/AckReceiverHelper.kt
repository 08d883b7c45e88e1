/*
 * Registers a local broadcast receiver for "ack_listener_nucleus" intents, then repeatedly calls a
 * JavaScript method over the React bridge until the bundle acknowledges or the attempts run out.
 * register must run before sendPingToBundle, because both read the lateinit type and the receiver
 * calls iAckReceiver. The receiver and the ping loop run as separate TaskManager.taskHT coroutines
 * and share two flags. The mutex orders the acknowledgement against the loop's timeout cleanup, so
 * only one of them unregisters the receiver.
 */
package com.valdano.codepush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeArray
import com.valdano.taskmanager.api.TaskManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AckReceiverHelper {

    /**
     * Held around the check-and-set of isBundleLoaded in both coroutines, so an acknowledgement
     * and the timeout cleanup cannot both act.
     */
    val mutex = Mutex()
    /**
     * Stops the ping loop early once an acknowledgement has arrived.
     */
    private val isReceived = AtomicBoolean(false)
    /**
     * Makes a matching acknowledgement count at most once per registration.
     */
    private val isBundleLoaded = AtomicBoolean(false)
    lateinit var iAckReceiver: IAckReceiver
    lateinit var type: String

    /**
     * Our handler for received Intents. This will be called whenever an Intent
     * with the action "ack_listener_nucleus" is broadcasted.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The matching checks run inside the coroutine under the mutex. Intents with a different
        // type extra, or any that arrive after the first match, are ignored.
        override fun onReceive(context: Context?, intent: Intent) {
            val typeLocal = intent.getStringExtra("type")
            TaskManager.taskHT.launch {
                mutex.withLock {
                    if ("ack_listener_nucleus" == intent.action
                        && type == typeLocal
                        && !isBundleLoaded.get()
                    ) {
                        unregisterLogoutBroadcast(context)
                        isBundleLoaded.set(true)
                        isReceived.set(true)
                        iAckReceiver.ackReceivedFromBundle(type)
                    }
                }
            }
        }
    }

    /**
     * Resetting both flags lets one helper be registered again for a new type.
     */
    fun register(context: Context, type: String, iAckReceiver: IAckReceiver) {
        this.iAckReceiver = iAckReceiver
        this.type = type
        isReceived.set(false)
        isBundleLoaded.set(false)
        // Register mMessageReceiver to receive messages.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
            IntentFilter("ack_listener_nucleus")
        )
    }

    fun sendPingToBundle(reactContext: ReactContext) {
        TaskManager.taskHT.launch {
            // Ping up to 40 times, stopping once the bundle has acknowledged.
            var attempt = 0
            // At most 40 attempts spaced 300 ms apart, about 12 seconds, unless an acknowledgement
            // ends the loop sooner.
            while (attempt < 40 && !isReceived.get()) {
                if (!isReceived.get()) {
                    val args = WritableNativeArray().apply {
                        pushString("75846836")
                        pushString("isBundleLoaded")
                        pushString(type)
                    }
                    // Without a catalyst instance the call is skipped, but the attempt still
                    // counts toward the 40.
                    if (reactContext.hasCatalystInstance()) {
                        reactContext.getCatalystInstance()
                            .callFunction("Nucleus", "invokeMethod", args)
                    }
                }
                delay(300L)
                attempt++
            }
            mutex.withLock {
                // On timeout the receiver is unregistered here, unless the acknowledgement path
                // already did it.
                if (!isBundleLoaded.get()) {
                    unregisterLogoutBroadcast(reactContext)
                }
            }
        }
    }

    private fun unregisterLogoutBroadcast(context: Context?) {
        // Any exception from unregistering is swallowed, so cleanup never fails the calling
        // coroutine.
        try {
            context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(mMessageReceiver) }
        } catch (ex: Exception) {
            //Do Nothing
        }
    }
}
