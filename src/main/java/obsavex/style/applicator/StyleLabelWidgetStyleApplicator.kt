/*
 * Styles a style-label widget from its view model's component data, and does nothing unless that
 * data is StyleLabelComponentData. The label background, the parent background and the title and
 * label text styles are each set only when non-null. The text styles go through the inherited
 * LabelStyle overload. The root view is returned either way.
 */
package obsavex.style.applicator

import android.graphics.Color
import android.view.View

import com.valdano.base.section.model.StyleLabelComponentData

import obsavex.databinding.NcStyleLabelWidgetBinding
import obsavex.util.NCUtils
import obsavex.viewmodel.StyleLabelVM

open class StyleLabelWidgetStyleApplicator: BaseStyleApplicator(){

    override fun applyStyle(binding: NcStyleLabelWidgetBinding, viewModel: StyleLabelVM): View {

        if(viewModel.sectionComponentData is StyleLabelComponentData){
            val styleLabelComponentData = viewModel.sectionComponentData as StyleLabelComponentData
            styleLabelComponentData.background?.let {
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse.
                binding.tvLabel.setBackgroundColor(Color.parseColor(it))
            }
            /**
             * Setting Parent Background Color
             */
            styleLabelComponentData.parentBackgroundColor?.let{
                binding.clParent.setBackgroundColor(NCUtils.getColorFromEnum(it,binding.root.context))
            }
            styleLabelComponentData.titleStyle?.let{
                applyStyle(binding.tvTitle,it)
            }
            styleLabelComponentData.labelStyle?.let{
                applyStyle(binding.tvLabel,it)
            }
        }


        return binding.root
    }
}
