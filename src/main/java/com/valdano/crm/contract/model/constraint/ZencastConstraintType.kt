package com.valdano.crm.contract.model.constraint

enum class ZencastConstraintType {
    AND, OR, NOT, APP_VERSION, DEVICE_OS
}
