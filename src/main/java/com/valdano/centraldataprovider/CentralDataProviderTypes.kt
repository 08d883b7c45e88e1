package com.valdano.centraldataprovider

/**
 * The central data providers; dataProvider is the id a use case lists them by.
 */
enum class CentralDataProviderTypes(val dataProvider: String) {
    SMS_DATA_PRODUCER("SMS_DATA_PRODUCER"),
    CAMERA_DATA_PRODUCER("CAMERA_DATA_PRODUCER"),
    CONTACT_DATA_PRODUCER("CONTACT_DATA_PRODUCER")
}
