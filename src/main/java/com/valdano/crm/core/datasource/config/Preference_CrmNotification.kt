/*
 * Stores notification settings, counters and sync markers for the CRM layer in a private
 * SharedPreferences file named crm_notification. Each value has a key constant, a private read or
 * write method that touches the preferences directly, and public suspend wrappers that run that
 * method inside withContext(TaskManager.ioContext). Some values also have a remove method. Three
 * values are objects kept as strings through GsonConverter fields, and those fields are lateinit,
 * so each must be assigned before its value is read or written. Every access goes through
 * getPreference, which opens the file on first use and reuses the handle after that.
 */
package com.valdano.crm.core.datasource.config

import android.content.Context
import android.content.SharedPreferences

import com.valdano.taskmanager.api.TaskManager

import kotlinx.coroutines.withContext

/**
 * Holds no settings in memory: the only fields are the cached preferences handle, the application
 * context and the three converters, so every getter reads the current stored value.
 */
class Preference_CrmNotification(context: Context) : CRMConfig() {

    /**
     * Keeps the application context instead of the one passed in, so a caller that passes an
     * Activity does not keep that Activity reachable for as long as this object lives.
     */
    private val context: Context = context.applicationContext

    /**
     * Stays null until getPreference runs the first time, then holds the handle that every read,
     * write and remove uses.
     */
    private var preference: SharedPreferences? = null

    /**
     * These strings are the names stored on disk. Renaming one leaves the old value under the old
     * name, and the reader for the new name returns its default until something is written again.
     */
    companion object {
        // Data Keys
        private const val KEY_BULLHORN_SUBSYSTEM_POINTERS: String = "bullhorn_subsystem_pointers"
        /**
         * A Boolean written by putAllMessagesRestored and cleared by
         * removeAllMessagesRestoredAsync.
         */
        private const val KEY_ALL_MESSAGES_RESTORED: String = "all_messages_restored"
        private const val KEY_LAST_DB_DATA_EVALUATE_APP_VERSION: String = "last_db_data_evaluate_app_version"
        /**
         * Stored as a raw string with no converter. readFcmToken returns null until a token has
         * been put.
         */
        private const val KEY_FCM_TOKEN: String = "fcm_token"
        private const val KEY_LAST_FCM_TOKEN_APP_VERSION: String = "last_fcm_token_app_version"
        /**
         * The start and end second values are plain longs. Their readers have fixed non-zero
         * defaults, so a fresh install already reports both values without anything being written.
         */
        private const val KEY_SW_START_TIME_SECS: String = "sw_start_time_secs"
        private const val KEY_SW_END_TIME_SECS: String = "sw_end_time_secs"
        private const val KEY_IS_FIRST_BULLHORN_SYNC_COMPLETE: String = "is_first_bullhorn_sync_complete"
        private const val KEY_ALLOW_DEFERRED_NOTIFS_ON_TRAY: String = "allow_deferred_notifs_on_tray"
        /**
         * An Int whose reader returns -1 while unset. The limit and its enabled flag are separate
         * keys, and each is written on its own.
         */
        private const val KEY_DAILY_GLOBAL_LIMIT: String = "daily_global_limit"
        private const val KEY_DAILY_GLOBAL_LIMIT_ENABLED: String = "daily_global_limit_enabled"
        /**
         * Minutes as an Int, kept apart from its enabled flag in the same way as the daily limit.
         */
        private const val KEY_COOL_OFF_WINDOW_IN_MINS: String = "cool_off_window_in_mins"
        private const val KEY_COOL_OFF_WINDOW_ENABLED: String = "cool_off_window_enabled"
        /**
         * The rate-limit timestamp and counter below are the only scalar values here with remove
         * methods other than the two flags. Removing either one makes its reader fall back to 0.
         */
        private const val KEY_LAST_RATE_LIMITED_NOTIF_POSTED_MILLIS: String = "last_rate_limited_notif_posted_millis"
        private const val KEY_DAILY_RATE_LIMITED_NOTIF_POSTED_COUNT: String = "daily_rate_limited_notif_posted_count"
        private const val KEY_INTERSTITIAL_DAILY_RATE_LIMITED_SESSION_COUNT: String = "interstitial_daily_rate_limited_session_count"
        /**
         * Both interstitial list keys hold JSON strings produced by their converters, not native
         * SharedPreferences collections.
         */
        private const val KEY_INTERSTITIAL_LAST_RATE_LIMITED_POSTED_LIST: String = "interstitial_last_rate_limited_posted_list"
        private const val KEY_INTERSTITIAL_DAILY_RATE_LIMITED_COUNT_LIST: String = "interstitial_daily_rate_limited_count_list"
    }

