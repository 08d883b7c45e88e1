/*
 * Helpers shared by the CRM core: building placement ids, checking a template against the
 * per-scope register of supported template types, and mapping database views and entities into
 * CrmMessageModel variants. Each map function uses the given Gson to deserialise JSON text columns
 * such as template, placement properties, message properties and meta into typed models. The
 * remaining fields are copied as they are.
 */
package com.valdano.crm.core

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.contract.model.CrmMessageModel
import com.valdano.crm.contract.model.FallbackStrategy
import com.valdano.crm.contract.model.MessageMeta
import com.valdano.crm.contract.model.MessageProperties
import com.valdano.crm.contract.model.Placement
import com.valdano.crm.contract.model.PlacementProperties
import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.Restrictions
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.crm.contract.model.template.TemplateSupportType
import com.valdano.crm.contract.model.template.TemplateType
import com.valdano.crm.db.entity.DrawerNotifsWithMeta
import com.valdano.crm.db.view.InappMessageView
import com.valdano.crm.db.view.InterstitialMessageView
import com.valdano.crm.db.view.NotifInboxMessageView
import com.valdano.crm.db.view.NotificationDrawerMessageView

import java.util.HashMap
import java.util.Random

/**
 * Joins the message id, the placement scope and a random Int with ## separators; for example,
 * msgId m1 with a scope printing as INBOX gives m1##INBOX##-1234, since the random part may be
 * negative.
 */
fun Placement.generatePlacementId(msgId:String): String {
    return "$msgId##$scope##${Random().nextInt()}"
}

/**
 * Compares the scope text with the names of INBOX, DRAWER, DROP, INTERSTITIAL and WIDGET and looks
 * up that scope's list; any other scope string, or a scope with no entry in the register, returns
 * false.
 */
fun isTemplateSupported(scope: String, template: JsonTemplateModel, templateRegister: HashMap<PlacementScope, List<TemplateType>>): Boolean {
    if (scope == PlacementScope.INBOX.name) {
        val inboxSupportedTypes = templateRegister[PlacementScope.INBOX]
        return inboxSupportedTypes.templateSupported(template)
    } else if (scope == PlacementScope.DRAWER.name) {
        val drawerSupportedTypes = templateRegister[PlacementScope.DRAWER]
        return drawerSupportedTypes.templateSupported(template)
    } else if (scope == PlacementScope.DROP.name) {
        val dropSupportedTypes = templateRegister[PlacementScope.DROP]
        return dropSupportedTypes.templateSupported(template)
    } else if (scope == PlacementScope.INTERSTITIAL.name) {
        val inAppSupportedTypes = templateRegister[PlacementScope.INTERSTITIAL]
        return inAppSupportedTypes.templateSupported(template)
    } else if (scope == PlacementScope.WIDGET.name) {
        val widgetSupportedTypes = templateRegister[PlacementScope.WIDGET]
        return widgetSupportedTypes.templateSupported(template)
    } else {
        return false
    }
}

/**
 * Linear search for a TemplateType whose type equals the template's templateId; a null list or no
 * match gives false.
 */
private fun List<TemplateType>?.templateSupported(template: JsonTemplateModel): Boolean {
    this?.forEach {
        if (it.type == template.templateId) {
            return true
        }
    }
    return false
}


/**
 * Takes message id, template, placement properties, expiry and state from the placement, and
 * grouping key, tenant, campaign, meta and sent time from the view itself.
 */
fun NotificationDrawerMessageView.map(gson: Gson): CrmMessageModel.DrawerMessageModel =
    CrmMessageModel.DrawerMessageModel(
        placement.messageId,
        jsonTemplateModel = gson.fromJson(placement.template, JsonTemplateModel::class.java),
        placementProperties = gson.fromJson(placement.placementProperties, PlacementProperties::class.java),
        groupingKey = groupingKey,
        properties = gson.fromJson(properties, MessageProperties::class.java),
        tenant = TenantType.from(tenant),
        campaignId = campaignId,
        meta = gson.fromJson(meta, MessageMeta::class.java),
        sentAt = sentAt,
        expiresAt = placement.expiresAt,
        state = placement.state
    )


