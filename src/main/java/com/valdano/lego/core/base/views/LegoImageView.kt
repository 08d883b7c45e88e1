package com.valdano.lego.core.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valdano.lego.core.base.models.BaseAtomModel
import com.valdano.lego.core.init.LegoInit
import com.valdano.lego.core.theme.Theme

/**
 * Base of the image atoms.
 */
abstract class LegoImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val theme: Theme
        get() = LegoInit.theme

    abstract fun getAtomData(): BaseAtomModel?

    open fun setAtomData(atomData: BaseAtomModel) {
    }
}
