/*
 * Connects the encryption library's IEleven callbacks to Harmony's logging, analytics and
 * inference database. The JNI loader, database recreation and key retrieval failure callbacks each
 * send a string map through HarmonyContract's logEvent under "ELEVEN_FAILURE" and also write a
 * debug log line. Before a recreation, closeBeforeDBRecreated closes the open helper of the shared
 * HarmonyElevenDB instance, and afterDBRecreated then reports success at once. The application
 * context comes from HarmonyContract, and the instance identifier comes from HarmonySharedPrefs.
 */
package com.valdano.harmony_internal.eleven

import android.annotation.SuppressLint
import android.content.Context
import com.valdano.eleven.encryption.IEleven
import com.valdano.harmony_internal.init.HarmonyInternalLogger
import com.valdano.harmony_internal.persistence.HarmonySharedPrefs
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import java.io.IOException
import java.util.UUID

@SuppressLint("RestrictedApi")
object HarmonyEleven: IEleven {

    private val TAG = "HarmonyEleven"

    /**
     * Both states are fixed, so the current value -1 always differs from the intended value 0.
     */
    override fun getCurrentDBState(): Int
        = -1
    override fun getIntendedDBState(): Int
        = 0

    /**
     * The alias reuses TAG, so it equals "HarmonyEleven".
     */
    override val aliasForEleven: String
        get() = TAG

    override fun shouldUseRelinker(): Boolean {
        return true
    }

    /**
     * The map is logged and then forwarded unchanged, under the same event name that the other two
     * failure events use.
     */
    override fun sendJNILoaderEvent(analyticsHashMap: HashMap<String, String>) {
        HarmonyInternalLogger.debug(TAG, analyticsHashMap.toString())
        HarmonyContract.getContract().logEvent("ELEVEN_FAILURE",analyticsHashMap)
    }


    override fun sendDBRecreateEvent(
        fallbackLevel1Used: Boolean,
        fallbackLevel2Used: Boolean,
        recreationCause: String,
        sessionLogs: String
    ) {
        // The keys match those of sendRetrievalFailEvent, except that recreation_reason appears
        // here and fallback_level_3_used appears there; db_name equals the file name that
        // HarmonyElevenDB builds the database with.
        val analyticsHashMap = mutableMapOf<String, String>()
        analyticsHashMap.apply {
            put("failEvent", FailureTags.Tags.EVENT_DBRECERATED_TAG)
            put("recreation_reason", recreationCause)
            put("db_name", "harmony_inference")
            put("fallback_level_1_used", fallbackLevel1Used.toString())
            put("fallback_level_2_used", fallbackLevel2Used.toString())
            put("session_log", sessionLogs)
        }
        HarmonyContract.getContract().logEvent("ELEVEN_FAILURE",analyticsHashMap)
        HarmonyInternalLogger.debug(TAG,"sent DBRecreateEvent with harmony_inference recreation_reason $recreationCause, fallback_level_1_used, $fallbackLevel1Used fallback_level_2_used ${fallbackLevel2Used} session_log ${sessionLogs}")
    }

    @Throws(IOException::class)
    override fun closeBeforeDBRecreated(context: Context) {
        // getDBInstance builds the database first if no instance exists yet, and only then closes
        // its helper.
        HarmonyElevenDB.getDBInstance().openHelper.close()
    }

    override fun afterDBRecreated(onResetFinish: (Boolean, Throwable) -> Unit){
        // Completion is reported synchronously; the callback's Throwable parameter is
        // non-nullable, so a Throwable with an empty message is passed.
        onResetFinish.invoke(true, Throwable(""))
    }

    override fun markDependents(context: Context, dbName: String, recreationReason: String) {
    }

    override fun logException(e: Exception) {
        // A null message becomes the text "null" through toString().
        HarmonyInternalLogger.error(TAG, e.message.toString(), e)
    }

    override fun logException(e: Throwable) {
        HarmonyInternalLogger.error(TAG, e.message.toString(), e)
    }

    override val applicationContext: Context
        get() = HarmonyContract.getContract().provideApplication().applicationContext
        
    /**
     * UUID.randomUUID() runs on every read, before HarmonySharedPrefs decides whether the stored
     * value or this one is returned.
     */
    override val appInstanceUniqueId: String
        get() = HarmonySharedPrefs.getOrPut("AIUIK", UUID.randomUUID().toString())

    override fun sendRetrievalFailEvent(
        fallbackLevel1Used: Boolean,
        fallbackLevel2Used: Boolean,
        fallbackLevel3Used: Boolean,
        logMsg: String,
    ){
        val analyticsHashMap = mutableMapOf<String, String>()

        analyticsHashMap.apply {
            put("failEvent", FailureTags.Tags.EVENT_KEYRETRIEVALFAIL_TAG)
            put("db_name", "harmony_inference")
            put("fallback_level_1_used", fallbackLevel1Used.toString())
            put("fallback_level_2_used", fallbackLevel2Used.toString())
            put("fallback_level_3_used", fallbackLevel3Used.toString())
            put("session_log", logMsg)
        }
        HarmonyContract.getContract().logEvent("ELEVEN_FAILURE",analyticsHashMap)

        HarmonyInternalLogger.debug(TAG,"sent RetrievalFailEvent with harmony_inference , fallback_level_1_used, $fallbackLevel1Used fallback_level_2_used ${fallbackLevel2Used} fallback_level_3_used ${fallbackLevel3Used} session_log $logMsg")
    }

    /**
     * The nesting means callers reference these constants as FailureTags.Tags.NAME.
     */
    object FailureTags{
        object Tags{
            const val EVENT_KEYRETRIEVALFAIL_TAG = "key_retrieval_fail"
            const val EVENT_DBRECERATED_TAG = "EVENT_DB_RECREATED"
        }
    }
}
