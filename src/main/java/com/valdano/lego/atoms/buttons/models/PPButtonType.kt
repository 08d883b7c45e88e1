package com.valdano.lego.atoms.buttons.models

enum class PPButtonType {
    PRIMARY,
    SECONDARY
}
