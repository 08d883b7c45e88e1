/*
 * Mutable state behind PPButton; the defaults give an enabled PRIMARY THIRTY_TWO button with no
 * icon or listener.
 */
package com.valdano.lego.atoms.buttons.models

import android.graphics.drawable.Drawable
import android.view.View
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.TextDataModel

data class PPButtonData (
    var textData: TextDataModel,
    var buttonType: PPButtonType = PPButtonType.PRIMARY,
    var buttonHeight: PPButtonHeight = PPButtonHeight.THIRTY_TWO,
    var isDisabled: Boolean = false,
    var icon: Drawable? = null,
    var clickListener: View.OnClickListener? = null
) : BaseAtomModel()
