/*
 * Stores UIL tuning values and run-to-run counters in one private SharedPreferences file named
 * "uilConfig". Every public getter and committer goes through typed read/write helpers keyed by
 * string constants. Per-generator keys are built by appending a suffix to the generator's name.
 * Until UILInteractor.appContext is set, reads return the caller's default and writes are silently
 * dropped. The preferences instance is created on first use and shared by all later calls, and
 * writes use apply(), so a read in the same process sees the new value at once.
 */
package com.valdano.appandroid.uil.config

import android.content.Context
import android.content.SharedPreferences
import com.valdano.appandroid.uil.UILInteractor
import com.valdano.appandroid.uil.util.UILConstants

/**
 * Shared preference holding UIL configuration values
 * and locally tracked UIL state.
 */
object UILSharedPref {

    // Configuration flags
    private const val ELAPSED_TIME_COOLDOWN = "coolDownMs"
    private const val BATCH_SIZE_KB = "batchSizeKB"

    /**
     * Appended to the generator's toString(), so a generator printing as "X" has its priority
     * under "X_flushPriority".
     */
    private const val FLUSH_PRIORITY_SUFFIX = "_flushPriority"
    private const val MIN_BATCH_FLUSH_PERCENT = "minBatchPercent"
    private const val BUFFER_PERCENTAGE_FOR_EVENTS = "bufferPercentEvents"


    private const val FILE_SIZE_FOR_GEN = "defaultFileSizeForGen"
    /**
     * Keyed on a plain String rather than GeneratorName, so commit and get must be given the same
     * string form of the generator name to hit the same key.
     */
    private const val FILE_SIZE_SUFFIX = "_unitSize"

    private const val NUMBER_OF_PARALLEL_FLUSH = "numberOfFlushCall"
    private const val MAX_UI_SESSIONS_WITHOUT_FLUSH = "maxUISessionAllowedWithoutFlush"
    private const val MAX_ALLOWED_TIME_SINCE_APP_LOAD_SECS = "maxTimeAllowedSinceAppLoaded"




    // Local  control specific

    private const val LATEST_UIL_STATE = "latestUilStatus"
    private const val UIL_INVOCATION_TYPE_STORE_KEY = "uilInvocationType"

    private const val APP_LOADED_PUBLISH_WITHOUT_FLUSH_TIME_STAMP ="appLoadedWithoutFlushTime"
    private const val COUNT_OF_UI_SESSION_WITHOUT_FLUSH = "uiSessionCountWithoutFlush"

    private const val TOTAL_UIL_INVOCATION = "uilInvocationCountSinceLastAppLoaded"

    private const val REALTIME_ELAPSED_TIME_SINCE_INVOCATION =
        "realTimeElapsedTimeSinceInvocation"

    private const val APP_STAND_BY_BUCKET = "appStandByBucket"


    /**
     * 5 * 60 = 300 seconds when no value is stored.
     */
    private const val defaultCoolDownTimeToStartCollectingDataInSecs: Long = 5 * 60

    fun getCoolDownTimeToStartCollectingDataInSecs(): Long {
        return readLongFlag(
            ELAPSED_TIME_COOLDOWN,
            defaultValue = { defaultCoolDownTimeToStartCollectingDataInSecs }
        )
    }



    private const val defaultBatchSizeForFlushInKB: Long = 50
    fun getBatchSizeForFlushInKB(): Long {
        return readLongFlag(BATCH_SIZE_KB, defaultValue = { defaultBatchSizeForFlushInKB })
    }


    fun commitGeneratorFlushImportance(
        generator: UILConstants.GeneratorName,
        flushImportance: Int
    ) {
        // The getter below builds the same key the same way and returns 0 for a generator that was
        // never committed.
        writeIntFlag(generator.toString() + FLUSH_PRIORITY_SUFFIX, flushImportance)
    }

    fun getGeneratorFlushImportance(generator: UILConstants.GeneratorName): Int {
        return readIntFlag(
            generator.toString() + FLUSH_PRIORITY_SUFFIX,
            defaultValue = { 0 }
        )

    }


    fun commitDataPointSizeForGeneratorInBytes(generator: String, dataPointSize: Long) {
        writeLongFlag(generator + FILE_SIZE_SUFFIX, dataPointSize)
    }

