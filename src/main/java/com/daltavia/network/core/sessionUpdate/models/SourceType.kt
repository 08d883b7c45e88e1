/*
 * Sources a verify-OTP request can carry; Gson sends the constant name.
 */
package com.daltavia.network.core.sessionUpdate.models

enum class SourceType {
    MERCHANT_ONBOARDING,
    PHONEPE_VERIFIED,
}
