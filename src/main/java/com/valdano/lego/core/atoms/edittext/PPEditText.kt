/*
 * Shows the text of a PPEditTextData model in an editable field. setAtomData swaps the model, and
 * setTextInternal edits the model's default text. Both then call onAtomUpdated, which runs the
 * base update and then writes the model text into the field.
 */
package com.valdano.lego.core.atoms.edittext

import android.content.Context
import android.util.AttributeSet
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.TextDataModel
import com.valdano.lego.core.base.views.LegoEditText
import com.valdano.lego.core.utils.PPTextUtils

class PPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : LegoEditText(context, attrs, defStyleAttr) {

    private var editTextData: PPEditTextData = PPEditTextData()
    internal fun setTextInternal(text: String) {
        if (editTextData.textData == null) {
            editTextData.textData = TextDataModel()
        }
        editTextData.textData?.apply {
            defaultText = text
        }
        onAtomUpdated()
    }

    /**
     * setText replaces whatever the field holds, so each update discards any text typed since the
     * last one.
     */
    override fun onAtomUpdated() {
        super.onAtomUpdated()
        setText(PPTextUtils.getTextFromTextData(editTextData.textData))
    }

    override fun getAtomData(): BaseAtomModel {
        return editTextData
    }

    override fun setAtomData(atomData: BaseAtomModel) {
        super.setAtomData(atomData)

        // The cast throws ClassCastException for any other model type.
        editTextData = atomData as PPEditTextData
        onAtomUpdated()
    }

    companion object
}