    /**
     * The caller's default lambda is invoked on every read, even when a stored value exists,
     * because readLongFlag passes its result to getLong.
     */
    fun getDataPointSizeForGeneratorInBytes(generator: String, defaultValue: () -> Long): Long {
        return readLongFlag(generator + FILE_SIZE_SUFFIX, defaultValue = defaultValue)
    }


    // Percentage of data to have before triggering a flush prematurely

    private const val minPercentOfMaxFileSizeToTriggerFlush: Int = 75

    /**
     * Falls back to 75 percent when unset.
     */
    fun getMinBatchThresholdPercent(): Int {
        return readIntFlag(
            MIN_BATCH_FLUSH_PERCENT,
            defaultValue = { minPercentOfMaxFileSizeToTriggerFlush }
        )

    }

    /**
     * Default of 10 percent, used only when the key is absent.
     */
    private const val bufferPercentOfEventsToCollect = 10

    fun getBufferPercentOfEventsToCollect(): Int {
        return readIntFlag(
            BUFFER_PERCENTAGE_FOR_EVENTS,
            defaultValue = { bufferPercentOfEventsToCollect }
        )
    }


    /**
     * Default of 10 * 1024 = 10240.
     */
    private const val defaultFileSizeForGenerator: Long = 10 * 1024

    fun getDefaultFileSizeForGenerator(): Long {
        return readLongFlag(FILE_SIZE_FOR_GEN, defaultValue = { defaultFileSizeForGenerator })
    }



    /**
     * Default of 5 when no value is stored.
     */
    private const val defaultNumberOfParallelFlushCall: Int = 5

    fun getNumberOfParallelFlushCall(): Int {
        return readIntFlag(
            NUMBER_OF_PARALLEL_FLUSH,
            defaultValue = { defaultNumberOfParallelFlushCall }
        )

    }


    /**
     * Default of 1 UI session when unset.
     */
    private const val defaultMaxUISessionsAllowedWithoutFlush: Int = 1

    fun getMaxUISessionAllowedWithoutFlush(): Int {
        return readIntFlag(
            MAX_UI_SESSIONS_WITHOUT_FLUSH,
            defaultValue = { defaultMaxUISessionsAllowedWithoutFlush }
        )
    }

    /**
     * Default of 300 seconds.
     */
    private const val defaultMaxTimeAllowedSinceAppLoadedSecs = 5 * 60L

    fun getMaxTimeAllowedSinceOldestAppLoadedSecs(): Long {
        return readLongFlag(
            MAX_ALLOWED_TIME_SINCE_APP_LOAD_SECS,
            defaultValue = { defaultMaxTimeAllowedSinceAppLoadedSecs }
        )
    }


    // Saving in preferences for multiple runs


    fun commitLatestUILState(uilState: String) {
        writeStringKey(LATEST_UIL_STATE, uilState)
    }

    fun getLatestUILState(): String {
        // The state is kept as an enum name string, so the default is UN_INITIALIZED's name.
        return readStringKey(
            LATEST_UIL_STATE,
            defaultValue = { UILConstants.UILState.UN_INITIALIZED.name }
        )
    }

    fun commitUILInvocationType(invocationType: String) {
        writeStringKey(UIL_INVOCATION_TYPE_STORE_KEY, invocationType)
    }

    fun getLatestUILInvocationType(): String {
        // Returns "UNKNOWN" until an invocation type has been committed.
        return readStringKey(UIL_INVOCATION_TYPE_STORE_KEY, defaultValue = { "UNKNOWN" })
    }



    fun commitAppLoadedPublishWithoutFlushTimeStamp(currentTime: Long) {
        writeLongFlag(APP_LOADED_PUBLISH_WITHOUT_FLUSH_TIME_STAMP, currentTime)
    }

    fun getAppLoadedPublishWithoutFlushTimeStamp(): Long {
        // -1 stands for "no timestamp". Reset writes -1 instead of removing the key, so a reset
        // value and a never-set value read the same.
        return readLongFlag(APP_LOADED_PUBLISH_WITHOUT_FLUSH_TIME_STAMP, defaultValue = { -1L })
    }

    fun resetAppLoadedPublishWithoutFlushTimeStamp() {
        writeLongFlag(APP_LOADED_PUBLISH_WITHOUT_FLUSH_TIME_STAMP, -1L)
    }