    // Bullhorn Subsystem Pointers
    lateinit var subsystemPointersConverter: GsonConverter<BullhornSubsystemPointers>

    /**
     * The caller suspends until the string is read and parsed on TaskManager.ioContext. The result
     * is nullable, and reading subsystemPointersConverter before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    suspend fun getBullhornSubsystemPointers() = withContext(TaskManager.ioContext) {
        readBullhornSubsystemPointers()
    }

    /**
     * Not a suspend function, so serialization and the edit run on the calling thread. Despite the
     * name, the write goes through Editor.apply(), not Editor.commit().
     */
    fun commitBullhornSubsystemPointers(bullhornSubsystemPointers: BullhornSubsystemPointers) {
        writeBullhornSubsystemPointers(bullhornSubsystemPointers)
    }

    suspend fun removeBullhornSubsystemPointersAsync(): Unit = withContext(TaskManager.ioContext) {
        // Inside the scope function the receiver is the Editor, so apply() here is Editor.apply().
        // It updates the in-memory values at once and writes to disk in the background. Every
        // writer and remover in the class uses this same pattern.
        getPreference().edit().apply {
            remove(KEY_BULLHORN_SUBSYSTEM_POINTERS)
            apply()
        }
    }

    /**
     * Hands the converter the raw string, which is null when nothing is stored, along with the key
     * and the target class. The converter decides what comes back for missing data.
     */
    private fun readBullhornSubsystemPointers(): BullhornSubsystemPointers? {
        val data = getPreference().getString(KEY_BULLHORN_SUBSYSTEM_POINTERS, null)
        return subsystemPointersConverter.convertStringToObject(
            data, KEY_BULLHORN_SUBSYSTEM_POINTERS, BullhornSubsystemPointers::class.java
        )
    }

    /**
     * Serializes first, then stores the string under the same key the reader uses, so a write
     * followed by a read goes through the same converter in both directions.
     */
    private fun writeBullhornSubsystemPointers(bullhornSubsystemPointers: BullhornSubsystemPointers) {
        val data = subsystemPointersConverter.convertObjectToString(bullhornSubsystemPointers, KEY_BULLHORN_SUBSYSTEM_POINTERS)
        getPreference().edit().apply {
            putString(KEY_BULLHORN_SUBSYSTEM_POINTERS, data)
            apply()
        }
    }

    // All Messages Restored
    suspend fun putAllMessagesRestored(allMessagesRestored: Boolean) = withContext(TaskManager.ioContext) {
        // Only a writer exists for this flag. The value is stored as a Boolean, so any future
        // reader must use getBoolean on this key.
        writeAllMessagesRestored(allMessagesRestored)
    }

    suspend fun removeAllMessagesRestoredAsync(): Unit = withContext(TaskManager.ioContext) {
        getPreference().edit().apply {
            remove(KEY_ALL_MESSAGES_RESTORED)
            apply()
        }
    }

    private fun writeAllMessagesRestored(allMessagesRestored: Boolean) {
        getPreference().edit().apply {
            putBoolean(KEY_ALL_MESSAGES_RESTORED, allMessagesRestored)
            apply()
        }
    }

    // Last Db Data Evaluate App Version
    suspend fun getLastDbDataEvaluateAppVersion() = withContext(TaskManager.ioContext) {
        // Returns 0 when no version has been stored, for example on a fresh install or after the
        // file is cleared, rather than null.
        readLastDbDataEvaluateAppVersion()
    }

