/*
 * Builds the multi-button flow widget view by inflating its layout through DataBindingUtil and
 * initialising and binding the view model. It styles the title when a title style is given and
 * fills the listedIssues container with bulleted highlight texts, two per row. The class is open
 * so subclasses can reuse the whole build and change only the type key.
 */
package obsavex.parser

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.BulletSpan
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.model.HighlightsData
import obsavex.R
import obsavex.databinding.NcMultiButtonFlowWidgetBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.util.Util
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.MultiButtonFlowWidgetVM

open class MultiButtonFlowWidgetParser :
    ViewParser<MultiButtonFlowWidgetVM, NcMultiButtonFlowWidgetBinding>() {

    companion object {
        @JvmStatic
        fun getInstance(): MultiButtonFlowWidgetParser {
            return MultiButtonFlowWidgetParser()
        }
    }

    override fun getType(): String {
        return "MULTI_BUTTON_V2"
    }

    override fun createView(
        context: Context,
        vm: MultiButtonFlowWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcMultiButtonFlowWidgetBinding, MultiButtonFlowWidgetVM>
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<NcMultiButtonFlowWidgetBinding>(
            LayoutInflater.from(context),
            R.layout.nc_multi_button_flow_widget,
            null,
            false
        )

        vm.init()
        binding.setVm(vm)
        binding.lifecycleOwner = lifecycleOwner
        // The title keeps its layout styling when titleStyle is null; applyStyle is an extension
        // defined in Util, hence the with(Util) scope.
        vm.multiButtonFlowWidgetComponentData.titleStyle?.let {
            with(Util) { binding.tvTitle.applyStyle(it) }
        }
        setHighlightBulletedPoints(context, vm, binding)

        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }

    private fun setHighlightBulletedPoints(
        context: Context,
        vm: MultiButtonFlowWidgetVM,
        viewDataBinding: NcMultiButtonFlowWidgetBinding
    ) {
        val highlights: List<HighlightsData>? = vm.multiButtonFlowWidgetComponentData.highlights

        // A null or empty list hides the container with GONE instead of leaving it empty.
        if (highlights != null && !highlights.isEmpty()) {
            val size = highlights.size

            // Create a horizontal LinearLayout to hold two TextViews for maximum supported 2 columns
            var i = 0
            // Rows are built two items at a time: with 5 highlights, i takes 0, 2 and 4, giving
            // rows (0,1), (2,3) and (4) alone, since the i + j < size check stops the last row at
            // the list's end.
            while (i < size) {
                // A new LinearLayout is horizontal by default, so the two texts sit side by side,
                // each weighted 1 to share the row's width.
                val aLinearLayout = LinearLayout(context)
                for (j in 0..1) {
                    if (i + j < size) {
                        val aTextView = TextView(context)
                        val customTextPadding: Int = NCUtils.convertDpToPixels(8, context)
                        val customTextMargin: Int = NCUtils.convertDpToPixels(8, context)

                        val aLayoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1f
                            )
                        aTextView.layoutParams = aLayoutParams
                        // setPadding takes left, top, right, bottom: 8dp above and below, 8dp on
                        // the right, none on the left.
                        aTextView.setPadding(
                            0,
                            customTextPadding,
                            customTextMargin,
                            customTextPadding
                        )
                        TextViewCompat.setTextAppearance(aTextView, R.style.TextStyleSmall)

                        val iuText = highlights[i + j].highlight

                        // Skip adding if highlight is null or empty
                        if (iuText != null && !TextUtils.isEmpty(iuText)) {
                            setBullet(aTextView, iuText, context)
                            aLinearLayout.addView(aTextView)
                        }
                    }
                }

                // Each row is added whether or not its texts passed the check, so a row can hold
                // zero, one or two texts.
                viewDataBinding.listedIssues.addView(aLinearLayout)
                i += 2
            }
        } else {
            viewDataBinding.listedIssues.setVisibility(View.GONE)
        }
    }

    /**
     * Marks the first character with a BulletSpan, which styles the whole paragraph, so a bullet
     * in the theme's secondary text color is drawn before the first line with a 16px gap. Callers
     * pass only non-empty text, so the 0..1 range exists.
     */
    private fun setBullet(textView: TextView, text: String, context: Context) {
        val spannableString = SpannableStringBuilder(text)
        spannableString.setSpan(
            BulletSpan(
                16,
                com.valdano.base.ui.util.Util.getColorFromAttr(context, android.R.attr.textColorSecondary)
            ),
            0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
    }
}
