package com.valdano.crm.api

/**
 * User session changes that the host reports through CRMCore.onUserStateChanged.
 */
enum class UserStateType {
    LOGIN, LOGOUT, SWAPPED
}
