/*
 * Maps TextStyle entries' textType names to their text-appearance style resources; get falls back
 * to TextAppearanceNormal for unknown names.
 */
package obsavex.style.typography

import com.valdano.base.section.model.TextStyle

import obsavex.R

class TypographyFactory {

    val styles: HashMap<String,Int>

    init{
        styles = HashMap()
        // If two entries share a textType, the one later in declaration order wins.
        TextStyle.values().forEach { viewStyle ->
            styles[viewStyle.textType] = viewStyle.textStyle
        }
    }

    fun get(textStyle: String): Int{
        return styles[textStyle] ?: R.style.TextAppearanceNormal
    }
}
