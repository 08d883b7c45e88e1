/*
 * Builds the style label widget. createView inflates the binding and attaches the view model. Only
 * when the section data is a StyleLabelComponentData does it set the label text, before the style
 * applicator produces the returned view. The text is set once, at creation, either as plain text
 * or with highlighted substrings.
 */
package obsavex.parser

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.valdano.base.section.model.StyleLabelComponentData
import com.valdano.base.section.model.widgetmetadata.HighlightStyle

import obsavex.databinding.NcStyleLabelWidgetBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.util.Util
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.StyleLabelVM

class StyleLabelParser : ViewParser<StyleLabelVM, NcStyleLabelWidgetBinding>(){
    override fun createView(
        context: Context,
        vm: StyleLabelVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcStyleLabelWidgetBinding, StyleLabelVM>
    ): Pair<View, BaseComponentVM>? {
        val binding: NcStyleLabelWidgetBinding = NcStyleLabelWidgetBinding.inflate(LayoutInflater.from(context), null, false)
        binding.lifecycleOwner = lifecycleOwner
        binding.vm= vm
        val sectionComponentData = vm.sectionComponentData
        // For any other data type, this parser sets no text on the label itself.
        if (sectionComponentData is StyleLabelComponentData) {
            updateView(binding, sectionComponentData,vm)
        }
        return Pair<View, BaseComponentVM>(styleApplicator.applyStyle(binding, vm), vm)
    }

    override fun getType(): String {
        return "STYLE_LABEL"
    }

    /**
     * This private updateView takes different parameters from ViewParser.updateView, so it
     * overloads the base hook rather than overriding it.
     */
    private fun updateView(binding: NcStyleLabelWidgetBinding, data: StyleLabelComponentData, vm: StyleLabelVM){
        binding.data=data
        val view= binding.tvLabel
        fun defaultRenderer() = view.setText(vm.styleLabelComponentData.label)
        // With no labelStyle, or a labelStyle without a highlightStyle, the plain label is shown;
        // only a highlightStyle changes the output. The text always comes from
        // vm.styleLabelComponentData, not from the data parameter.
        data.labelStyle?.let {
            val text = if(it.highlightStyle != null){
                val highlightStyle: HighlightStyle? = it.highlightStyle
                // Highlights the matches of textToHighlight throughout the label, in the colour
                // mapped from highlightColor. A null bold flag counts as not bold.
                Util.generateSpannableTextForAllSubstrings(
                    vm.styleLabelComponentData.label,
                    highlightStyle?.textToHighlight,
                    false,
                    highlightStyle?.bold ?: false,
                    NCUtils.getColorFromEnum(highlightStyle?.highlightColor, view.context)
                )
            } else {
                vm.styleLabelComponentData.label
            }
            view.setText(text)
        } ?: defaultRenderer()
    }

    companion object {
        /**
         * Each access returns a fresh parser rather than a shared one.
         */
        @JvmStatic
        val instance: StyleLabelParser
            get() = StyleLabelParser()
    }
}
