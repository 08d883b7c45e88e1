/*
 * Models the message kinds the CRM layer hands out: drawer, inbox, in-app widget, drop and
 * interstitial. Each subclass takes the shared fields and forwards them to the sealed base, adding
 * its own fields such as seen flags, send times or view limits. Each subclass also supplies a
 * default placement scope that names its kind. The interstitial model overrides equals and
 * hashCode. The drawer, inbox, widget and drop models do not, so as plain classes they compare by
 * reference.
 */
package com.valdano.crm.contract.model

import com.google.gson.JsonObject
import com.valdano.crm.contract.local.model.TenantType
import com.valdano.crm.contract.model.template.JsonTemplateModel
import com.valdano.crm.contract.model.template.TemplateSupportType

/**
 * Holds the fields every message kind shares. The placement scope arrives from the subclass, whose
 * constructor defaults it to its own kind but lets the caller pass another value, so a model's
 * scope and its subclass need not agree. meta and jsonTemplateModel are non-null for every kind,
 * while grouping key, properties, tenant and campaign id may be null.
 */
sealed class CrmMessageModel(val messageId: String,
                             val groupingKey: String?,
                             val placementScope: PlacementScope,
                             val properties: MessageProperties?,
                             val tenant: TenantType?,
                             val campaignId: String?,
                             val meta: MessageMeta,
                             val jsonTemplateModel: JsonTemplateModel) {
    // PN's
    class DrawerMessageModel(messageId: String,
                             jsonTemplateModel: JsonTemplateModel,
                             val placementProperties: PlacementProperties?,
                             groupingKey: String?,
                             properties: MessageProperties?,
                             tenant: TenantType?,
                             campaignId: String?,
                             meta: MessageMeta,
                             val sentAt: Long,
                             val expiresAt: Long,
                             val state: PNState,
                             placementScope: PlacementScope = PlacementScope.DRAWER) :
            CrmMessageModel(messageId,
                    groupingKey,
                    placementScope,
                    properties,
                    tenant,
                    campaignId,
                    meta,
                    jsonTemplateModel)

    // inbox
    class InboxMessageModel(val id: Long,
                            messageId: String,
                            jsonTemplateModel: JsonTemplateModel,
                            val fallbackTemplate: JsonTemplateModel?,
                            val templateSupportType: TemplateSupportType,
                            val fallbackStrategy: FallbackStrategy?,
                            val clickNav: JsonObject?,
                            val seen: Boolean,
                            groupingKey: String?,
                            properties: MessageProperties?,
                            campaignId: String?,
                            meta: MessageMeta,
                            tenant: TenantType?,
                            val showAt: Long?,
                            val sentAt: Long,
                            placementScope: PlacementScope = PlacementScope.INBOX) :
            CrmMessageModel(messageId,
                    groupingKey,
                    placementScope,
                    properties,
                    tenant,
                    campaignId,
                    meta,
                    jsonTemplateModel)

    // Widget
    class InappMessageModel(messageId: String,
                            groupingKey: String?,
                            campaignId: String?,
                            jsonTemplateModel: JsonTemplateModel,
                            placementScope: PlacementScope = PlacementScope.WIDGET,
                            properties: MessageProperties? = null,
                            tenant: TenantType? = null,
                            val tags: List<String>? = null,
                            meta: MessageMeta = MessageMeta()) :
            CrmMessageModel(messageId,
                    groupingKey,
                    placementScope,
                    properties,
                    tenant,
                    campaignId,
                    meta,
                    jsonTemplateModel)

    // Drop
    class DropMessageModel(val id: Long,
                           messageId: String,
                           jsonTemplateModel: JsonTemplateModel,
                           val seen: Boolean,
                           groupingKey: String?,
                           properties: MessageProperties?,
                           campaignId: String?,
                           meta: MessageMeta,
                           tenant: TenantType?,
                           val showAt: Long?,
                           val sentAt: Long,
                           placementScope: PlacementScope = PlacementScope.DROP) :
            CrmMessageModel(messageId,
                    groupingKey,
                    placementScope,
                    properties,
                    tenant,
                    campaignId,
                    meta,
                    jsonTemplateModel)

    // Interstitial
    class InterstitialMessageModel(val category: String,
                                   messageId: String,
                                   groupingKey: String?,
                                   campaignId: String?,
                                   val showAt: Long?,
                                   val sentAt: Long,
                                   jsonTemplateModel: JsonTemplateModel,
                                   val restrictions: Restrictions?,
                                   val lastPostedTimestamp: Long?,
                                   val maxLimit: Int,
                                   val seenCount: Int,
                                   properties: MessageProperties? = null,
                                   tenant: TenantType? = null,
                                   meta: MessageMeta = MessageMeta(),
                                   placementScope: PlacementScope = PlacementScope.INTERSTITIAL
    ) : CrmMessageModel(messageId,
            groupingKey,
            placementScope, properties, tenant, campaignId, meta, jsonTemplateModel) {
        // Treats two interstitials as equal when every constructor field matches. Nullable fields
        // are compared with Kotlin's ==, so two nulls count as equal and null never equals a
        // value. The template id is checked before the whole template, so a pair with different
        // ids fails there without reaching the full template comparison.
        override fun equals(other: Any?): Boolean {
            // Rejects null and any other type. This class is not open, so the is check admits only
            // this exact class, which keeps equals symmetric.
            if (other !is InterstitialMessageModel) return false
            // The && chain stops at the first mismatch. For example, two copies identical except
            // that seenCount is 1 in one and 2 in the other pass every earlier test and return
            // false at the seenCount test.
            return messageId == other.messageId
                    && category == other.category
                    && groupingKey == other.groupingKey
                    && campaignId == other.campaignId
                    && showAt == other.showAt
                    && sentAt == other.sentAt
                    && jsonTemplateModel.templateId == other.jsonTemplateModel.templateId
                    && jsonTemplateModel == other.jsonTemplateModel
                    && restrictions == other.restrictions
                    && lastPostedTimestamp == other.lastPostedTimestamp
                    && maxLimit == other.maxLimit
                    && seenCount == other.seenCount
                    && properties == other.properties
                    && tenant == other.tenant
                    && meta == other.meta
                    && placementScope == other.placementScope
        }

        // Hashes a subset of the properties that equals above compares.
        override fun hashCode(): Int {
            // Builds a list of ten values and takes its hash, which folds them in order as 31
            // times the running hash plus each element's hash, with a null showAt or
            // lastPostedTimestamp counting as 0. Every hashed value is also compared in equals, so
            // equal objects always hash alike. Restrictions, properties, tenant, meta, scope and
            // the full template are left out. Two copies differing only in meta therefore share a
            // hash yet are unequal.
            return listOf(messageId, category, groupingKey, campaignId, showAt, sentAt,
                    jsonTemplateModel.templateId, lastPostedTimestamp, maxLimit, seenCount).hashCode()
        }
    }
}
