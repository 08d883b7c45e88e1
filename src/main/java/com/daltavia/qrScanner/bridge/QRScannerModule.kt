/*
 * Bridges a QR scanner screen to React Native. JavaScript calls startQRScanner to open
 * QRScannerActivity. Scan results arrive through stateChanged and are emitted to JavaScript as
 * QRSCANNER_EVENT. JavaScript then reports the outcome through onProcessCompletion, which passes
 * it on to QrScanReceivingListener.
 */
package com.daltavia.qrScanner.bridge

import android.content.Intent
import android.widget.Toast
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.daltavia.qrScanner.QrScanEmittingListener
import com.daltavia.qrScanner.QrScanReceivingListener
import com.daltavia.qrScanner.ui.QRScannerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QRScannerModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), QrScanEmittingListener.OnCustomStateListener {

    init {
        // Registers this module with the shared emitter so that its stateChanged receives scan
        // results; this runs once for each module instance created.
        QrScanEmittingListener.instance.setListener(this)
    }

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun startQRScanner(type: String, format: String, mode: String) {
        val intent = Intent(reactContext, QRScannerActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("format", format)
        intent.putExtra("mode", mode)
        // Needed because the activity is started from the application-level React context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        reactContext.startActivity(intent)
    }

    @ReactMethod
    fun onProcessCompletion(status: String, qrCode: String, message: String?) {
        if (message?.isNotEmpty() == true) {
            // Toasts must be shown on the main thread, and React methods are not invoked on it.
            GlobalScope.launch(Dispatchers.Main) {
                Toast.makeText(reactContext, message ?: "", Toast.LENGTH_LONG).show()
            }
        }
        QrScanReceivingListener.getInstance().changeState(status, qrCode)
    }
    override fun stateChanged(data: WritableMap) {
        val jsEventEmitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        val code = data.getString("code")
        // Only a non-null code is passed to QrScanReceivingListener; the map is emitted to
        // JavaScript either way.
        if (code != null) {
            QrScanReceivingListener.getInstance().changeState("status", code)
        }
        jsEventEmitter.emit(QRSCANNER_EVENT, data)
    }

    override fun getConstants(): MutableMap<String, Any> {
        // Exposes the event name so that JavaScript subscribes with the same string that
        // stateChanged emits.
        return hashMapOf("QRSCANNER_EVENT" to QRSCANNER_EVENT)
    }

    companion object {

        private const val TAG = "QRScanner"
        private const val QRSCANNER_EVENT = "QRSCANNER_EVENT"
    }
}
