/*
 * Converts a drawer message into a DrawerNotification that DrawerNotificationManager can post, or
 * null when nothing should be shown. Only the TITLE_MESSAGE_IMAGE template is handled. Its model
 * is resolved through TemplateRegistrar and validated. It then becomes a big-text notification, or
 * a big-picture one when an image URL is present. Click and dismiss intents share one Bundle,
 * which holds a JSON legacy Message and analytics keys. Each registered interceptor is then given
 * the notification before it is returned.
 */
package com.valdano.rn.crm.drawer

import android.content.Context
import android.os.Bundle

import com.google.gson.Gson
import com.valdano.crm.contract.model.CrmMessageModel.DrawerMessageModel
import com.valdano.crm.core.TemplateRegistrar
import com.valdano.crm.ui.template.model.TitleMessageImageTemplateModel
import com.valdano.rn.crm.contract.InterceptionData
import com.valdano.rn.crm.contract.NotificationDefaultsProvider
import com.valdano.rn.crm.contract.NotificationIntentProvider
import com.valdano.rn.crm.contract.RNCrmContract
import com.valdano.rn.crm.model.NotificationActions
import com.valdano.rn.crm.model.NotificationType
import com.valdano.rn.crm.model.legacy.Message
import com.valdano.rn.crm.util.toClickNavModel
import com.valdano.rn.crm.util.toLegacyNav

class DrawerNotificationTransformer(private val rnCrmContract: RNCrmContract, private val gson: Gson) {

    /**
     * Both providers are read from the contract lazily, on the first transform that needs them.
     */
    private val notificationDefaultsProvider: NotificationDefaultsProvider by lazy {
         rnCrmContract.getNotificationDefaultsProvider()
    }

    private val notificationIntentProvider: NotificationIntentProvider by lazy {
         rnCrmContract.getNotificationIntentProvider()
    }

    /**
     * A null result means the template id is unsupported or the template data is incomplete.
     */
    suspend fun transform(context: Context, drawerMessage: DrawerMessageModel): DrawerNotification? {
        return when(drawerMessage.jsonTemplateModel.templateId){
            "TITLE_MESSAGE_IMAGE" -> {
                return transformTMIData(context, drawerMessage)
            }

            else -> null
        }
    }

    // transform TitleMessageImage template to DrawerNotification
    private fun transformTMIData(context: Context, drawerMessage: DrawerMessageModel): DrawerNotification? {
        val (templateUI, _) = TemplateRegistrar.getTemplateModelAndUI(context, jsonTemplateModel = drawerMessage.jsonTemplateModel)
        // This cast throws ClassCastException if the registrar returns any other model type for
        // this template id.
        val tmiTemplateUI = templateUI as TitleMessageImageTemplateModel
        val tmiTemplateData = tmiTemplateUI.templateParams?.value
        // The notification needs a non-empty title, a non-empty message and a click nav; for
        // example, an empty title with a valid message still returns null. The elvis returns below
        // repeat these checks so the values become non-null.
        if (tmiTemplateData?.title.isNullOrEmpty() || tmiTemplateData?.message.isNullOrEmpty() || tmiTemplateUI.clickNav == null) return null
        val title = tmiTemplateData?.title ?: return null
        val message = tmiTemplateData.message ?: return null
        val subText = tmiTemplateData.headerSubText
        val imageUrl = tmiTemplateData.image
        val largeIconUrl = tmiTemplateData.largeIconUrl
        // A click nav that cannot be converted also drops the notification.
        val clickNavModel = tmiTemplateUI.clickNav?.toClickNavModel(gson) ?: return null

        // The id comes from groupingKey, so a later message with the same key replaces the earlier
        // notification. Different keys whose hashes collide would also replace each other.
        val notificationId = drawerMessage.groupingKey.hashCode()
        val bundle = getNotificationDataBundle(drawerMessage, tmiTemplateUI)
        // Click and dismiss intents get the same bundle and request id, so both report the same
        // message data.
        val pendingIntent = notificationIntentProvider.getPendingIntentForNotificationClick(context, bundle, notificationId)
        val dismissPendingIntent = notificationIntentProvider.getPendingIntentForNotificationDismiss(context, bundle, notificationId)
        val actions = NotificationActions(pendingIntent, dismissPendingIntent, emptyList())

        val commonData = DrawerNotification.CommonData(
            notifyId = notificationId,
            title = title,
            text = message,
            smallIcon = notificationDefaultsProvider.getNotificationSmallIcon(),
            iconTintColor = notificationDefaultsProvider.getNotificationColor(),
            channelId = rnCrmContract.getNotificationChannelProvider().getDefaultChannel().id,
            actions = actions,
        )
        // A null or empty image URL gives a big-text notification whose expanded text repeats the
        // message.
        val notification = if (imageUrl.isNullOrEmpty()) {
            BigTextNotification(
                commonData = commonData,
                bigText = message,
                headerSubText = subText,
            )
        } else {
            BigPictureNotification(
                commonData = commonData,
                imageUrl = imageUrl,
                largeIconUrl = largeIconUrl,
                headerSubText = subText,
            )
        }

        //Interception/Customization
        val interceptionData = InterceptionData(drawerMessage, bundle, clickNavModel)
        // Interceptors receive the same notification instance in list order, along with the raw
        // message, the bundle and the converted nav.
        rnCrmContract.getNotificationInterceptors().forEach { interceptor ->
            interceptor.intercept(notification, interceptionData)
        }

        return notification
    }

