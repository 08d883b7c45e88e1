package com.valdano.base.section.model

enum class FloatingPositionType {
    TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT
}
