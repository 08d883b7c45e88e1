package com.valdano.lego.core.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.init.LegoInit
import com.valdano.lego.core.theme.Theme

/**
 * Base of the drawn atoms: holds an atom model and reads the theme from LegoInit.
 */
abstract class LegoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val theme: Theme
        get() = LegoInit.theme

    abstract fun getAtomData(): BaseAtomModel?

    open fun setAtomData(atomData: BaseAtomModel) {
    }

    open fun onAtomUpdated() {
    }
}
