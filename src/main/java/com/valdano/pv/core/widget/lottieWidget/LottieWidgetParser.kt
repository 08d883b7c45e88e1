/*
 * Builds the view for LOTTIE_WIDGET components. It inflates the binding and binds the view model's
 * component data and the lifecycle owner. It loads the asset into the asset view when an asset
 * detail is given, then returns the style applicator's view paired with the view model.
 */
package com.valdano.pv.core.widget.lottieWidget

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.valdano.pv.core.helper.AssetViewHelper
import com.valdano.pv.databinding.NcLottieBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.viewmodel.BaseComponentVM

class LottieWidgetParser : ViewParser<LottieWidgetVM, NcLottieBinding>() {

    companion object {
        val instance: LottieWidgetParser = LottieWidgetParser()
    }

    override fun createView(
        context: Context,
        vm: LottieWidgetVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcLottieBinding, LottieWidgetVM>
    ): Pair<View, BaseComponentVM> {


        // Inflated with no parent and not attached.
        val binding = NcLottieBinding.inflate(LayoutInflater.from(context), null, false);
        binding.data = vm.data
        binding.lifecycleOwner = lifecycleOwner
        val assetDetail = vm.data.assetDetail;
        // With a null asset detail, the asset view is left without a loaded asset and no helper is
        // created.
        assetDetail?.let {
            val helper = AssetViewHelper(context)
            helper.createViewAndLoadUrl(binding.assetView, assetDetail)
        }
        val view = styleApplicator.applyStyle(binding, vm);
        return Pair(view, vm);
    }


    override fun getType(): String = "LOTTIE_WIDGET"
}
