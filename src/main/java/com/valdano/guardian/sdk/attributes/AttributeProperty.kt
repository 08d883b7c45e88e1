package com.valdano.guardian.sdk.attributes

import android.content.Context
import com.valdano.guardian.device.AttributeVisitor

/**
 * What a custom attribute is read with: the app context of the visitor reading the attribute set.
 */
class AttributeProperty(visitor: AttributeVisitor) {
    val appContext: Context = visitor.appContext
}
