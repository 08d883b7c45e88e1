/*
 * A Serializable holder of four mutable nullable strings, all null until set.
 */
package com.valdano.base.section.model

import java.io.Serializable

class SectionErrorData : Serializable {
    var currentSection: String? = null
    var requestType: String? = null
    var errorCode: String? = null
    var errorMsg: String? = null
}
