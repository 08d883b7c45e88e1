package com.valdano.crm.contract.model

enum class NotificationIntentType {
    TRANSACTIONAL, INFORMATIONAL, PROMOTIONAL
}
