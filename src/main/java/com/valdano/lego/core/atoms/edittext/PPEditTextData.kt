/*
 * Holds the optional text model that PPEditText puts into its field.
 */
package com.valdano.lego.core.atoms.edittext

import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.TextDataModel

data class PPEditTextData(
    var textData: TextDataModel? = null
) : BaseAtomModel()
