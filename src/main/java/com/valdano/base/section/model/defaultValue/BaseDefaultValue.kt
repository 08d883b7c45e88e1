package com.valdano.base.section.model.defaultValue

import java.io.Serializable

/**
 * A field's default value that the section hands to a view to show (a bottom sheet, view details).
 */
open class BaseDefaultValue : Serializable
