/*
 * Lambda that builds a label from AttributeProperty.CUSTOM_CONFIG each time it is invoked.
 */
package com.valdano.guardianInternal

internal val configLabelProvider = {
    "Config -> ${AttributeProperty.CUSTOM_CONFIG}"
}
