/*
 * Shows a full-screen status page built from an OpenStatusPageAction passed in the arguments. The
 * action supplies the image or asset, the button and footer styling, and the action to run. The
 * view model runs that action when the button is tapped or, if enabled, after a delay. The toolbar
 * is hidden while the view exists and shown again in onDestroyView, and analytics events are sent
 * on load and on tap.
 */
package com.valdano.pv.core.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.valdano.pv.core.helper.AssetViewHelper
import com.valdano.pv.core.model.action.OpenStatusPageAction
import com.valdano.pv.core.util.PVUtil
import com.valdano.pv.databinding.FragmentPvStatusBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obsavex.util.NCUtils
import obsavex.util.Util

class PVStatusFragment : PVBaseFragment() {


    private lateinit var binding: FragmentPvStatusBinding
    private var data: OpenStatusPageAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read in onCreate so that data is already set when onCreateView binds it.
        // newInstance stores the action under this same key.
        data = arguments?.getSerializable("KEY_OPEN_STATUS_PAGE_ACTION") as OpenStatusPageAction
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPvStatusBinding.inflate(inflater, container, false)
        binding.setData(data)
        binding.setVm(viewModel)
        activityListener.updateToolbarVisibility(
            false
        )
        setupImage()
        setupAction()
        logLoadEvent()
        applyStyle()
        return binding.root
    }

    private fun applyStyle() {

        data?.buttonBackgroundColor?.let {
            binding.bottomButton.setBackgroundColor(
                NCUtils.getColorFromEnum(
                    it,
                    context
                )
            )
        }
        data?.buttonTextStyle?.let {
            Util.applyStyle(
                binding.bottomButton,
                it
            )
        }
        // This runs after the plain background colour, so it is the last style applied to the same
        // button.
        data?.buttonStyle?.let {
            with(PVUtil) { binding.bottomButton.applyBackgroundStyle(it) }
        }


        data?.footerBackground?.let {
            binding.footerCard.setCardBackgroundColor(
                NCUtils.getColorFromEnum(
                    it,
                    context
                )
            )
        }

    }

    /**
     * An asset view takes priority, and the image URL is used only when no asset view is created.
     */
    private fun setupImage() {
        val assetDetail = data?.assetDetail
        if (assetDetail != null) {
            val assetViewHelper = AssetViewHelper(requireContext())
            val viewHolder =
                assetViewHelper.createViewAndLoadUrl(binding.assetView, assetDetail, binding.titleTV)
            // Falls back to the plain image when no asset view could be created
            if (viewHolder != null) return
        }
        if (data?.imageUrl != null) {
            // With no effects, the small image is shown. With effects, only a "LARGE" entry loads
            // the large image, so effects of ["BLUR"] load neither image view.
            if (data?.effects.isNullOrEmpty()) {
                binding.smallImageIV.visibility = View.VISIBLE
                Glide.with(requireContext()).load(data?.imageUrl).into(binding.smallImageIV)
            } else {
                data?.effects?.forEach {
                    if (it == "LARGE") {
                        binding.largeImageIV.visibility = View.VISIBLE
                        Glide.with(requireContext()).load(data?.imageUrl).into(binding.largeImageIV)
                    }

                }
            }
        }
    }

    private fun setupAction() {
        binding.bottomButton.setOnClickListener {
            logBottomButtonEvent(data?.bottomButtonText)
            executeAction()
        }

        if (data?.autoActionConfig?.enabled == true) {
            // The delay runs in the fragment's lifecycle scope, so it is cancelled if the fragment
            // is destroyed first. The !! relies on the enabled check above, which implies
            // autoActionConfig is non-null.
            lifecycleScope.launch {
                delay(data?.autoActionConfig!!.delayInMs)
                executeAction()
            }
        }
    }

    private fun executeAction() {
        // A null data or action makes this do nothing, for both the tap path and the timed path.
        data?.action?.let {
            viewModel.handleAction(it)
        }
    }

    private fun logLoadEvent() {
        // Missing mapping or action ids are sent as empty strings rather than left out.
        viewModel.pvDependencies.sectionActionHandler?.sendAnalyticsEvent(
            "PV_STATUS_SCREEN_LOAD",
            hashMapOf(
                "SECTION_ID" to (data?.mappingId ?: ""),
                "ACTION_ID" to (data?.actionId ?: "")
            )
        )
    }

    private fun logBottomButtonEvent(bottomButtonText: String?) {
        viewModel.pvDependencies.sectionActionHandler?.sendAnalyticsEvent(
            "PV_STATUS_SCREEN_BOTTOM_CLICK",
            hashMapOf(
                "ACTION_ID" to (data?.actionId ?: ""),
                "pvButtonText" to (bottomButtonText ?: ""),
                "PV_BUTTON_TEXT" to (bottomButtonText ?: ""),
                "SECTION_ID" to (data?.mappingId ?: "")
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activityListener.updateToolbarVisibility(
            true
        )
    }

    /**
     * This always reports the press as consumed, the value the section fragment returns after
     * running its own back action.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    companion object {
        /**
         * This is the only place that stores the action under the key onCreate reads.
         */
        fun newInstance(action: OpenStatusPageAction): PVStatusFragment {
            val fragment = PVStatusFragment()
            val args = Bundle()
            args.putSerializable("KEY_OPEN_STATUS_PAGE_ACTION", action)
            fragment.arguments = args
            return fragment
        }
    }
}
