/*
 * Receives Firebase Cloud Messaging pushes and token changes, turns each push's payload into a
 * ZencastMessage for the data processor, and reports every failure to analytics. onMessageReceived
 * checks the data map, passes the raw map to the FCM data listener and then launches
 * decompressAndProcessData in the background. That method Base64-decodes and gunzips the "payload"
 * entry, and convertAndProcessZencastData parses the JSON, checks the message id and
 * authorisation, logs receipt and hands the message on. The decompressed text reaches the
 * listener's onFCMDataReceived only after that step succeeds. All dependencies are Lazy fields
 * that stay unset until onCreate injects them.
 */
package com.valdano.crm.core.datasource.fcm

import android.util.Base64
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.crm.contract.FCMDataListener
import com.valdano.crm.contract.FCMTokenRefreshListener
import com.valdano.crm.contract.InfoProvider
import com.valdano.crm.contract.model.ZencastMessage
import com.valdano.crm.core.ZencastKnAnalyticsHelper
import com.valdano.crm.core.ZencastUtils
import com.valdano.crm.core.api.ZencastDataProcessorApi
import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper
import com.valdano.crm.core.injection.CRMCoreComponent
import com.valdano.crm.core.processor.ZencastDataSource
import com.valdano.crm.core.utility.Logger
import com.valdano.taskmanager.api.TaskManager
import dagger.Lazy
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.HashMap
import java.util.zip.GZIPInputStream
import javax.inject.Inject
import kotlinx.coroutines.launch

class PhonePeFirebaseMessagingService : FirebaseMessagingService() {
  @Inject
  lateinit var gson: Lazy<Gson>

  @Inject
  lateinit var userInfoProvider: Lazy<InfoProvider.UserInfo>

  @Inject
  lateinit var appInfoProvider: Lazy<InfoProvider.AppInfo>

  @Inject
  lateinit var analyticsContract: Lazy<AnalyticsManagerContract>

  @Inject
  lateinit var zencastDataProcessorApi: Lazy<ZencastDataProcessorApi>

  @Inject
  lateinit var fcmRegistrationHelper: Lazy<FcmRegistrationHelper>

  @Inject
  lateinit var fcmTokenRefreshListener: Lazy<FCMTokenRefreshListener>

  @Inject
  lateinit var fcmDataListener: Lazy<FCMDataListener>

  @Inject
  lateinit var zencastKnAnalyticsHelper: Lazy<ZencastKnAnalyticsHelper>

