/*
 * Shared helpers for the notification pipeline: analytics dispatch, expiry and time-of-day
 * arithmetic, delivery-channel naming, app metadata lookup and payload builders. The time helpers
 * read the clock from CRMNetworkContract.getCurrentServerTime and interpret it through Calendar in
 * the device's default time zone, so day and midnight boundaries are local. Analytics helpers copy
 * data into a fresh HashMap and call sendEvent with false as the final argument. Exceptions from
 * wrapped jobs are logged and reported as ZENCAST_EXCEPTION instead of being rethrown. The object
 * holds no state.
 */
package com.valdano.crm.core

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.CRMNetworkContract
import com.valdano.crm.contract.local.model.LocalNotification
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.contract.model.MessageMeta
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.datasource.config.Preference_CrmNotification
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.core.utility.Logger
import java.util.Calendar
import java.util.HashMap
import kotlin.math.min

object ZencastUtils {

    /**
     * A null data map produces an empty payload. An explicit null category also falls back to
     * "General", because the default value only applies when the argument is omitted.
     */
    fun sendAnalyticsEvent(
        analyticsContract: AnalyticsManagerContract,
        event: String,
        data: Map<String, Any?>?,
        category: String? = "General"
    ) {
        val analyticsInfo = HashMap<String, Any?>()
        data?.forEach { (key, value) ->
            analyticsInfo[key] = value
        }
        analyticsContract.sendEvent(
            category ?: "General",
            event, analyticsInfo, false
        )
    }

    /**
     * Being inline, the job body is placed at the call site, so it can call suspend functions when
     * the caller is a coroutine. Only Exception is caught, so Errors still propagate. A caught
     * exception is not rethrown, and a null message is reported as a null value.
     */
    inline fun executeHandingException(analyticsManagerContract: AnalyticsManagerContract, job: () -> Unit) {
        try {
            job.invoke()
        } catch (exception: Exception) {
            Logger.debug("ExecuteHandingException: ${exception.message}")
            sendAnalyticsEvent(
                analyticsManagerContract,
                "ZENCAST_EXCEPTION",
                mapOf("exception" to exception.message)
            )
        }
    }

    /**
     * Takes the earlier of the two expiries. Example: placementExpiry 500 and messageExpiry 800
     * give 500, and a null placementExpiry gives 800.
     */
    fun getExpiresAtForPlacement(placementExpiry: Long?, messageExpiry: Long): Long {
        return placementExpiry?.let { min(it, messageExpiry) } ?: messageExpiry
    }

    /**
     * Returns the latest expiresAt among the placements. With no placements it returns the current
     * server time, so the notification counts as expiring now.
     */
    fun getAbsoluteExpiry(localNotification: LocalNotification, networkContract: CRMNetworkContract): Long {
        val maxPlacement = localNotification.placements.maxByOrNull { it.expiresAt }
        return maxPlacement?.expiresAt ?: networkContract.getCurrentServerTime()
    }

    /**
     * Both bounds and the current value are seconds since local midnight, and they are compared
     * with inclusive bounds by isTimeFallInWindow.
     */
    suspend fun isSleepingWindowActive(crmConfig: Preference_CrmNotification, networkContract: CRMNetworkContract): Boolean {
        val startTime = crmConfig.getSwStartTimeSecs()
        val endTime = crmConfig.getSwEndTimeSecs()
        val currentTime = getCurrentTimeOfDayInSeconds(networkContract)
        return isTimeFallInWindow(startTime, endTime, currentTime)
    }

    /**
     * Truncates a copy of the server time to local midnight and subtracts, giving seconds into the
     * day. Example: a server time of 09:30:15 local gives 9*3600 + 30*60 + 15 = 34215.
     */
    fun getCurrentTimeOfDayInSeconds(networkContract: CRMNetworkContract): Long {
        val today = networkContract.getCurrentServerTime()
        val serverTime = Calendar.getInstance().apply { timeInMillis = today }.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return ((today - serverTime.timeInMillis) / 1000)
    }

