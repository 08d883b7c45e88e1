/*
 * Holds one process-wide object that passes a WritableMap from changeState to a single registered
 * listener. A later setListener call replaces the earlier listener, and calls made before any
 * listener is set are dropped silently.
 */
package com.daltavia.qrScanner

import com.facebook.react.bridge.WritableMap

class QrScanEmittingListener private constructor() {
    private var mListener: OnCustomStateListener? = null

    interface OnCustomStateListener {
        fun stateChanged(data: WritableMap)
    }

    fun setListener(listener: OnCustomStateListener) {
        mListener = listener
    }

    fun changeState(data: WritableMap) {
        notifyStateChange(data)
    }

    private fun notifyStateChange(data: WritableMap) {
        if (mListener != null) {
            mListener!!.stateChanged(data)
        }
    }

    companion object {
        private var mInstance: QrScanEmittingListener? = null
        val instance: QrScanEmittingListener
            get() {
                // The object is created lazily on first access and then reused.
                if (mInstance == null) {
                    mInstance = QrScanEmittingListener()
                }
                return mInstance!!
            }
    }
}