    suspend fun putLastDbDataEvaluateAppVersion(lastDbDataEvaluateAppVersion: Long) = withContext(TaskManager.ioContext) {
        writeLastDbDataEvaluateAppVersion(lastDbDataEvaluateAppVersion)
    }

    private fun readLastDbDataEvaluateAppVersion(): Long {
        // The value is a Long, so callers must pass a Long-sized version. Reading this key with
        // getInt would throw ClassCastException.
        return getPreference().getLong(KEY_LAST_DB_DATA_EVALUATE_APP_VERSION, 0)
    }

    private fun writeLastDbDataEvaluateAppVersion(lastDbDataEvaluateAppVersion: Long) {
        getPreference().edit().apply {
            putLong(KEY_LAST_DB_DATA_EVALUATE_APP_VERSION, lastDbDataEvaluateAppVersion)
            apply()
        }
    }

    // Fcm Token
    suspend fun getFcmToken() = withContext(TaskManager.ioContext) {
        // The caller suspends while the token is read. A null result means no token has been put
        // yet.
        readFcmToken()
    }

    suspend fun putFcmToken(fcmToken: String) = withContext(TaskManager.ioContext) {
        writeFcmToken(fcmToken)
    }

    /**
     * Nullable because getString returns the given default, null, when the key is absent.
     */
    private fun readFcmToken(): String? {
        return getPreference().getString(KEY_FCM_TOKEN, null)
    }

    private fun writeFcmToken(fcmToken: String) {
        getPreference().edit().apply {
            putString(KEY_FCM_TOKEN, fcmToken)
            apply()
        }
    }

    // Last Fcm Token App Version
    suspend fun getLastFcmTokenAppVersion() = withContext(TaskManager.ioContext) {
        readLastFcmTokenAppVersion()
    }

    /**
     * Stored separately from the token itself, so the token and this version can be written out of
     * step when only one put is called.
     */
    suspend fun putLastFcmTokenAppVersion(lastFcmTokenAppVersion: Long) = withContext(TaskManager.ioContext) {
        writeLastFcmTokenAppVersion(lastFcmTokenAppVersion)
    }

    private fun readLastFcmTokenAppVersion(): Long {
        // Returns 0 until a version is stored, the same default the database-evaluation version
        // uses.
        return getPreference().getLong(KEY_LAST_FCM_TOKEN_APP_VERSION, 0)
    }

    private fun writeLastFcmTokenAppVersion(lastFcmTokenAppVersion: Long) {
        getPreference().edit().apply {
            putLong(KEY_LAST_FCM_TOKEN_APP_VERSION, lastFcmTokenAppVersion)
            apply()
        }
    }

    // Sw Start Time Secs
    suspend fun getSwStartTimeSecs() = withContext(TaskManager.ioContext) {
        readSwStartTimeSecs()
    }

    suspend fun putSwStartTimeSecs(swStartTimeSecs: Long) = withContext(TaskManager.ioContext) {
        writeSwStartTimeSecs(swStartTimeSecs)
    }

    private fun readSwStartTimeSecs(): Long {
        // The default applies only while the key is absent. Once putSwStartTimeSecs stores any
        // value, including 0, the reader returns that stored value instead.
        return getPreference().getLong(KEY_SW_START_TIME_SECS, 79200)
    }

    private fun writeSwStartTimeSecs(swStartTimeSecs: Long) {
        getPreference().edit().apply {
            putLong(KEY_SW_START_TIME_SECS, swStartTimeSecs)
            apply()
        }
    }

    // Sw End Time Secs
    suspend fun getSwEndTimeSecs() = withContext(TaskManager.ioContext) {
        readSwEndTimeSecs()
    }

    suspend fun putSwEndTimeSecs(swEndTimeSecs: Long) = withContext(TaskManager.ioContext) {
        writeSwEndTimeSecs(swEndTimeSecs)
    }

    private fun readSwEndTimeSecs(): Long {
        // Like the start value, the default holds only until putSwEndTimeSecs writes. The two keys
        // are independent, so neither write checks the other's value.
        return getPreference().getLong(KEY_SW_END_TIME_SECS, 21600)
    }

