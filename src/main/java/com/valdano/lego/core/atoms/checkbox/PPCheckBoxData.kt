/*
 * Holds the optional text model that PPCheckBox shows as its label.
 */
package com.valdano.lego.core.atoms.checkbox

import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.TextDataModel

data class PPCheckBoxData(
    var textData: TextDataModel? = null
) : BaseAtomModel()
