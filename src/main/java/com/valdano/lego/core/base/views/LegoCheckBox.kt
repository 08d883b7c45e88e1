package com.valdano.lego.core.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.valdano.lego.core.base.models.BaseAtomModel

/**
 * Base of the check box atoms.
 */
abstract class LegoCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    abstract fun getAtomData(): BaseAtomModel?

    open fun setAtomData(atomData: BaseAtomModel) {
    }
}