    private fun writeSwEndTimeSecs(swEndTimeSecs: Long) {
        getPreference().edit().apply {
            putLong(KEY_SW_END_TIME_SECS, swEndTimeSecs)
            apply()
        }
    }

    // Is First Bullhorn Sync Complete
    suspend fun getIsFirstBullhornSyncComplete() = withContext(TaskManager.ioContext) {
        readIsFirstBullhornSyncComplete()
    }

    suspend fun putIsFirstBullhornSyncComplete(isFirstBullhornSyncComplete: Boolean) = withContext(TaskManager.ioContext) {
        writeIsFirstBullhornSyncComplete(isFirstBullhornSyncComplete)
    }

    /**
     * After this removal, readIsFirstBullhornSyncComplete returns false again, exactly as on an
     * install that has never synced.
     */
    suspend fun removeIsFirstBullhornSyncCompleteAsync(): Unit = withContext(TaskManager.ioContext) {
        getPreference().edit().apply {
            remove(KEY_IS_FIRST_BULLHORN_SYNC_COMPLETE)
            apply()
        }
    }

    private fun readIsFirstBullhornSyncComplete(): Boolean {
        // The default is false, so the flag reports true only after
        // putIsFirstBullhornSyncComplete(true) has been called.
        return getPreference().getBoolean(KEY_IS_FIRST_BULLHORN_SYNC_COMPLETE, false)
    }

    private fun writeIsFirstBullhornSyncComplete(isFirstBullhornSyncComplete: Boolean) {
        getPreference().edit().apply {
            putBoolean(KEY_IS_FIRST_BULLHORN_SYNC_COMPLETE, isFirstBullhornSyncComplete)
            apply()
        }
    }

    // Allow Deferred Notifs On Tray
    suspend fun getAllowDeferredNotifsOnTray() = withContext(TaskManager.ioContext) {
        readAllowDeferredNotifsOnTray()
    }

    suspend fun putAllowDeferredNotifsOnTray(allowDeferredNotifsOnTray: Boolean) = withContext(TaskManager.ioContext) {
        writeAllowDeferredNotifsOnTray(allowDeferredNotifsOnTray)
    }

    private fun readAllowDeferredNotifsOnTray(): Boolean {
        // Unlike the other flags here, the default is true, so deferred notifications stay allowed
        // until false is explicitly stored.
        return getPreference().getBoolean(KEY_ALLOW_DEFERRED_NOTIFS_ON_TRAY, true)
    }

    private fun writeAllowDeferredNotifsOnTray(allowDeferredNotifsOnTray: Boolean) {
        getPreference().edit().apply {
            putBoolean(KEY_ALLOW_DEFERRED_NOTIFS_ON_TRAY, allowDeferredNotifsOnTray)
            apply()
        }
    }

    // Daily Global Limit
    suspend fun getDailyGlobalLimit() = withContext(TaskManager.ioContext) {
        readDailyGlobalLimit()
    }

    suspend fun putDailyGlobalLimit(dailyGlobalLimit: Int) = withContext(TaskManager.ioContext) {
        writeDailyGlobalLimit(dailyGlobalLimit)
    }

    private fun readDailyGlobalLimit(): Int {
        // Returns -1 until a limit is stored. Because the default is negative, it cannot be
        // mistaken for a stored limit of 0.
        return getPreference().getInt(KEY_DAILY_GLOBAL_LIMIT, -1)
    }

    private fun writeDailyGlobalLimit(dailyGlobalLimit: Int) {
        getPreference().edit().apply {
            putInt(KEY_DAILY_GLOBAL_LIMIT, dailyGlobalLimit)
            apply()
        }
    }

    // Daily Global Limit Enabled
    suspend fun getDailyGlobalLimitEnabled() = withContext(TaskManager.ioContext) {
        readDailyGlobalLimitEnabled()
    }

    suspend fun putDailyGlobalLimitEnabled(dailyGlobalLimitEnabled: Boolean) = withContext(TaskManager.ioContext) {
        writeDailyGlobalLimitEnabled(dailyGlobalLimitEnabled)
    }

