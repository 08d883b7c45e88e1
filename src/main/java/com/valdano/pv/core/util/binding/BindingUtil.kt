/*
 * Static helpers that push model values onto views, most of them registered as data-binding
 * adapters. They set a divider's colour and its size in dp, apply label styles with an optional
 * highlighted span, switch the text appearance between selected and unselected, and rebuild an
 * asset container from an AssetDetail. Every nullable model value that arrives as null leaves the
 * view unchanged.
 */
package com.valdano.pv.core.util.binding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.valdano.base.section.model.widgetmetadata.LabelStyle
import com.valdano.pv.R.style
import com.valdano.pv.core.helper.AssetViewHelper
import com.valdano.pv.core.model.asset.AssetDetail
import com.valdano.pv.core.model.uiComponents.DividerDetail
import com.valdano.pv.core.util.PVUtil
import obsavex.util.NCUtils
import obsavex.util.Util

object BindingUtil {

    @JvmStatic
    fun setDivider(view: View, divider: DividerDetail?) {
        // A null divider leaves the view unchanged. A null width or height keeps that dimension as
        // it was.
        if (divider != null) {
            view.setBackgroundColor(NCUtils.getColorFromEnum(divider.backgroundColor, view.context))
            // The existing params are changed in place and then assigned back below. The
            // assignment is what makes the view request a new layout with the converted pixel
            // sizes.
            val layoutParams = view.layoutParams
            divider.width?.let {
                layoutParams.width =
                    PVUtil.convertDpToPixels(it.toInt(), view.context)
            }
            divider.height?.let {
                layoutParams.height =
                    PVUtil.convertDpToPixels(it.toInt(), view.context)
            }
            view.layoutParams = layoutParams
        }
    }

    @JvmStatic
    @BindingAdapter("app:textStyle")
    fun setTextStyle(view: AppCompatTextView, textStyle: LabelStyle?)
    {
        if(textStyle != null) {
            Util.applyStyle(view, textStyle)
        }
    }

    @JvmStatic
    @BindingAdapter("app:highlightTextStyle")
    fun setTextHighlightStyle(view: AppCompatTextView, textStyle: LabelStyle?, text: String?) {
        textStyle?.let {
            Util.applyStyle(view, it)
            // The highlight span is built only when highlightStyle is present. In that case the
            // view is also forced to VISIBLE. Otherwise only the base style is applied, and the
            // view's text is left as it was.
            textStyle.highlightStyle?.apply {
                val highlightText = this.textToHighlight
                val bold = this.bold
                val color = NCUtils.getColorFromEnum(this.highlightColor, view.context)
                view.visibility = View.VISIBLE
                view.text = PVUtil.getSpannableString(text, highlightText, false, bold, color, null)
            }

        }
    }

    @JvmStatic
    @BindingAdapter("app:optionSelect")
    fun setOptionSelection(view: AppCompatTextView, isSelected: Boolean)  {
        // Both branches replace the whole text appearance, so any size or colour set earlier by
        // another style may be overwritten.
        if (isSelected) {
            view.setTextAppearance(style.TextAppearanceMedium)

        } else {
            view.setTextAppearance(style.TextAppearanceNormal)
        }
    }

    @JvmStatic
    @BindingAdapter("app:uiComponentData")
    fun setAssetDetail(view: ConstraintLayout, data: AssetDetail?) {
        data?.apply {
            // Old children are cleared first so that rebinding with new data does not stack a
            // second asset view on top of the first.
            view.removeAllViews()
            val assetViewHelper = AssetViewHelper(view.context)
            assetViewHelper.createViewAndLoadUrl(view, data)
         }
    }
}
