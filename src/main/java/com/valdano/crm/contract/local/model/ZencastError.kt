package com.valdano.crm.contract.local.model

/**
 * Why a locally built notification was refused (NONE when it was accepted).
 */
enum class ZencastError {
    NONE,
    TENANT_MISMATCH,
    UNSUPPORTED_PLACEMENT,
    UNAUTHORISED_TENANT,
    ALREADY_EXPIRED,
    TEMPLATE_INVALID,
    RENDER_CALLBACK_ONLY_FOR_DEFERRED_NOTIFS
}