/**
 * Same mapping as the NotificationDrawerMessageView version, but placement fields come from
 * drawerData and message fields from crmMessage.
 */
fun DrawerNotifsWithMeta.map(gson: Gson): CrmMessageModel.DrawerMessageModel =
    CrmMessageModel.DrawerMessageModel(
        drawerData.messageId,
        jsonTemplateModel = gson.fromJson(drawerData.template, JsonTemplateModel::class.java),
        placementProperties = gson.fromJson(drawerData.placementProperties, PlacementProperties::class.java),
        groupingKey = crmMessage.groupingKey,
        properties = gson.fromJson(crmMessage.properties, MessageProperties::class.java),
        tenant = TenantType.from(crmMessage.tenant),
        campaignId = crmMessage.campaignId,
        meta = gson.fromJson(crmMessage.meta, MessageMeta::class.java),
        sentAt = crmMessage.sentAt,
        expiresAt = drawerData.expiresAt,
        state = drawerData.state
    )

/**
 * Also carries the placement's own id and restores the fallback template. Support type and
 * fallback strategy come back through their from converters, and click navigation stays a raw
 * JsonObject; deferredTill becomes showAt.
 */
fun NotifInboxMessageView.map(gson: Gson): CrmMessageModel.InboxMessageModel = CrmMessageModel.InboxMessageModel(
    placement.id,
    placement.messageId,
    jsonTemplateModel = gson.fromJson(placement.template, JsonTemplateModel::class.java),
    fallbackTemplate = gson.fromJson(placement.fallbackTemplate, JsonTemplateModel::class.java),
    templateSupportType = TemplateSupportType.from(placement.templateSupportType),
    fallbackStrategy = FallbackStrategy.from(placement.fallbackStrategy),
    clickNav = gson.fromJson(placement.clickNav, JsonObject::class.java),
    seen = placement.seen,
    groupingKey = groupingKey,
    properties = gson.fromJson(properties, MessageProperties::class.java),
    campaignId = campaignId,
    meta = gson.fromJson(meta, MessageMeta::class.java),
    tenant = TenantType.from(tenant),
    showAt = placement.deferredTill,
    sentAt = sentAt
)

/**
 * Reads the rate limit column as Restrictions, parses the tenant column with Gson, and delegates
 * meta parsing to ZencastUtils.getMeta.
 */
fun InterstitialMessageView.map(gson: Gson): CrmMessageModel.InterstitialMessageModel = CrmMessageModel.InterstitialMessageModel(
    placement.category,
    placement.messageId,
    groupingKey,
    campaignId,
    placement.deferredTill,
    sentAt = sentAt,
    jsonTemplateModel = gson.fromJson(placement.template, JsonTemplateModel::class.java),
    restrictions = gson.fromJson(placement.rateLimit, Restrictions::class.java),
    lastPostedTimestamp = placement.lastPostedTimestamp,
    maxLimit = placement.maxLimit,
    seenCount =  placement.seenCount,
    properties= gson.fromJson(properties, MessageProperties::class.java),
    tenant = gson.fromJson(tenant, TenantType::class.java),
    meta = ZencastUtils.getMeta(meta, gson)
)

fun InappMessageView.map(gson: Gson): CrmMessageModel.InappMessageModel {
    // Parses the template once, then builds a new JsonTemplateModel from only its templateId,
    // templateParams, templateGroupParams and template.
    val parsedTemplate = gson.fromJson(placement.template, JsonTemplateModel::class.java)
    return CrmMessageModel.InappMessageModel(
        placement.messageId,
        placement.groupingKey,
        campaignId,
        JsonTemplateModel(
            templateId = parsedTemplate.templateId,
            templateParams = parsedTemplate.templateParams,
            templateGroupParams = parsedTemplate.templateGroupParams,
            template = parsedTemplate.template
        ),
        tags = placement.tags)
}
