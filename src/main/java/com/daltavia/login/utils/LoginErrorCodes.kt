/*
 * Gives the user-facing message for each server login error code as a read-only lookup table.
 */
package com.daltavia.login.utils

/**
 * Several codes share one message, for example BANNED and USER_BANNED, or INACTIVE_USER and
 * INACTIVE_USERGROUP. A code that is not listed returns null from a lookup, so callers need their
 * own fallback text. If a key were listed twice, mapOf would keep the later value.
 */
val loginErrorCodes = mapOf(
    "GENERIC_ERROR" to "Internal server error. Please try again.",
    "INTERNAL_ERROR" to "Internal server error. Please try again.",

    // Login error codes
    "USER_NOT_REGISTERED" to "Phone number is not registered",
    "UNABLE_TO_SEND_OTP" to "OTP cannot be sent. Please try after sometime",
    "INVALID_OTP" to "Invalid OTP. Please re-enter valid OTP",
    "OTP_EXPIRED" to "OTP has expired",
    "USER_BANNED" to "You have exceeded the allowed rate for requesting OTP. Please try again after some time.",
    "BANNED" to "You have exceeded the allowed rate for requesting OTP. Please try again after some time.",
    "ATTEMPTS_EXHAUSTED" to "Max attempts to verify OTP has reached. Please login again",
    "ALREADY_VERIFIED" to "This OTP is already verified. Please login again",
    "USER_NOT_ACTIVE" to "Your login id is not active, please contact system administrator",
    "COMMUNICATION_ERROR" to "We encountered an error while trying to complete your request. Please try again",
    "INVALID_CREDENTIAL" to "Phone number is not registered",
    "INACTIVE_USER" to "Your login id is not active, please contact system administrator",
    "INACTIVE_USERGROUP" to "Your login id is not active, please contact system administrator",
    "USER_BLACKLISTED" to "User not allowed to access account",
    "NO_USER_GROUPS_AVAILABLE" to "User does have any user groups associated",
    "USER_NOT_FOUND" to "Unable to find this user",
    "USER_INACTIVE" to "User account is not active",
    "INVALID_VERSION" to "App version not recognized",

    "FRAUD_DETECTED" to "You are not allowed to login to ACE as we have suspected device abuse",
)
