/*
 * Supplies one device id per process, resolved once and then kept in a companion field. Lookups go
 * through a mutex-guarded step that tries, in order, the cached field, the value stored in
 * DeviceInfoConfig, a new BullsEye fingerprint and a random UUID. A newly generated id is saved
 * back to DeviceInfoConfig so later runs reuse it. Callers can make a blocking call or pass a
 * callback that runs on TaskManager.taskHT.
 */
package com.valdano.rn.deviceinfo.id

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.rn.deviceinfo.prefs.DeviceInfoConfig
import com.valdano.taskmanager.api.TaskManager
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DeviceIdGenerator private constructor(private val context: Context) {
    companion object {
        private var instance: DeviceIdGenerator? = null

        fun getInstance(context: Context): DeviceIdGenerator {
            return instance ?: synchronized(this) {
                instance ?: DeviceIdGenerator(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Lives in the companion, so every instance shares the resolved id, and the fast paths
         * read it without taking the lock.
         */
        private var mDeviceId: String? = null
    }

    private val config: DeviceInfoConfig by lazy { DeviceInfoConfig.getInstance(context) }
    private var mutex: Mutex = Mutex()

    fun getDeviceId(): String {
        // Blocks the calling thread until the id is resolved, and returns at once when it is
        // already cached.
        return mDeviceId ?: runBlocking { generateDeviceId() }
    }

    fun getDeviceId(callback: Callback) {
        TaskManager.taskHT.launch { callback.onDeviceIdGenerated(mDeviceId ?: generateDeviceId()) }
    }

    private suspend fun generateDeviceId(): String {
        // Serialized so concurrent callers resolve to the same id
        mutex.withLock {
            // Re-checked inside the lock because another caller may have set the id while this one
            // waited.
            if (mDeviceId != null) {
                return mDeviceId!!
            }

            mDeviceId = getFromDB()
            if (mDeviceId != null) {
                return mDeviceId!!
            }

            var androidId = generateBullseyeAndroidId(context)
            // Covers both a null from a caught exception and an empty Android ID. The UUID
            // fallback is random, so it stays stable only because it is saved below.
            if (androidId == null || androidId.isEmpty()) {
                FirebaseCrashlytics.getInstance().recordException(Exception("androidId is null, moving to fallback"))
                androidId = generateUUID()
            }

            mDeviceId = androidId
            saveToDB(mDeviceId!!)
            return mDeviceId!!
        }
    }

    @SuppressLint("HardwareIds")
    private fun generateBullseyeAndroidId(context: Context): String? {
        // Any exception here is reported and turned into null, including BullsEye's
        // IllegalStateException when no serial can be read.
        try {
            val androidId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            return BullsEye.fingerprint(androidId)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return null
    }

    private fun generateUUID(): String {
        return UUID.randomUUID().toString()
    }

    private fun saveToDB(deviceId: String) {
        config.setCacheDeviceId(deviceId)
    }

    private fun getFromDB(): String? {
        return config.getCacheDeviceId()
    }

    interface Callback {
        fun onDeviceIdGenerated(deviceId: String)
    }
}
