/*
 * Runtime-retained marker annotation whose companion holds the two orientation strings that
 * DividerDetail compares against.
 */
package com.valdano.pv.core.model.uiComponents

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class PVOrientation {
    companion object {
        val VERTICAL = "VERTICAL"
        val HORIZONTAL = "HORIZONTAL"
    }
}
