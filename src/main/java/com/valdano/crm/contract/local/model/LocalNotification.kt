/*
 * Describes a locally built notification as an id, an optional grouping id, a tenant string and
 * its placements. Each placement sets scope, template, expiry and deferment through the sealed
 * Placement base, so a when over placements can cover every subtype. Interstitial placements pass
 * no template, zero expiry and no deferment, while drawer placements must supply a template.
 */
package com.valdano.crm.contract.local.model

import com.valdano.crm.contract.model.PlacementScope
import com.valdano.crm.contract.model.deferment.Deferment
import com.valdano.crm.contract.model.template.JsonTemplateModel

data class LocalNotification(val notificationId: String,
                             val groupingId: String?,
                             val tenantType: String,
                             val placements: List<Placement>,
                             val properties: Properties?) {

    /**
     * Built without arguments, a notification is deletable by default.
     */
    data class Properties(val deletable: Boolean = true)

    sealed class Placement(val scope: PlacementScope,
                           val template: JsonTemplateModel?,
                           val expiresAt: Long,
                           val deferment: Deferment?) {

        class InterstitialPlacement : Placement(PlacementScope.INTERSTITIAL, null, 0, null) {
            val category: String? = null
            val restrictions: Restrictions? = null

            class Restrictions
        }

        class DrawerPlacement(
            template: JsonTemplateModel,
            expiresAt: Long,
            deferment: Deferment?,
            recur: Recur?,
            val properties: Properties?
        ) : Placement(PlacementScope.DRAWER, template, expiresAt, deferment) {

            // The passed recur is not kept
            val recur: Recur? = null

            class Recur
            /**
             * assertRender stays false unless passed explicitly.
             */
            data class Properties(val assertRender: Boolean = false)
        }
    }
}
