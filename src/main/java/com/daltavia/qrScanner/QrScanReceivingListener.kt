/*
 * Holds one process-wide object that passes a code and a QR string from changeState to the
 * listener registered through getInstance. setListener must run first, because mListener is
 * lateinit and an earlier changeState throws UninitializedPropertyAccessException instead of being
 * skipped.
 */
package com.daltavia.qrScanner

class QrScanReceivingListener private constructor() {
    private lateinit var mListener: OnCustomStateListener

    interface OnCustomStateListener {
        fun stateChanged(code: String, qrCode: String)
    }

    fun setListener(listener: OnCustomStateListener) {
        mListener = listener
    }

    fun changeState(code: String, qrCode: String) {
        notifyStateChange(code, qrCode)
    }

    private fun notifyStateChange(code: String, qrCode: String) {
        mListener.stateChanged(code, qrCode)
    }

    companion object {
        private var mInstance: QrScanReceivingListener? = null
        /**
         * The first call creates the object, and later calls return the same one.
         */
        fun getInstance(): QrScanReceivingListener {
            if (mInstance == null) {
                mInstance = QrScanReceivingListener()
            }
            return mInstance!!
        }
    }
}
