/*
 * Holds notification settings read through Gson SerializedName keys: a tenant map keyed by string,
 * a deferred-tray flag, a daily limit, and cool-off and sleeping windows. Every field is nullable,
 * so an absent JSON key stays null.
 */
package com.valdano.crm.contract

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CRMNotificationsConfigModel(
    @SerializedName("an_crmLocalWriteTenants") val localTenantWhitelist: MutableMap<String, LocalTenant>?,
    @SerializedName("allowDeferredNotifsOnTray") val allowDeferredNotifsOnTray: Boolean?,
    @SerializedName("dailyGlobalLimit") val dailyGlobalLimit: DailyGlobalLimit?,
    @SerializedName("coolOffWindow") val coolOffWindow: CoolOffWindow?,
    @SerializedName("sleepingWindow") val sleepingWindow: SleepingWindow?
): Serializable
