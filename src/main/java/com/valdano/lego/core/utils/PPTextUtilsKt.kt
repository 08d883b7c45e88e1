/*
 * Extension form of PPTextUtils.isNullOrBlank that can be called on a null receiver.
 */
@file:JvmName("PPTextUtilsKt")

package com.valdano.lego.core.utils

import com.valdano.lego.core.base.models.TextDataModel

fun TextDataModel?.isNullOrBlank(): Boolean {
    return PPTextUtils.isNullOrBlank(this)
}
