/*
 * Holds a separator's mutable type and its fixed dp height, one by default.
 */
package com.valdano.lego.atoms.separator

import com.valdano.lego.core.base.models.BaseAtomModel

data class PPSeparatorData(
    var separatorType: PPSeparatorType = PPSeparatorType.SECTION,
    val separatorHeightInDp: Int = 1
): BaseAtomModel()