    private fun readDailyGlobalLimitEnabled(): Boolean {
        // Defaults to false, so a stored limit is reported together with a disabled flag until
        // putDailyGlobalLimitEnabled(true) is called.
        return getPreference().getBoolean(KEY_DAILY_GLOBAL_LIMIT_ENABLED, false)
    }

    private fun writeDailyGlobalLimitEnabled(dailyGlobalLimitEnabled: Boolean) {
        getPreference().edit().apply {
            putBoolean(KEY_DAILY_GLOBAL_LIMIT_ENABLED, dailyGlobalLimitEnabled)
            apply()
        }
    }

    // Cool Off Window In Mins
    suspend fun getCoolOffWindowInMins() = withContext(TaskManager.ioContext) {
        readCoolOffWindowInMins()
    }

    suspend fun putCoolOffWindowInMins(coolOffWindowInMins: Int) = withContext(TaskManager.ioContext) {
        writeCoolOffWindowInMins(coolOffWindowInMins)
    }

    private fun readCoolOffWindowInMins(): Int {
        // Returns 0 minutes until a window length is stored. Its enabled flag also defaults to
        // false.
        return getPreference().getInt(KEY_COOL_OFF_WINDOW_IN_MINS, 0)
    }

    private fun writeCoolOffWindowInMins(coolOffWindowInMins: Int) {
        getPreference().edit().apply {
            putInt(KEY_COOL_OFF_WINDOW_IN_MINS, coolOffWindowInMins)
            apply()
        }
    }

    // Cool Off Window Enabled
    suspend fun getCoolOffWindowEnabled() = withContext(TaskManager.ioContext) {
        readCoolOffWindowEnabled()
    }

    suspend fun putCoolOffWindowEnabled(coolOffWindowEnabled: Boolean) = withContext(TaskManager.ioContext) {
        writeCoolOffWindowEnabled(coolOffWindowEnabled)
    }

    private fun readCoolOffWindowEnabled(): Boolean {
        return getPreference().getBoolean(KEY_COOL_OFF_WINDOW_ENABLED, false)
    }

    private fun writeCoolOffWindowEnabled(coolOffWindowEnabled: Boolean) {
        getPreference().edit().apply {
            putBoolean(KEY_COOL_OFF_WINDOW_ENABLED, coolOffWindowEnabled)
            apply()
        }
    }

    // Last Rate Limited Notif Posted Millis
    suspend fun getLastRateLimitedNotifPostedMillis() = withContext(TaskManager.ioContext) {
        readLastRateLimitedNotifPostedMillis()
    }

    suspend fun putLastRateLimitedNotifPostedMillis(lastRateLimitedNotifPostedMillis: Long) = withContext(TaskManager.ioContext) {
        writeLastRateLimitedNotifPostedMillis(lastRateLimitedNotifPostedMillis)
    }

    /**
     * Removing the key gives the same read result as writing 0: after the removal,
     * getLastRateLimitedNotifPostedMillis returns 0.
     */
    suspend fun removeLastRateLimitedNotifPostedMillisAsync(): Unit = withContext(TaskManager.ioContext) {
        getPreference().edit().apply {
            remove(KEY_LAST_RATE_LIMITED_NOTIF_POSTED_MILLIS)
            apply()
        }
    }

    private fun readLastRateLimitedNotifPostedMillis(): Long {
        // The value is epoch-style milliseconds as a Long, and 0 means nothing has been recorded
        // or the key was removed.
        return getPreference().getLong(KEY_LAST_RATE_LIMITED_NOTIF_POSTED_MILLIS, 0)
    }

    private fun writeLastRateLimitedNotifPostedMillis(lastRateLimitedNotifPostedMillis: Long) {
        getPreference().edit().apply {
            putLong(KEY_LAST_RATE_LIMITED_NOTIF_POSTED_MILLIS, lastRateLimitedNotifPostedMillis)
            apply()
        }
    }

    // Daily Rate Limited Notif Posted Count
    suspend fun getDailyRateLimitedNotifPostedCount() = withContext(TaskManager.ioContext) {
        readDailyRateLimitedNotifPostedCount()
    }

