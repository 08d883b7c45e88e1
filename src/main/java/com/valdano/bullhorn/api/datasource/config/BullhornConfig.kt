/*
 * Reads and writes the topic sync size and pointer, a kill switch flag and a subsystem batch
 * setting, all in one private SharedPreferences file. Each public accessor passes a key and a
 * default to a typed private helper. Every helper gets the file through
 * getConfigPreferenceManager, which opens it once and then reuses it from a cache.
 */
package com.valdano.bullhorn.api.datasource.config

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

import com.valdano.bullhorn.api.contract.BullhornConfigContract

class BullhornConfig(private val context: Context) : BullhornConfigContract {

    /**
     * Keyed by the preference file name; because getPreferenceName is constant, the map holds at
     * most one entry.
     */
    private val cachedPreferences = HashMap<String, SharedPreferences>()

    fun getTopicSyncSize(): Int {
        // Gives 100 until a value has been stored under this key.
        return getInt(context, TOPIC_SYNC_SIZE, 100)
    }

    fun getTopicSyncPointer(): String? {
        return getString(context, TOPIC_SYNC_POINTER, null)
    }

    /**
     * Passing null to putString removes the key, so a later getTopicSyncPointer returns its null
     * default.
     */
    fun saveTopicSyncPointer(syncToken: String?) {
        saveString(context, TOPIC_SYNC_POINTER, syncToken)
    }

    fun isBullhornKillSwitchEnabled(): Boolean {
        return getBool(context, BULLHORN_KILL_SWITCH, false)
    }

    override fun getSubsystemMessageSyncBatchConfiguration(): String? {
        return getString(
            context,
            SUBSYSTEM_MESSAGE_SYNC_BATCH,
            DEFAULT_SUBSYSTEM_MESSAGE_SYNC_BATCH
        )
    }

    private fun getInt(context: Context, key: String, defaultValue: Int): Int {
        return getConfigPreferenceManager(context).getInt(key, defaultValue)
    }

    private fun getBool(context: Context, key: String, defaultValue: Boolean): Boolean {
        return getConfigPreferenceManager(context).getBoolean(key, defaultValue)
    }

    private fun saveString(context: Context, key: String, value: String?) {
        // apply updates the in-memory map at once and writes to disk in the background, so reads
        // right after it already see the new value.
        getConfigPreferenceManager(context).edit().putString(key, value).apply()
    }

    private fun getString(context: Context, key: String, defaultValue: String?): String? {
        return getConfigPreferenceManager(context).getString(key, defaultValue)
    }

    private fun getConfigPreferenceManager(context: Context): SharedPreferences {
        // The first call opens the file and caches it; later calls return the cached instance.
        return if (cachedPreferences.containsKey(getPreferenceName())) {
            cachedPreferences.getValue(getPreferenceName())
        } else {
            val preferenceManager = context.getSharedPreferences(getPreferenceName(), MODE_PRIVATE)
            cachedPreferences[getPreferenceName()] = preferenceManager
            preferenceManager
        }
    }

    companion object {
        private const val TOPIC_SYNC_SIZE = "topic_sync_size"
        private const val TOPIC_SYNC_POINTER = "topic_sync_pointer"
        private const val BULLHORN_KILL_SWITCH = "bullhorn_kill_switch_enabled"
        private const val SUBSYSTEM_MESSAGE_SYNC_BATCH = "subsystem_message_sync_batch_size"
        /**
         * With no stored value, getSubsystemMessageSyncBatchConfiguration returns null.
         */
        private val DEFAULT_SUBSYSTEM_MESSAGE_SYNC_BATCH: String? = null

        private fun getPreferenceName(): String = "bullhorn_config"

    }
}