    fun isTimeFallInWindow(startTime: Long, endTime: Long, input: Long): Boolean {
        return when {
            startTime == endTime -> {  // equal bounds: only that exact second matches
                input == startTime
            }
            startTime < endTime -> {   // window lies within a single day
                !(
                        (input < startTime) ||
                        input > endTime
                        )
            }
            else -> {  // window spans midnight
                // Example with a 22:00 to 06:00 window, start 79200 and end 21600: input 3600 is
                // not greater than 21600, so it is inside and the result is true. Input 43200 is
                // both below 79200 and above 21600, so it is outside and the result is false.
                !((input < startTime) && (input > endTime))
            }
        }
    }

    /**
     * Both BULLHORN data sources report as the single channel "BULLHORN". Every other source
     * reports its enum name.
     */
    fun getDeliveryChannel(dataSourceType: ZencastDataSource): String {
        return when (dataSourceType) {
            ZencastDataSource.BULLHORN_SYNC -> "BULLHORN"
            ZencastDataSource.BULLHORN_RESTORE -> "BULLHORN"
            else -> dataSourceType.name
        }
    }

    /**
     * String overload for channels stored as text. It matches the enum names so that stored values
     * normalize the same way, and unrecognised strings pass through unchanged.
     */
    fun getDeliveryChannel(channel: String): String {
        return when(channel) {
            ZencastDataSource.BULLHORN_SYNC.name,
            ZencastDataSource.BULLHORN_RESTORE.name -> "BULLHORN"
            else -> channel
        }
    }

    fun getAppName(context: Context): String {
        return context.applicationInfo.labelRes.let {
            context.getString(it)
        }
    }

