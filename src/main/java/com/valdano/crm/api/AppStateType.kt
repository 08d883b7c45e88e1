package com.valdano.crm.api

/**
 * Application states that the host reports through CRMCore.onAppStateChanged.
 */
enum class AppStateType {
    APP_CREATED, APP_STARTED, APP_BG_AWAKE
}
