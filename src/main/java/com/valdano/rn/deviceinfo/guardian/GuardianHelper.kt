/*
 * Caches device-security data from the Guardian SDK in a process-wide singleton: the Guardian
 * context JSON, a device fingerprint, and root and emulator flags. init runs on
 * TaskManager.htContext under the mutex, loading the context first, then the fingerprint, then the
 * flags. isRooted takes the same mutex, so it waits for any running init. The fingerprint comes
 * from memory, then DeviceInfoConfig storage, and only then is built from the context's device
 * identifiers, with random UUIDs for missing parts. SDK failures go to Crashlytics instead of
 * being thrown.
 */
package com.valdano.rn.deviceinfo.guardian

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonObject
import com.valdano.guardian.sdk.Guardian
import com.valdano.rn.crashlytics.Crashlytics
import com.valdano.rn.deviceinfo.prefs.DeviceInfoConfig
import com.valdano.taskmanager.api.TaskManager
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object GuardianHelper {
    /**
     * Null until init or getGuardianFingerprint resolves it; once set, later calls return it
     * unchanged.
     */
    private var FINGERPRINT : String?= null
    private val mutex = Mutex()
    private lateinit var guardianContext: JsonObject
    /**
     * Null until init reads the root check; isRooted maps null to false.
     */
    private var isRooted: Boolean? = null
    private var isEmulated: Boolean? = null

    fun getFingerprint(): String? {
        return FINGERPRINT
    }

    private fun generateRandomFingerprint() : String {
        // Four dot-joined UUIDs, the same four-part shape as the identifier-based fingerprint.
        val fp =  "${UUID.randomUUID()}.${UUID.randomUUID()}.${UUID.randomUUID()}.${UUID.randomUUID()}"
        Crashlytics.recordException(Exception("Guardian: Random Fingerprint generated"))
        return fp
    }

    private fun generateUUID() : String {
        Crashlytics.recordException(Exception("Guardian: UUID generated"))
        return "${UUID.randomUUID()}"
    }

    // This helper function is for getting fingerprint, guardian context
    suspend fun init(context: Context) {
        withContext(TaskManager.htContext) {
            mutex.withLock {
                try {
                    // On failure guardianContext stays uninitialized, so
                    // generateGuardianFingerprint tries loading it again.
                    guardianContext = Guardian.getInstance().getGuardianContext(context, true)!!
                } catch (t: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
                // Runs after the context load so a new fingerprint can be built from it.
                FINGERPRINT = getGuardianFingerprint(context)
                try {
                    Guardian.getInstance().getGuardianRootBeer().run {
                        // Case-insensitive, so "TRUE" counts; any other text gives false.
                        isRooted = getRooted().equals("true", true)
                        isEmulated = getEmulated().equals("true", true)
                    }
                } catch (t: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            }
        }
    }

    suspend fun getGuardianContext(context: Context, refresh: Boolean = false) : String {
        // First call or refresh asks the SDK; otherwise the cached context is reused.
        if (!refresh && ::guardianContext.isInitialized) return guardianContext.toString()
        return try {
            Guardian.getInstance().getGuardianContext(context, refresh)!!.also {
                guardianContext = it
            }
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
            // A failure yields "{}" and leaves the cache untouched.
            JsonObject()
        }.toString()
    }

    suspend fun isRooted() : Boolean {
        mutex.withLock {
            return this.isRooted ?: false
        }
    }

    fun getGuardianFingerprint(context: Context) : String {
        // Lock-free fast path; the synchronized block rechecks so concurrent first callers settle
        // on one fingerprint.
        FINGERPRINT?.let {
            return it
        }
        synchronized(this) {
            return FINGERPRINT ?: run {
                val configAccessor = DeviceInfoConfig.getInstance(context)
                // A stored value wins over building a new one, keeping the fingerprint stable
                // across launches.
                FINGERPRINT = configAccessor.getDeviceGuardFingerprint()
                if (FINGERPRINT == null) {
                    FINGERPRINT = generateGuardianFingerprint(context)
                    configAccessor.setDeviceGuardFingerprint(FINGERPRINT)
                }
                FINGERPRINT!!
            }
        }

    }

    fun updateConfig(context: Context, rawConfig: String) {
        try {
            Guardian.getInstance().updateConfig(context, rawConfig)
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    private fun generateGuardianFingerprint(context: Context) : String {
        return try {
            if (!::guardianContext.isInitialized) {
                // Blocks the calling thread while getGuardianFingerprint holds this object's
                // monitor.
                runBlocking {
                    guardianContext = Guardian.getInstance().getGuardianContext(context, false)!!
                }
            }
            guardianContext.run {
                if (has("device")) {
                    val deviceObject : JsonObject = getAsJsonObject("device")
                    if (deviceObject.has("identifier")) {
                        val identifier : JsonObject = deviceObject.getAsJsonObject("identifier")
                        val omid = getIdentifierOrRandom(identifier, "omid")
                        val osid = getIdentifierOrRandom(identifier, "osid")
                        val xdhp = getIdentifierOrRandom(identifier, "xdhp")
                        val g1 = Guardian.getInstance().getGuardianG1()
                        "$osid.$xdhp.$omid.$g1"
                    } else generateRandomFingerprint()
                } else generateRandomFingerprint()
            }
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
            generateRandomFingerprint()
        }
    }

    private fun getIdentifierOrRandom(identifiers: JsonObject, attr: String) =
        if (identifiers.has(attr)) {
             // A non-primitive value throws here and the outer catch falls back to a random
             // fingerprint.
             identifiers.getAsJsonPrimitive(attr).asString
        } else {
            generateUUID()
        }
}
