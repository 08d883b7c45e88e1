package com.valdano.base.section.model

enum class DividerType {
    NONE, BOTTOM, STICKY, FLOATING, CARD, CARD_V2
}
