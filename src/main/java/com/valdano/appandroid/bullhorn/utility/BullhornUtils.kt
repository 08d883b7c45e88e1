/*
 * Shared helpers for the Bullhorn layer: thread dispatch between the main looper and the
 * background pool, building and splitting composite ids, hashing, reading per-subsystem sync batch
 * sizes from a JSON config string, and base64 decoding. The two batch-size getters share one
 * private lookup that parses the config and falls back to defaults. The thread helpers rely on
 * comparing the current looper with the main looper.
 */
package com.valdano.appandroid.bullhorn.utility

import android.os.Handler
import android.os.Looper
import android.util.Base64

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.appandroid.bullhorn.datasource.network.model.MessageSyncPointerBatchProperty
import com.valdano.appandroid.genericcodeutility.pool.CoroutinePoolAllocator
import com.valdano.bullhorn.api.contract.BullhornConfigContract
import com.valdano.bullhorn.api.core.BullhornSystemInitialiser
import com.valdano.bullhorn.api.datasource.network.model.message.enums.SubsystemType
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

/**
 * Internal utility class for various tasks
 */

object BullhornUtils {
    private val logger: Logger by lazy { getLogger(BullhornLoggerFactory::class, { BullhornLoggerFactory() }) }

    /**
     * Membership check against the allow-list held by BullhornSystemInitialiser.
     */
    internal fun isAllowedToSendMessage(subsystem: SubsystemType): Boolean {
        return BullhornSystemInitialiser.isSubsystemAllowedToSendMessageBasedOnEntity.contains(subsystem)
    }


    internal fun isSubsystemSupported(subsystem: SubsystemType): Boolean {
        return BullhornSystemInitialiser.isSubsystemSupportedBasedOnEntity.contains(subsystem)
    }

    /**
     * Runs the callback synchronously when already on the main thread; otherwise posts it, so it
     * runs later and the caller returns first.
     */
    internal fun postResultOnMainThread(callbackOnMainThread: (() -> Unit)) {
        if (isCalledOnMainThread()) {
            callbackOnMainThread()
        } else {
            Handler(Looper.getMainLooper()).post {
                callbackOnMainThread()
            }
        }
    }

    /**
     * Any non-main thread, including one with no looper, runs the callback inline; only
     * main-thread calls are moved to the pool.
     */
    internal fun postResultOnBackgroundThread(callback: () -> Unit) {
        if (isCalledFromWorkerThread()) callback() else CoroutinePoolAllocator.runInBackground {
            callback()
        }
    }


    /**
     * Joins the parts with "###" and puts no separator before the first, e.g. ("a", "b", "c")
     * gives "a###b###c"; with no arguments the result is empty.
     */
    internal fun getId(vararg idParams: String): String {

        val builder = StringBuilder()
        for ((index, param) in idParams.withIndex()) {
            if (0 != index) {
                builder.append("###${param}")
            } else {
                builder.append("${param}")
            }

        }
        return builder.toString()
    }


    /**
     * Inverse of getId, e.g. "a###b" gives ["a", "b"]. A part that itself contains "###" comes
     * back as extra pieces.
     */
    internal fun getSplits(id: String): List<String> {
        return id.split("###")
    }


    /**
     * Nulls are skipped and parts are concatenated without a separator, so ("ab", "c") and ("a",
     * null, "bc") hash alike.
     */
    fun getHashcode(vararg idParams: String?): Int {
        var hash = ""
        for (param in idParams) {
            if (param != null) {
                hash = hash + param
            }
        }

        return hash.hashCode()
    }

    /**
     * Returns (topic batch size, message batch size). Any missing config, subsystem entry or field
     * falls back to 10 topics and 25 messages. For example, an entry for the subsystem that sets
     * only the message size to 50 yields (10, 50).
     */
    private fun getSubsystemMessageSyncBatchConfiguration(subsystemType: String?, coreConfig: BullhornConfigContract, gson: Gson): Pair<Int, Int> {

        val subsystemMessageSyncBatchConfiguration = coreConfig.getSubsystemMessageSyncBatchConfiguration()

        val subsystemMessageSyncBatchConfigurationPair = if (subsystemMessageSyncBatchConfiguration != null) {
            // The config string is parsed again on each call; a null subsystemType looks up the
            // null key.
            val subsystemMessageSyncBatchConfigurationHashMap = gson.fromJson<HashMap<String?, MessageSyncPointerBatchProperty>>(subsystemMessageSyncBatchConfiguration, MessageSyncBatchConfigurationTypeToken().type)

            val messageSyncPointerBatchProperty = subsystemMessageSyncBatchConfigurationHashMap.get(subsystemType)
            val topicSize = messageSyncPointerBatchProperty?.bullhornTopicSizeForMessageSync
                    ?: 10
            val messageSize = messageSyncPointerBatchProperty?.bullhornMessageSyncSize
                    ?: 25
            Pair(topicSize, messageSize)
        } else {
            null
        }

        val configurationPair = subsystemMessageSyncBatchConfigurationPair ?: Pair(10, 25)
        logger.debug("from: getSubsystemMessageSyncBatchConfiguration subsystemType: $subsystemType, topicSize: ${configurationPair.first} messageSize: ${configurationPair.second}")

        return configurationPair
    }

    fun getSubsystemMessageSyncBatchSize(subsystemType: String?, coreConfig: BullhornConfigContract, gson: Gson): Int {

        return getSubsystemMessageSyncBatchConfiguration(subsystemType, coreConfig, gson).second
    }


    internal fun getSubsystemMessageSyncTopicBatchSize(subsystemType: String?, coreConfig: BullhornConfigContract, gson: Gson): Int {
        return getSubsystemMessageSyncBatchConfiguration(subsystemType, coreConfig, gson).first

    }

    /**
     * Subclassing TypeToken keeps the generic map type available to Gson at runtime.
     */
    private class MessageSyncBatchConfigurationTypeToken : TypeToken<HashMap<String, MessageSyncPointerBatchProperty?>>()

    /**
     * Numeric ids are used as is, e.g. "42" gives 42. Any other string falls back to its
     * String.hashCode().
     */
    internal fun generateMessageSyncStatusId(syncId: String): Int {
        val syncIdAsInt = syncId.toIntOrNull();
        return if (syncIdAsInt !== null) syncIdAsInt else syncId.hashCode()
    }

    /**
     * Null input yields null. The decoded bytes become a String through the platform default
     * charset. Malformed base64 makes Base64.decode throw IllegalArgumentException.
     */
    internal fun base64Decode(data: String?): String? {
        val dataDecoded: String? = if (data == null) null else String(
                Base64.decode(data.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
        return dataDecoded
    }

    /**
     * A thread without a looper has a null myLooper(), so it also counts as a worker thread.
     */
    internal fun isCalledFromWorkerThread(): Boolean {
        return (Looper.myLooper() != Looper.getMainLooper())
    }

    internal fun isCalledOnMainThread(): Boolean {
        return (Looper.myLooper() == Looper.getMainLooper())
    }

}
