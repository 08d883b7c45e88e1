/*
 * Sets a text view's colour, gravity and text appearance from a LabelStyle, changing only the
 * properties whose style value is non-null, so unset fields keep the view's current look.
 */
package obsavex.style.applicator

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

import com.valdano.base.section.model.widgetmetadata.LabelStyle

import obsavex.databinding.NcStyleLabelWidgetBinding
import obsavex.style.typography.TypographyFactory
import obsavex.util.NCUtils
import obsavex.viewmodel.StyleLabelVM

open class BaseStyleApplicator: BaseWidgetStyleApplicator<NcStyleLabelWidgetBinding, StyleLabelVM>() {

    fun applyStyle(textView: AppCompatTextView, style: LabelStyle) {
        textView.apply {
            style.textTint?.let {
                setTextColor(NCUtils.getTint(context,it))
            }
            style.alignment?.let {
                gravity = NCUtils.getAlignment(it)
            }
            style.textStyle?.let {
                // Each call builds a new TypographyFactory, and unknown style names fall back to
                // its default appearance.
                TextViewCompat.setTextAppearance(
                    this,TypographyFactory().get(it))
            }
        }
    }
}
