package com.daltavia.analytics

import com.valdano.rn.analytics.core.model.DataType

/**
 * The native analytics keys (the fields that EventBuilderExt sets) with the type of their values.
 * MainApplication registers them in AnalyticsKeysManager's field-type map, so a JS event that sends
 * one of these names with another type is reported as a collision.
 */
enum class AceKeys(private val key: String, val type: DataType) {
    OS_NAME("OSName", DataType.String),
    APP_VERSION("appVersion", DataType.String),
    OS_VERSION("osVersion", DataType.String),
    DEVICE_ID("deviceId", DataType.String),
    DEVICE_MANUFACTURER("deviceManufacturer", DataType.String),
    DEVICE_MODEL("deviceModel", DataType.String),
    BRAND("brand", DataType.String),
    DEVICE_LANGUAGE("deviceLanguage", DataType.String),
    LOCAL_TIME("localTime", DataType.Number),
    MOBILE_DATA_TYPE("mobileDataType", DataType.String),
    NETWORK_TYPE("networkType", DataType.String),
    NETWORK_CARRIER("networkCarrier", DataType.String),
    MOBILE_MODEL("mobileModel", DataType.String),
    FINGERPRINT("fingerprint", DataType.String),
    AGENT_ID("agentId", DataType.String),
    MOCK_LOCATION_DIALOG_SHOWN("mock_location_dialog_shown", DataType.Boolean),
    MOCK_LOCATION_APPS_LIST("mock_location_apps_list", DataType.String),
    COM_APP_META("comAppMeta", DataType.String),
    COM_APP_COUNT("comAppCount", DataType.Number),
    CATEGORY("category", DataType.String),
    ACTION("action", DataType.String),
    EVENT_SOURCE("eventSource", DataType.String),
    LATITUDE("latitude", DataType.Number),
    LONGITUDE("longitude", DataType.Number),
    IS_LOCATION_MOCKED("isLocationMocked", DataType.Boolean),
    FONT_SCALE("fontScale", DataType.String),
    PHONE_NUMBER("phoneNumber", DataType.String),
    OTP("otp", DataType.String),
    CODE("code", DataType.String),
    STATUS_CODE("statusCode", DataType.Number),
    CURRENT_LATITUDE("currentLatitude", DataType.Number),
    CURRENT_LONGITUDE("currentLongitude", DataType.Number),
    CURRENT_ACCURACY("currentAccuracy", DataType.Number),
    LAST_LATITUDE("lastLatitude", DataType.Number),
    LAST_LONGITUDE("lastLongitude", DataType.Number),
    LAST_ACCURACY("lastAccuracy", DataType.Number),
    DISTANCE_BETWEEN("distanceBetween", DataType.Number);

    fun keyName(): String = key
}