    private fun getNotificationDataBundle(data: DrawerMessageModel, template: TitleMessageImageTemplateModel): Bundle {
        val bundle = Bundle()
        // This can be null if the click nav fails to convert; Gson then serializes it as the
        // string "null".
        val message = buildLegacyMessage(data, template)

        /**
         * Put serialized legacy message model as it is in intent's data for clicking and dismissing the
         * notification
         * */
        bundle.putString("legacyMessage", gson.toJson(message))

        /**
         * Update the analytics parameters as well
         * */
        updateBundleFromMessage(data, bundle)

        return bundle
    }

    /**
     * A null bundle is returned as null. Here "notificationId" holds the groupingKey string, not
     * the hashed int used as the notify id.
     */
    private fun updateBundleFromMessage(drawerNotif: DrawerMessageModel, bundle: Bundle?): Bundle? {
        return bundle?.apply {
            putString("messageId", drawerNotif.messageId)
            putString("notificationId", drawerNotif.groupingKey)
            putString("notificationType", NotificationType.ZENCAST.value)
            putString("campaignId", drawerNotif.campaignId)
            putString("utm_source", drawerNotif.meta.utm_source)
            putString("utm_medium", drawerNotif.meta.utm_medium)
            putString("utm_campaign", drawerNotif.meta.utm_campaign)
            putString("analyticsParams", drawerNotif.meta.customParams)
        }
    }

    private fun buildLegacyMessage(
        data: DrawerMessageModel,
        tmiTemplateUI: TitleMessageImageTemplateModel
    ): Message? {
        // Null here means no legacy message is built.
        val clickNav = tmiTemplateUI.clickNav?.toClickNavModel(gson) ?: return null
        val templateData = tmiTemplateUI.templateParams?.value
        return Message(
            id = data.messageId,
            nav = clickNav.toLegacyNav(),
            notificationId = data.groupingKey,
            title = templateData?.title.orEmpty(),
            message = templateData?.message.orEmpty(),
            imageUrl = templateData?.image,
            template = tmiTemplateUI.templateId,
            type = NotificationType.ZENCAST.value,
            notificationMessageType = NotificationType.ZENCAST.value,
            campaignId = data.campaignId,
            utmSource = data.meta.utm_source,
            utmMedium = data.meta.utm_medium,
            utmCampaign = data.meta.utm_campaign,
        )
    }
}
