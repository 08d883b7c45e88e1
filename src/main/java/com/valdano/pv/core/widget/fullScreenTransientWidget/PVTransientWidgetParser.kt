/*
 * Builds the full-screen transient view from its view model. It inflates the layout binding, binds
 * the data, the view model and the lifecycle owner to it, and then adds a view for each element to
 * the container in list order. It then starts the view model's action, which may run at once or
 * after a delay. Last, it passes the binding to the style applicator, and the view the applicator
 * returns is handed back together with the view model.
 */
package com.valdano.pv.core.widget.fullScreenTransientWidget

import android.content.Context
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner

import com.valdano.pv.core.helper.AssetViewHelper
import com.valdano.pv.databinding.PvNcTransientWidgetBinding
import com.valdano.pv.databinding.PvViewLottieBinding

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.Util
import obsavex.viewmodel.BaseComponentVM

class PVTransientWidgetParser : ViewParser<PVTransientWidgetVM, PvNcTransientWidgetBinding>()  {

    companion object{
        /**
         * A single shared parser. It holds no per-view state, because every call works only on its
         * arguments.
         */
        val instance: PVTransientWidgetParser = PVTransientWidgetParser()
    }

    override fun createView(
        context: Context,
        vm: PVTransientWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<PvNcTransientWidgetBinding, PVTransientWidgetVM>
    ): Pair<View, BaseComponentVM> {
        // Inflated without a parent, so the view stays detached until the caller adds the returned
        // view somewhere.
        val binding = PvNcTransientWidgetBinding.inflate(LayoutInflater.from(context), null, false)
        binding.setData(vm.data)
        binding.setVm(vm)
        binding.setLifecycleOwner(lifecycleOwner)
        // Element views are added before the action starts and before styling, so the styled view
        // already contains them.
        renderUIElements(vm, context, binding)
        // This can call executeAction at once, which changes the loading and error flags already
        // bound to the layout.
        vm.handleAction(lifecycleOwner)
        val view = styleApplicator.applyStyle(binding, vm)
        return Pair(view, vm)
    }

    /**
     * When the element list is null, the container gets no views.
     */
    private fun renderUIElements(t: PVTransientWidgetVM, context: Context, binding: PvNcTransientWidgetBinding) {
        val list = t.data.elements

        // Each view is inserted after the views added before it, keeping list order. Elements that
        // yield no view are skipped.
        var insertAt = 0
        list?.forEach { element ->
            val genericViewItemView = getView(element, context)
            if (genericViewItemView != null)
                binding.containerElements.addView(genericViewItemView, insertAt++)
        }
    }

    /**
     * Returns null for any unknown or null type, and renderUIElements then skips that element.
     */
    private fun getView(e: PVTransientViewComponentData.Element, context: Context, ): View? {
        when (e.type) {
            "LABEL" -> {
                val textView = AppCompatTextView(context)
                // The text is centred only when the style gives no alignment, or when there is no
                // style at all.
                if (e.style?.alignment == null) {
                    textView.gravity = Gravity.CENTER
                }
                textView.text = e.text

                e.style?.let {
                    // The style is applied after the text is set.
                    Util.applyStyle(textView, it)
                }

                return textView
            }

            "ASSET" -> {
                // An ASSET element without assetDetail produces null, so it is skipped and no view
                // is added for it.
                val assetView = e.assetDetail?.let {
                    val viewBinding = PvViewLottieBinding.inflate(LayoutInflater.from(context), null, false)
                    val assetHelper = AssetViewHelper(context)
                    assetHelper.createViewAndLoadUrl(viewBinding.assetView, it)
                    viewBinding.root
                }
                return assetView
            }

            else -> return null
        }
    }

    /**
     * The type string this parser reports.
     */
    override fun getType(): String {
        return "FULL_SCREEN_TRANSIENT_VIEW"
    }
}
