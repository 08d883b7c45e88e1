/*
 * Builds and sends CRM analytics events about drawer notifications and notification settings. The
 * two notification events start from an empty map, fill it from the message fields and its custom
 * params, and for posted events also from the rendered template, device state and caller extras,
 * then pass it to the contract's analytics manager. Each helper catches its own failures and
 * reports them to Crashlytics, so one bad field never blocks the event. The two settings events
 * are not wrapped, so their exceptions reach the caller.
 */
package com.valdano.rn.crm.util

import android.content.Context
import android.media.AudioManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.crm.contract.model.CrmMessageModel.DrawerMessageModel
import com.valdano.crm.core.TemplateRegistrar
import com.valdano.crm.ui.template.model.TitleMessageImageTemplateModel
import com.valdano.rn.crm.contract.RNCrmContract
import com.valdano.rn.crm.drawer.DrawerNotification

class AnalyticsUtil(private val rnCrmContract: RNCrmContract) {
    companion object {
        /**
         * Parses params as a JSON object and copies each entry into resMap under a "zencast_"
         * prefix with its value as a string, for example {"screen":"home"} adds "zencast_screen" =
         * "home". Null or unparsable params throw inside runCatching and are swallowed, and
         * entries copied before a failure stay. Always returns the same resMap it was given.
         */
        public fun addParamsToMap(params: String?, gson: Gson, resMap: MutableMap<String, Any?>): Map<String, Any?> {
            runCatching {
                val map = gson.fromJson<Map<String, Any>>(
                    params, object : TypeToken<HashMap<String, Any>>() {}.type
                )
                map.entries.forEach { resMap["zencast_${it.key}"] = it.value.toString() }
            }
            return resMap
        }
    }

    /**
     * Adds message ids, campaign, type, UTM and channel fields, skipping any that are null or
     * empty, then merges the custom params. A failure is reported but not rethrown, so the map
     * keeps whatever was added before it.
     */
    private fun addBaseAnalyticsInfo(
        map: HashMap<String, Any?>, data: DrawerMessageModel
    ) = runCatching {
            data.groupingKey?.takeIf { it.isNotEmpty() }?.let { map["notificationId"] = it }
            data.messageId.takeIf { it.isNotEmpty() }?.let { map["id"] = it }
            data.campaignId?.takeIf { it.isNotEmpty() }?.let { map["campaignId"] = it }
            data.meta.communicationIntentType?.takeIf { it.isNotEmpty() }
                ?.let { map["notificationType"] = it }
            data.meta.utm_source?.takeIf { it.isNotEmpty() }?.let { map["utm_source"] = it }
            data.meta.utm_campaign?.takeIf { it.isNotEmpty() }?.let { map["utm_campaign"] = it }
            data.meta.utm_medium?.takeIf { it.isNotEmpty() }?.let { map["utm_medium"] = it }
            data.meta.deliveryChannel?.takeIf { it.isNotEmpty() }?.let{ map["deliveryChannel"]= it}
            // Written even when null, unlike the fields above.
            map["expiresAt"] = data.expiresAt
            addParamsToMap(
                params = data.meta.customParams, gson = rnCrmContract.getGson(), resMap = map
            )
        }.onFailure {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("CRM AnalyticsUtil addBaseAnalyticsInfo", it))
        }

    private fun addTemplateData(
        map: HashMap<String, Any?>, context: Context, data: DrawerMessageModel
    ) = runCatching {
        // Renders the message's template to read its fields. Any other model type casts to null,
        // so nothing is added for it.
        val model = (TemplateRegistrar.getTemplateModelAndUI(
            context, data.jsonTemplateModel
        ).component1() as? TitleMessageImageTemplateModel)
        model?.templateParams?.value?.title?.let { map["title"] = it }
        model?.templateParams?.value?.message?.let { map["message"] = it }
        model?.templateParams?.value?.image?.let { map["image"] = it }
        model?.templateParams?.value?.headerSubText?.let { map["headerSubText"] = it }
        model?.templateParams?.value?.largeIconUrl?.let{ map["largeIconUrl"] = it }
        // Stored as its string form, not as the object.
        model?.clickNav?.let { map["nav"] = it.toString() }
    }.onFailure {
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("CRM AnalyticsUtil addTemplateData", it))
    }

    /**
     * Sends NOTIFICATION_POST_FAILURE with the base fields plus the reason, which may be null. The
     * prefixed custom keys cannot clash with "reason".
     */
    fun logNotificationPostFailureEvent(data: DrawerMessageModel, reason: String?) =
        runCatching {
            val map = hashMapOf<String, Any?>()
            addBaseAnalyticsInfo(map, data)
            map["reason"] = reason
            rnCrmContract.getRNCrmAnalyticsManager().sendEvent(
                "CRM",
                "NOTIFICATION_POST_FAILURE",
                map
            )
        }.onFailure {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("CRM AnalyticsUtil logNotificationPostFailureEvent", it))
        }

    fun logNotificationPostedEvent(
        context: Context,
        notification: DrawerNotification,
        data: DrawerMessageModel,
        triggerSource: String?,
        extras: HashMap<String, Any?>?
    ) = runCatching {
        val map = hashMapOf<String, Any?>()
        // Template fields go in after base fields, so a shared key such as none today would take
        // the template value.
        addBaseAnalyticsInfo(map, data)
        addTemplateData(map, context, data)
        val isNotificationEnabled = NotificationUtils.isNotificationsEnabled(
            context, notification.commonData.channelId
        ).toString()
        val inForeground = rnCrmContract.getCrmInfoProvider().getAppInfoProvider().isAppInForeground()
        val deviceTime = System.currentTimeMillis()
        val adjustedDeviceTime = rnCrmContract.getServerTime()
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        map["notificationPosted"] = notification.shouldPost.toString()
        map["notificationEnabled"] = isNotificationEnabled
        map["triggerSource"] = triggerSource
        map["inForeground"] = inForeground.toString()
        map["deviceTime"] = deviceTime
        map["adjustedDeviceTime"] = adjustedDeviceTime
        // Difference between server-adjusted and local clock: device 1000 and adjusted 1250 give
        // 250.
        map["serverOffset"] = adjustedDeviceTime - deviceTime
        // Volume index of the music stream at posting time.
        map["currentVolume"] = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        map["fullScreenNotificationEnabled"] = NotificationUtils.isFullScreenNotificationEnabled(context)
        // Extras are merged last, so they overwrite any key set above.
        if (extras != null) map.putAll(extras)
        rnCrmContract.getRNCrmAnalyticsManager().sendEvent(
            "CRM",
            "NOTIFICATION_POSTED",
            map,
        )
    }.onFailure {
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("CRM AnalyticsUtil logNotificationPostedEvent", it))
    }

    /**
     * Not wrapped in runCatching, unlike the notification events.
     */
    fun sendAppNotificationSettingsChangedEvent(isEnabled: Boolean) {
        rnCrmContract.getRNCrmAnalyticsManager().sendEvent(
            "CRM",
            "NOTIFICATION_SETTINGS_CHANGED",
            hashMapOf("notificationEnabled" to isEnabled.toString()),
        )
    }

    fun sendNotificationChannelSettingsChangedEvent(
        channel: String?,
        isEnabled: Boolean
    ) {
        rnCrmContract.getRNCrmAnalyticsManager().sendEvent(
            "CRM",
            "NOTIFICATION_CHANNEL_SETTINGS_CHANGED",
            hashMapOf(
                "channel" to (channel ?: "UNKNOWN"),
                "notificationEnabled" to isEnabled.toString()
            ),
        )
    }
}
