package com.valdano.crm.contract.model.constraint

enum class Operator {
    EQUALS, NOT_EQUALS, GREATER_THAN, GREATER_THAN_EQUAL, LESS_THAN, LESS_THAN_EQUAL
}
