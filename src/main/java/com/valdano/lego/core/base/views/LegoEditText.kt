package com.valdano.lego.core.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.init.LegoInit
import com.valdano.lego.core.theme.Theme

/**
 * Base of the input atoms.
 */
abstract class LegoEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    val theme: Theme
        get() = LegoInit.theme

    abstract fun getAtomData(): BaseAtomModel?

    open fun setAtomData(atomData: BaseAtomModel) {
    }

    open fun onAtomUpdated() {
    }
}
