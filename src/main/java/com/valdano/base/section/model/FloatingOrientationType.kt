package com.valdano.base.section.model

enum class FloatingOrientationType {
    HORIZONTAL, VERTICAL
}
