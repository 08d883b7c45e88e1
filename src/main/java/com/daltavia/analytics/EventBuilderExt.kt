/*
 * Adds named setters to EventPayload.Builder. Each setter stores one value under a fixed key
 * through safeAddField and returns the same builder, so calls can be chained. The JvmName
 * annotation exposes these functions to Java as static methods of EventBuilderExt. The keys are
 * string literals that have to match what readers expect, such as restrictedKeys in
 * AnalyticsContractImpl. The location, contact and distance setters are internal to this module.
 */
@file:JvmName("EventBuilderExt")

package com.daltavia.analytics

import com.valdano.rn.analytics.core.EventPayload

/**
 * The key is "OSName" with this exact capitalisation, which restrictedKeys repeats. Renaming one
 * without the other breaks the match.
 */
fun EventPayload.Builder.osName(osName: String) = apply {
    safeAddField("OSName", osName);
}

fun EventPayload.Builder.appVersion(appVersion: String) = apply {
    safeAddField("appVersion", appVersion)
}

fun EventPayload.Builder.osVersion(osVersion: String) = apply {
    safeAddField("osVersion", osVersion)
}

fun EventPayload.Builder.deviceId(deviceId: String) = apply {
    safeAddField("deviceId", deviceId)
}

fun EventPayload.Builder.deviceManufacturer(deviceManufacturer: String) = apply {
    safeAddField("deviceManufacturer", deviceManufacturer)
}

fun EventPayload.Builder.deviceModel(deviceModel: String) = apply {
    safeAddField("deviceModel", deviceModel)
}

fun EventPayload.Builder.brand(brand: String) = apply {
    safeAddField("brand", brand)
}

fun EventPayload.Builder.deviceLanguage(deviceLanguage: String) = apply {
    safeAddField("deviceLanguage", deviceLanguage)
}

/**
 * AnalyticsContractImpl passes the server time here, not the device clock.
 */
fun EventPayload.Builder.localTime(localTime: Long) = apply {
    safeAddField("localTime", localTime)
}

fun EventPayload.Builder.mobileDataType(datatype: String) = apply {
    safeAddField("mobileDataType", datatype)
}

fun EventPayload.Builder.networkType(type: String) = apply {
    safeAddField("networkType", type)
}

fun EventPayload.Builder.networkCarrier(carrier: String) = apply {
    safeAddField("networkCarrier", carrier)
}

/**
 * The caller passes the device name from getDevice, which is kept apart from the deviceModel
 * value.
 */
fun EventPayload.Builder.mobileModel(model: String) = apply {
    safeAddField("mobileModel", model)
}

fun EventPayload.Builder.fingerprint(fp: String) = apply {
    safeAddField("fingerprint", fp)
}

fun EventPayload.Builder.agentId(id: String) = apply {
    safeAddField("agentId", id)
}

/**
 * These two keys use snake_case, unlike the camelCase keys around them, so readers must look them
 * up in that form.
 */
fun EventPayload.Builder.mockLocationDialogShown(isShown: Boolean) = apply {
    safeAddField("mock_location_dialog_shown", isShown)
}

fun EventPayload.Builder.mockLocationAppsList(apps: String) = apply {
    safeAddField("mock_location_apps_list", apps)
}

fun EventPayload.Builder.comAppMeta(meta: String) = apply {
    safeAddField("comAppMeta", meta)
}

fun EventPayload.Builder.comAppCount(count: Int) = apply {
    safeAddField("comAppCount", count)
}

fun EventPayload.Builder.category(category: String) = apply {
    safeAddField("category", category)
}

fun EventPayload.Builder.action(action: String) = apply {
    safeAddField("action", action)
}

fun EventPayload.Builder.eventSource(eventSource: String) = apply {
    safeAddField("eventSource", eventSource)
}

/**
 * addGenericData fills this from CurrentLocationInfo. The current and last setters below write
 * separate keys, so two readings can sit side by side.
 */
internal fun EventPayload.Builder.latitude(value: Double) = apply {
    safeAddField("latitude", value)
}

internal fun EventPayload.Builder.longitude(value: Double) = apply {
    safeAddField("longitude", value)
}

internal fun EventPayload.Builder.isLocationMocked(value: Boolean) = apply {
    safeAddField("isLocationMocked", value)
}

internal fun EventPayload.Builder.fontScale(scale: String) = apply {
    safeAddField("fontScale", scale)
}

internal fun EventPayload.Builder.phoneNumber(value: String) = apply {
    safeAddField("phoneNumber", value)
}

internal fun EventPayload.Builder.otp(value: String) = apply {
    safeAddField("otp", value)
}

internal fun EventPayload.Builder.code(value: String) = apply {
    safeAddField("code", value)
}

internal fun EventPayload.Builder.statusCode(value: Int) = apply {
    safeAddField("statusCode", value)
}

internal fun EventPayload.Builder.currentLatitude(type: Double) = apply {
    safeAddField("currentLatitude", type)
}

internal fun EventPayload.Builder.currentLongitude(type: Double) = apply {
    safeAddField("currentLongitude", type)
}

internal fun EventPayload.Builder.currentAccuracy(type: Float) = apply {
    safeAddField("currentAccuracy", type)
}

internal fun EventPayload.Builder.lastLatitude(type: Double) = apply {
    safeAddField("lastLatitude", type)
}

internal fun EventPayload.Builder.lastLongitude(type: Double) = apply {
    safeAddField("lastLongitude", type)
}

internal fun EventPayload.Builder.lastAccuracy(type: Float) = apply {
    safeAddField("lastAccuracy", type)
}

/**
 * The float is stored as given; no unit conversion or rounding happens here.
 */
internal fun EventPayload.Builder.distanceBetween(type: Float) = apply {
    safeAddField("distanceBetween", type)
}