    fun incrementUISessionCountWithoutFlush() {
        // Starts from 0 when nothing is stored, so the first call stores 1.
        val previousValue = getUISessionCountWithoutFlush()
        writeIntFlag(COUNT_OF_UI_SESSION_WITHOUT_FLUSH, previousValue + 1)
    }

    fun resetUISessionCountWithoutFlush() {
        writeIntFlag(COUNT_OF_UI_SESSION_WITHOUT_FLUSH, 0)
    }

    fun getUISessionCountWithoutFlush(): Int {
        return readIntFlag(COUNT_OF_UI_SESSION_WITHOUT_FLUSH, defaultValue = { 0 })
    }



    // Session specific
    fun incrementUILInvocationCountSinceAppLoaded() {
        val previousValue = getUILInvocationCountSinceAppLoaded()
        // Reads the current count (0 if unset) and stores it plus one, e.g. 2 becomes 3.
        writeIntFlag(TOTAL_UIL_INVOCATION, previousValue + 1)
    }


    fun resetUILInvocationCountSinceAppLoaded() {
        writeIntFlag(TOTAL_UIL_INVOCATION, 0)
    }

    fun getUILInvocationCountSinceAppLoaded(): Int {
        return readIntFlag(TOTAL_UIL_INVOCATION, defaultValue = { 0 })
    }



    fun commitElapsedRealTimeSinceInvocation(elapsedTime: Long) {
        writeLongFlag(REALTIME_ELAPSED_TIME_SINCE_INVOCATION, elapsedTime)
    }

    fun getElapsedRealTimeSinceInvocation(): Long {
        // Defaults to 0 when nothing has been committed.
        return readLongFlag(REALTIME_ELAPSED_TIME_SINCE_INVOCATION, defaultValue = { 0L })
    }

    // -1 means no standby bucket has been committed


    fun commitAppStandByBucket(bucket: Int) {
        writeIntFlag(APP_STAND_BY_BUCKET ,bucket)
    }

    fun getAppStandByBucket(): Int {
        // Returns -1, the "not committed" marker, until commitAppStandByBucket has run.
        return readIntFlag(APP_STAND_BY_BUCKET, defaultValue = { -1 })
    }


    private fun readIntFlag(key: String, defaultValue: () -> Int): Int {
        // With no context the default is returned without touching storage. The same guard opens
        // every helper below.
        UILInteractor.appContext ?: return defaultValue.invoke()
        // The context is read again here and only used to open the cached preferences; any later
        // context is ignored once the cache is set.
        return getPreference(UILInteractor.appContext!!)
            .getInt(key, defaultValue.invoke())
    }

    private fun writeIntFlag(key: String, value: Int) {
        UILInteractor.appContext ?: return
        // apply() updates memory at once and writes to disk in the background, reporting no
        // success or failure.
        getPreference(UILInteractor.appContext!!)
            .edit().putInt(key, value).apply()
    }

    private fun readLongFlag(key: String, defaultValue: () -> Long): Long {
        UILInteractor.appContext ?: return defaultValue.invoke()
        return getPreference(UILInteractor.appContext!!)
            .getLong(key, defaultValue.invoke())
    }

    private fun writeLongFlag(key: String, value: Long) {
        UILInteractor.appContext ?: return
        getPreference(UILInteractor.appContext!!)
            .edit().putLong(key, value).apply()
    }

    private fun readStringKey(key: String, defaultValue: () -> String): String {
        UILInteractor.appContext ?: return defaultValue.invoke()
        // getString can yield null if null is stored under the key. The elvis falls back to the
        // default, so this never returns null, though the default lambda may then run twice.
        return getPreference(UILInteractor.appContext!!)
            .getString(key, defaultValue.invoke()) ?: defaultValue.invoke()
    }

    private fun writeStringKey(key: String, value: String) {
        UILInteractor.appContext ?: return
        getPreference(UILInteractor.appContext!!)
            .edit().putString(key, value).apply()
    }

    /**
     * Shared by every read and write; built from whichever context reaches getPreference first.
     */
    private var preference: SharedPreferences? = null
    private fun getPreference(context: Context): SharedPreferences {
        if (preference == null) {
            // MODE_PRIVATE keeps the file readable only by this app.
            preference = context.getSharedPreferences("uilConfig", Context.MODE_PRIVATE)
        }
        return preference!!
    }
}