    /**
     * Any failure yields "unknown", including a null versionName, because the NullPointerException
     * thrown by !! is caught too.
     */
    fun getAppVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionName!!
        } catch (e: Exception) {
            "unknown"
        }
    }

    /**
     * Reads the integer versionCode field and widens it to Long. Any exception yields -1.
     */
    fun getAppVersionCode(context: Context): Long {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionCode.toLong()
        } catch (e: Exception) {
            -1
        }
    }

    /**
     * The "scope" key is added only for a non-null scope, and messageId and campaignId only when a
     * message is given. It goes through sendAnalyticsEvent, so the final sendEvent argument is
     * false. ZencastKnAnalyticsHelper.sendPostNotificationFailureEvent sends the same event name
     * with true.
     */
    fun sendNotifFailureEvent(
        analyticsContract: AnalyticsManagerContract,
        scope: PlacementScope?,
        reason: String,
        message: ZencastMessage? = null
    ) {
        val analyticsInfo = HashMap<String, Any?>().apply {
            scope?.name?.let {
                put("scope", it)
            }
            put("reason", reason)
            message?.let {
                put("messageId", message.messageId)
                put("campaignId", message.messageData.campaignId)
            }
        }
        ZencastUtils.sendAnalyticsEvent(
            analyticsContract,
            "NOTIFICATION_POST_FAILURE",
            analyticsInfo,
            "NOTIFICATIONS"
        )
    }

    /**
     * A message is silent when it has no placements but at least one sync section. The infix and
     * does not short-circuit, so both checks are always evaluated.
     */
    fun isSilentPN(zencastMessage: ZencastMessage): Boolean {
        return (zencastMessage.messageData.placements.isNullOrEmpty())
            .and(!zencastMessage.messageData.syncSections.isNullOrEmpty())
    }

    /**
     * Keys are added only for non-empty values, and the message id goes under "Id" rather than
     * "messageId". Custom params with a non-empty key and a non-null value are copied last, so
     * they override any earlier key of the same name. A null message yields an empty map.
     */
    fun getBaseAnalyticsInfo(message: ZencastMessage?): HashMap<String, Any?> {
        val analyticsInfo = HashMap<String, Any?>()
        message?.let {
            it.messageId.let {
                if (it.isNotEmpty()) {
                    analyticsInfo["Id"] = message.messageId
                }
            }
            message.groupingKey.let {
                if (!it.isNullOrEmpty()) {
                    analyticsInfo["notificationId"] = message.groupingKey
                }
            }
            message.messageData.campaignId.let {
                if (!it.isNullOrEmpty()) {
                    analyticsInfo["campaignId"] = message.messageData.campaignId
                }
            }
            message.messageData.communicationIntentType.let {
                if (!it.isNullOrEmpty()) {
                    analyticsInfo["notificationType"] = message.messageData.communicationIntentType
                }
            }
            message.messageData.utmSource.let {
                if (!it.isNullOrEmpty()) {
                    analyticsInfo["utm_source"] = message.messageData.utmSource
                }
            }
            message.customParams?.let {
                it.entrySet().forEach { entry ->
                    if (!entry.key.isNullOrEmpty() && entry.value != null) {
                        analyticsInfo[entry.key] = entry.value
                    }
                }
            }
        }
        return analyticsInfo
    }

    /**
     * Compares local calendar days by truncating both times to midnight. A null last-posted time
     * returns false. Example: a last post at 23:50 on day 1 and a current time of 00:10 on day 2
     * give true.
     */
    fun checkIfNewDay(lastMessagePostedTimeInMillis: Long?, currentServerTime: Long): Boolean {
        lastMessagePostedTimeInMillis?.let {
            val lastMessagePostedTime = Calendar.getInstance().apply {
                timeInMillis = it
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val currentTime = Calendar.getInstance().apply {
                timeInMillis = currentServerTime
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            return lastMessagePostedTime != currentTime
        } ?: return false
    }

    /**
     * Computes midnight of the posted day plus duration days, minus the posted time. Example:
     * posted at 18:00 with duration 1 gives 6 h = 21600000 ms. With duration 0 the result is
     * negative: -64800000 for the same post.
     */
    fun getTimeRemainingToNextDayInMillis(lastPostedTime: Long, duration: Int): Long {
        val endOfDay = Calendar.getInstance().apply {
            timeInMillis = lastPostedTime
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.DAY_OF_YEAR, duration)
        }
        val timeRem = endOfDay.timeInMillis - lastPostedTime

        return timeRem
    }

    /**
     * Applies the same non-empty rules as the ZencastMessage overload, but the meta is already
     * parsed and no custom params are copied.
     */
    fun getBaseAnalyticsInfo(message: CrmMessageModel.DrawerMessageModel?): HashMap<String, Any?> {
        val analyticsInfo = HashMap<String, Any?>()
        message?.let {
            message.messageId.let {
                if (it.isNotEmpty()) {
                    analyticsInfo["Id"] = message.messageId
                }
            }
            message.groupingKey.let {
                if (!it.isNullOrEmpty()) {
                    analyticsInfo["notificationId"] = message.groupingKey
                }
            }
            message.campaignId.let {
                if (!it.isNullOrEmpty()) {
                    analyticsInfo["campaignId"] = message.campaignId
                }
            }
            message.meta.communicationIntentType.let {
                if (!it.isNullOrEmpty()) {
                    analyticsInfo["notificationType"] = message.meta.communicationIntentType
                }
            }
            message.meta.utm_source.let {
                if (!it.isNullOrEmpty()) {
                    analyticsInfo["utm_source"] = message.meta.utm_source
                }
            }
        }
        return analyticsInfo
    }

    /**
     * Throws IllegalAccessException only on the main looper. A thread with no looper gets null
     * from myLooper, which differs from the main looper, so that thread passes.
     */
    fun assertWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) throw IllegalAccessException("This cannot be accessed from Main Thread")
    }

    /**
     * Plain Gson parse with no handling, so malformed JSON raises JsonSyntaxException to the
     * caller.
     */
    fun getMeta(metaString: String, gson: Gson): MessageMeta {
        return gson.fromJson(metaString, MessageMeta::class.java)
    }
}