    /**
     * Stores the count as given, with no increment here. A caller that reads 2 and puts 3 from two
     * coroutines at once can lose one of the two updates.
     */
    suspend fun putDailyRateLimitedNotifPostedCount(dailyRateLimitedNotifPostedCount: Int) = withContext(TaskManager.ioContext) {
        writeDailyRateLimitedNotifPostedCount(dailyRateLimitedNotifPostedCount)
    }

    /**
     * After removal the count reads 0, the same as a value that was never written.
     */
    suspend fun removeDailyRateLimitedNotifPostedCountAsync(): Unit = withContext(TaskManager.ioContext) {
        getPreference().edit().apply {
            remove(KEY_DAILY_RATE_LIMITED_NOTIF_POSTED_COUNT)
            apply()
        }
    }

    private fun readDailyRateLimitedNotifPostedCount(): Int {
        return getPreference().getInt(KEY_DAILY_RATE_LIMITED_NOTIF_POSTED_COUNT, 0)
    }

    private fun writeDailyRateLimitedNotifPostedCount(dailyRateLimitedNotifPostedCount: Int) {
        getPreference().edit().apply {
            putInt(KEY_DAILY_RATE_LIMITED_NOTIF_POSTED_COUNT, dailyRateLimitedNotifPostedCount)
            apply()
        }
    }

    // Interstitial Daily Rate Limited Session Count
    suspend fun getInterstitialDailyRateLimitedSessionCount() = withContext(TaskManager.ioContext) {
        readInterstitialDailyRateLimitedSessionCount()
    }

    suspend fun putInterstitialDailyRateLimitedSessionCount(interstitialDailyRateLimitedSessionCount: Int) = withContext(TaskManager.ioContext) {
        writeInterstitialDailyRateLimitedSessionCount(interstitialDailyRateLimitedSessionCount)
    }

    private fun readInterstitialDailyRateLimitedSessionCount(): Int {
        // Returns 0 until a count is stored. This key has no remove method, so resetting it means
        // putting 0.
        return getPreference().getInt(KEY_INTERSTITIAL_DAILY_RATE_LIMITED_SESSION_COUNT, 0)
    }

    private fun writeInterstitialDailyRateLimitedSessionCount(interstitialDailyRateLimitedSessionCount: Int) {
        getPreference().edit().apply {
            putInt(KEY_INTERSTITIAL_DAILY_RATE_LIMITED_SESSION_COUNT, interstitialDailyRateLimitedSessionCount)
            apply()
        }
    }

    // Interstitial Last Rate Limited Posted List
    lateinit var interstitialCategoryLastPostedTimeConverter: GsonConverter<InterstitialCategoryLastPostedTime>

    /**
     * The caller suspends while the JSON is read and parsed.
     * interstitialCategoryLastPostedTimeConverter must be assigned before this call.
     */
    suspend fun getInterstitialLastRateLimitedPostedList() = withContext(TaskManager.ioContext) {
        readInterstitialLastRateLimitedPostedList()
    }

    suspend fun putInterstitialLastRateLimitedPostedList(interstitialLastRateLimitedPostedList: InterstitialCategoryLastPostedTime) = withContext(TaskManager.ioContext) {
        writeInterstitialLastRateLimitedPostedList(interstitialLastRateLimitedPostedList)
    }

    suspend fun removeInterstitialLastRateLimitedPostedListAsync(): Unit = withContext(TaskManager.ioContext) {
        getPreference().edit().apply {
            remove(KEY_INTERSTITIAL_LAST_RATE_LIMITED_POSTED_LIST)
            apply()
        }
    }

    /**
     * A nullable result is returned when the converter yields nothing for the stored string,
     * including when the key was never written or was removed.
     */
    private fun readInterstitialLastRateLimitedPostedList(): InterstitialCategoryLastPostedTime? {
        val data = getPreference().getString(KEY_INTERSTITIAL_LAST_RATE_LIMITED_POSTED_LIST, null)
        return interstitialCategoryLastPostedTimeConverter.convertStringToObject(
            data, KEY_INTERSTITIAL_LAST_RATE_LIMITED_POSTED_LIST, InterstitialCategoryLastPostedTime::class.java
        )
    }

