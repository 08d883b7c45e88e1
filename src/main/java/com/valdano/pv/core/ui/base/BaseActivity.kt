/*
 * Routes back presses through listeners registered on the activity before falling back to default
 * handling. onCreate adds one enabled callback to the back dispatcher. When back is pressed, the
 * callback asks the registered listeners in the order they were added.
 */
package com.valdano.pv.core.ui.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.valdano.pv.core.contract.RegisterBackPressListener
import com.valdano.pv.core.legacy.contract.BackPressListener
import com.valdano.pv.core.util.isUsefulList

abstract class BaseActivity : AppCompatActivity(), RegisterBackPressListener {

    private val backPressListenerList = ArrayList<BackPressListener>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBackPress()
    }

    override fun registerBackPressListener(backPressListener: BackPressListener) {
        backPressListenerList.add(backPressListener)
    }

    override fun unRegisterBackPressListener(backPressListener: BackPressListener) {
        backPressListenerList.remove(backPressListener)
    }

    private fun registerBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(!isBackPressedHandled()) {
                    // No listener consumed it: disable this callback so the dispatcher falls back to the default handling
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    // Re-enabled straight after the re-dispatch so that later back presses reach
                    // the listeners first again.
                    isEnabled = true
                }
            }
        })
    }

    protected fun isBackPressedHandled(): Boolean {
        return if (isUsefulList(backPressListenerList)) {
            // any stops at the first listener returning true, so later listeners are not asked. A
            // listener registered twice sits in the list twice, and remove drops only one copy.
            backPressListenerList.any {
                it.onBackPressed()
            }
        } else {
            false
        }
    }
}