  override fun onCreate() {
    super.onCreate()
    // Injection happens here because the platform, not the app, constructs the service, so every
    // lateinit field below is unset until this line runs.
    CRMCoreComponent.Initializer.getInstance(this).inject(this)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)
    val data = remoteMessage.data
    // An empty data map is reported as "empty_data" to both the event analytics and the KN
    // analytics, and the message is dropped before any listener sees it.
    if (data.isEmpty()) {
      ZencastUtils.sendNotifFailureEvent(analyticsContract.get(), null, "empty_data")
      val analyticsData = getBaseKNAnalyticsInfo(appState = appInfoProvider.get().isAppInForeground())
      analyticsData["reason"] = "empty_data"
      zencastKnAnalyticsHelper.get().sendPostNotificationFailureEvent(analyticsData)
      return
    }
    Logger.debug("GCM Bundle received ${gson.get().toJson(remoteMessage.data)}")
    Logger.debug(data.toString())
    // The raw, still-encoded map reaches the listener synchronously. `?.` skips the call when the
    // provider yields null.
    fcmDataListener.get()?.onFCMMessageReceived(this, data)
    // Decoding and parsing run in the taskIO coroutine scope, so this callback returns before the
    // payload is processed.
    TaskManager.taskIO.launch {
      decompressAndProcessData(data)
    }
  }

  private suspend fun decompressAndProcessData(data: Map<String, String>) {
    val bundledPayload = data["payload"]
    // A missing or blank "payload" entry is reported with the same "empty_data" reason as an empty
    // map.
    if (bundledPayload.isNullOrEmpty()) {
      ZencastUtils.sendNotifFailureEvent(analyticsContract.get(), null, "empty_data")
      val analyticsData = getBaseKNAnalyticsInfo(appState = appInfoProvider.get().isAppInForeground())
      analyticsData["reason"] = "empty_data"
      zencastKnAnalyticsHelper.get().sendPostNotificationFailureEvent(analyticsData)
      return
    }

    try {
      val decompressedData = StringBuilder()
      // The payload is Base64-encoded gzip data
      val data = Base64.decode(bundledPayload, Base64.DEFAULT)
      try {
        val fis = GZIPInputStream(ByteArrayInputStream(data))
        val gis = InputStreamReader(fis)

        val bf = BufferedReader(gis)

        var line: String?
        while (bf.readLine().also { line = it } != null) {
          decompressedData.append(line)
        }

        fis.close()
        bf.close()
      } catch (e: IOException) {
        ZencastUtils.sendNotifFailureEvent(analyticsContract.get(), null, "decompression_error")
        val analyticsData = getBaseKNAnalyticsInfo(appState = appInfoProvider.get().isAppInForeground())
        analyticsData["reason"] = "decompression_error"
        zencastKnAnalyticsHelper.get().sendPostNotificationFailureEvent(analyticsData)
        return
      }

      Logger.debug("after decompress : $decompressedData")
      val isSuccess = convertAndProcessZencastData(decompressedData.toString())
      if (isSuccess) {
        val bundle = mutableMapOf<String, String>()
        bundle["payload"] = decompressedData.toString()
        fcmDataListener.get()?.onFCMDataReceived(applicationContext, bundle)
      }
    } catch (t: Throwable) {
      // Any other failure, including one thrown by the processor or the listener, reaches only the
      // event analytics, with the reason "message " followed by the exception text.
      ZencastUtils.sendNotifFailureEvent(analyticsContract.get(), null, "message ${t.message.orEmpty()}")
    }
  }

  override fun onNewToken(token: String) {
    Logger.debug("New Token value received in PhonePeFirebaseMessagingService")
    fcmTokenRefreshListener.get()?.onFCMTokenRefresh(token)
    // The listener hears about the new token at once, while the forced re-registration with that
    // token runs in the taskHT scope.
    TaskManager.taskHT.launch {
      fcmRegistrationHelper.get().forceRegisterFCM(token)
    }
  }

  override fun onDeletedMessages() {
    super.onDeletedMessages()
    analyticsContract.get().sendEvent("FCM", "DELETED_MESSAGES_TRIGGERED", null)
    // No message is known here, so the KN event carries null campaign, message and grouping ids.
    zencastKnAnalyticsHelper.get().sendKNEvent(
        "NOTIFICATION_DELETED_MESSAGES_TRIGGERED",
        getBaseKNAnalyticsInfo(appState = appInfoProvider.get().isAppInForeground())
    )
  }

  /**
   * Returns true only when the JSON parses, the id is present, the user is authorised and
   * processZencastData returns normally. Exceptions other than JsonSyntaxException propagate to
   * the caller's Throwable catch.
   */
  private suspend fun convertAndProcessZencastData(zencastMessageData: String): Boolean {
    try {
      val zencastMessage = gson.get()
          .fromJson(zencastMessageData, ZencastMessage::class.java)

      // An empty messageId stops processing before the receipt event is logged, so malformed
      // messages never count as received.
      if (zencastMessage.messageId.isEmpty()) {
        Logger.debug("Malformed push message bundle. Ignoring!")
        ZencastUtils.sendNotifFailureEvent(analyticsContract.get(), null, "malformed", zencastMessage)
        val analyticsData = getBaseKNAnalyticsInfo(appState = appInfoProvider.get().isAppInForeground())
        analyticsData["reason"] = "malformed"
        zencastKnAnalyticsHelper.get().sendPostNotificationFailureEvent(analyticsData)
        return false
      }

      // Receipt is logged before the authorisation check, so an unauthorised message produces both
      // a NOTIFICATION_RECEIVED event and a failure event.
      logNotificationReceivedEvent(zencastMessage)
      if (!isAuthorised(zencastMessage)) {
        Logger.debug("User not authorised")
        ZencastUtils.sendNotifFailureEvent(analyticsContract.get(), null, "user_unauthorised", zencastMessage)
        val analyticsData = getBaseKNAnalyticsInfo(zencastMessage, appInfoProvider.get().isAppInForeground())
        analyticsData["reason"] = "user_unauthorised"
        zencastKnAnalyticsHelper.get().sendPostNotificationFailureEvent(analyticsData)
        return false
      }

      zencastDataProcessorApi.get().processZencastData(
          listOf(zencastMessage),
          ZencastDataSource.FCM
      )
    } catch (jse: JsonSyntaxException) {
      ZencastUtils.sendNotifFailureEvent(analyticsContract.get(), null, "json_malformed")
      val analyticsData = getBaseKNAnalyticsInfo(appState = appInfoProvider.get().isAppInForeground())
      analyticsData["reason"] = "json_malformed"
      zencastKnAnalyticsHelper.get().sendPostNotificationFailureEvent(analyticsData)
      return false
    }
    return true
  }

  private fun isAuthorised(message: ZencastMessage): Boolean {
    Logger.debug("message.authorisedFor = ${message.authorisedFor}")
    // A null or empty authorisedFor means the message applies to every user. Otherwise the user
    // info provider decides from the given value.
    if (!message.authorisedFor.isNullOrEmpty()) {
      val authorisedFor = message.authorisedFor
      return authorisedFor == null || userInfoProvider.get().isUserAuthorised(authorisedFor)
    }
    return true
  }

  private fun logNotificationReceivedEvent(message: ZencastMessage) {
    val analyticsParams = ZencastUtils.getBaseAnalyticsInfo(message)
    // These three keys add delivery context that the base info taken from the message lacks.
    // Silence is judged by ZencastUtils, not by this service.
    analyticsParams["inForeground"] = appInfoProvider.get().isAppInForeground()
    analyticsParams["source"] = "FCM"
    analyticsParams["silent"] = ZencastUtils.isSilentPN(message)
    analyticsContract.get().sendEvent("NOTIFICATIONS", "NOTIFICATION_RECEIVED", analyticsParams)

    val analyticsData = getBaseKNAnalyticsInfo(message, appInfoProvider.get().isAppInForeground())
    zencastKnAnalyticsHelper.get().sendKNEvent("NOTIFICATION_RECEIVED", analyticsData)
  }

  /**
   * With the default null message, every id field is null. This is the form used for failures that
   * happen before a message is parsed.
   */
  private fun getBaseKNAnalyticsInfo(message: ZencastMessage? = null, appState: Boolean): HashMap<String, Any?> {
    return ZencastKnAnalyticsHelper.getBaseKNAnalyticsInfo(
        campaignId = message?.messageData?.campaignId,
        messageId = message?.messageId,
        groupingKey = message?.groupingKey,
        source = ZencastDataSource.FCM.name,
        appState = appState
    )
  }

}
