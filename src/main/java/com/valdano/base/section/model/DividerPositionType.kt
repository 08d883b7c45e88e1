package com.valdano.base.section.model

enum class DividerPositionType {
    TOP, BOTTOM
}
