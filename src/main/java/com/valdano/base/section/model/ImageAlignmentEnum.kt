package com.valdano.base.section.model

enum class ImageAlignmentEnum {
    LEFT, CENTER, RIGHT
}
