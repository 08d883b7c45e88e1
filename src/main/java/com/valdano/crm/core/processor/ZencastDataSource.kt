package com.valdano.crm.core.processor

/**
 * Where a batch of messages came from: a push, a bullhorn sync or restore, or the app itself.
 */
enum class ZencastDataSource {
    FCM, BULLHORN_SYNC, BULLHORN_RESTORE, LOCAL
}