    private fun writeInterstitialLastRateLimitedPostedList(interstitialLastRateLimitedPostedList: InterstitialCategoryLastPostedTime) {
        // The whole object is serialized into one string, so each put replaces every entry stored
        // under this key rather than merging with them.
        val data = interstitialCategoryLastPostedTimeConverter.convertObjectToString(interstitialLastRateLimitedPostedList, KEY_INTERSTITIAL_LAST_RATE_LIMITED_POSTED_LIST)
        getPreference().edit().apply {
            putString(KEY_INTERSTITIAL_LAST_RATE_LIMITED_POSTED_LIST, data)
            apply()
        }
    }

    // Interstitial Daily Rate Limited Count List
    lateinit var interstitialDailyRateLimitedPostedListConverter: GsonConverter<InterstitialDailyRateLimitedPostedList>

    /**
     * The converter field and the value type are named PostedList, while the key and these methods
     * use CountList. All of them refer to this same stored value.
     */
    suspend fun getInterstitialDailyRateLimitedCountList() = withContext(TaskManager.ioContext) {
        readInterstitialDailyRateLimitedCountList()
    }

    suspend fun putInterstitialDailyRateLimitedCountList(interstitialDailyRateLimitedCountList: InterstitialDailyRateLimitedPostedList) = withContext(TaskManager.ioContext) {
        writeInterstitialDailyRateLimitedCountList(interstitialDailyRateLimitedCountList)
    }

    suspend fun removeInterstitialDailyRateLimitedCountListAsync(): Unit = withContext(TaskManager.ioContext) {
        getPreference().edit().apply {
            remove(KEY_INTERSTITIAL_DAILY_RATE_LIMITED_COUNT_LIST)
            apply()
        }
    }

    private fun readInterstitialDailyRateLimitedCountList(): InterstitialDailyRateLimitedPostedList? {
        val data = getPreference().getString(KEY_INTERSTITIAL_DAILY_RATE_LIMITED_COUNT_LIST, null)
        // Reads with interstitialDailyRateLimitedPostedListConverter, which must be assigned
        // first, or the lateinit access throws.
        return interstitialDailyRateLimitedPostedListConverter.convertStringToObject(
            data, KEY_INTERSTITIAL_DAILY_RATE_LIMITED_COUNT_LIST, InterstitialDailyRateLimitedPostedList::class.java
        )
    }

    private fun writeInterstitialDailyRateLimitedCountList(interstitialDailyRateLimitedCountList: InterstitialDailyRateLimitedPostedList) {
        // As with the other object values, each write replaces the entire stored string under this
        // key.
        val data = interstitialDailyRateLimitedPostedListConverter.convertObjectToString(interstitialDailyRateLimitedCountList, KEY_INTERSTITIAL_DAILY_RATE_LIMITED_COUNT_LIST)
        getPreference().edit().apply {
            putString(KEY_INTERSTITIAL_DAILY_RATE_LIMITED_COUNT_LIST, data)
            apply()
        }
    }

    // Generic helper functions
    suspend fun getStringSetByKey(key: String, defaultValue: MutableSet<String>) = withContext(TaskManager.ioContext) {
        // Returns defaultValue when the key is absent. The key must not be one of the typed keys
        // above, because reading a key stored as another type throws ClassCastException. On
        // Android, the returned set must not be modified in place.
        getPreference().getStringSet(key, defaultValue)
    }

    /**
     * Accepts any key. Writing a set under one of the typed keys above replaces that value and
     * makes the matching typed reader throw ClassCastException.
     */
    suspend fun putStringSetByKey(key: String, value: MutableSet<String>): Unit = withContext(TaskManager.ioContext) {
        getPreference().edit().apply {
            putStringSet(key, value)
            apply()
        }
    }

    /**
     * Opens the file with MODE_PRIVATE, so only this app can read it. The handle is opened on the
     * first call and the cached one is returned on every call after that.
     */
    private fun getPreference(): SharedPreferences {
        // The non-null assertion here relies on the null check just before it, on the same field.
        if (preference != null) return preference!!
        preference = context.getSharedPreferences("crm_notification", Context.MODE_PRIVATE)
        return preference!!
    }
}
