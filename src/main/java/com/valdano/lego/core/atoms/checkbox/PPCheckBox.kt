/*
 * Renders a checkbox label from a PPCheckBoxData model. setAtomData swaps the model, and
 * setTextInternal edits the model's default text. Both then call onAtomUpdated, which rebuilds the
 * label through PPTextUtils.
 */
package com.valdano.lego.core.atoms.checkbox

import android.content.Context
import android.util.AttributeSet
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.base.models.TextDataModel
import com.valdano.lego.core.base.views.LegoCheckBox
import com.valdano.lego.core.utils.PPTextUtils

class PPCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : LegoCheckBox(context, attrs, defStyleAttr) {

    private var checkBoxData: PPCheckBoxData = PPCheckBoxData()
    /**
     * Creates the text model when it is missing, so the default text has a place to go, then
     * refreshes the label.
     */
    internal fun setTextInternal(text: String) {
        if (checkBoxData.textData == null) {
            checkBoxData.textData = TextDataModel()
        }
        checkBoxData.textData?.apply {
            defaultText = text
        }
        onAtomUpdated()
    }

    fun onAtomUpdated() {
        text = PPTextUtils.getTextFromTextData(checkBoxData.textData)
    }

    override fun getAtomData(): BaseAtomModel {
        return checkBoxData
    }

    override fun setAtomData(baseData: BaseAtomModel) {
        super.setAtomData(baseData)
        // The cast throws ClassCastException for any other model type.
        checkBoxData = baseData as PPCheckBoxData
        onAtomUpdated()
    }

    companion object

}
