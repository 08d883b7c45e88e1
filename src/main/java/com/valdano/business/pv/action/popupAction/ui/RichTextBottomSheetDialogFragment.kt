/*
 * Bottom sheet dialog that renders a RichTextBottomSheetPopupData passed as a serializable
 * argument under DIALOG_DATA. onCreateView inflates the data-bound layout and reads the data, from
 * saved state after recreation and otherwise from arguments. It then binds the data, and
 * updateDialog sets up the image, text effects, content, buttons and cancelability.
 * onSaveInstanceState writes the data back under the same key so that getData finds it again. The
 * right button dismisses the sheet and forwards its action to the parent fragment, which must be a
 * PVContainerFragment.
 */
package com.valdano.business.pv.action.popupAction.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.business.pv.R
import com.valdano.business.pv.action.popupAction.model.RichTextBottomSheetPopupData
import com.valdano.business.pv.databinding.PopupActionDialogFragmentBinding
import com.valdano.pv.core.ui.fragment.PVContainerFragment
import com.valdano.pv.core.util.PVUtil
import obsavex.util.NCUtils

class RichTextBottomSheetDialogFragment : BottomSheetDialogFragment(){
    private var richTextBottomSheetPopupData: RichTextBottomSheetPopupData? = null
    /**
     * Set in onCreateView; updateDialog and applyEffects read it, so they must run only after
     * inflation.
     */
    private lateinit var binding: PopupActionDialogFragmentBinding

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogStyle
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PopupActionDialogFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Must run before updateDialog, which reads this field for every view it configures.
        richTextBottomSheetPopupData = getData(savedInstanceState)
        binding.setPopupData(richTextBottomSheetPopupData)
        updateDialog()
        return binding.root
    }

    /**
     * Saved state takes precedence over arguments. A missing or wrongly typed value yields null,
     * and the sheet then hides its image and stays cancelable.
     */
    private fun getData(savedInstanceState: Bundle?): RichTextBottomSheetPopupData? {
        var data: RichTextBottomSheetPopupData? = null
        if (savedInstanceState != null) {
            val serializable = savedInstanceState.getSerializable("DIALOG_DATA")
            if (serializable is RichTextBottomSheetPopupData) {
                data = serializable
            }
        } else {
            val serializable = arguments?.getSerializable("DIALOG_DATA")
            if (serializable is RichTextBottomSheetPopupData) {
                data = serializable
            }
        }

        return data
    }


    override fun onSaveInstanceState(outState: Bundle) {
        richTextBottomSheetPopupData?.let {
            outState.putSerializable("DIALOG_DATA", it)
        }
        super.onSaveInstanceState(outState)
    }

    private fun updateDialog() {
        // A null or blank URL hides the image view instead of starting a Glide load.
        if (richTextBottomSheetPopupData?.imageUrl != null && richTextBottomSheetPopupData?.imageUrl.isNullOrBlank().not())
                Glide.with(this.context).load(richTextBottomSheetPopupData?.imageUrl).into(binding.imageIV)
        else {
            binding.imageIV.visibility = View.GONE
        }
        applyEffects(richTextBottomSheetPopupData?.effects, binding)
        binding.contentTV.text = NCUtils.getSpannable(richTextBottomSheetPopupData?.content)
        binding.cancel.setOnClickListener {
            dismiss()
        }
        binding.rightButton.setOnClickListener{
            handleAction(richTextBottomSheetPopupData?.rightAction)
        }

        // With no left button text, the right button is styled as the only emphasized choice, with
        // an accent background and white text.
        if (richTextBottomSheetPopupData?.leftButtonText.isNullOrBlank()) {
            binding.rightButton.setBackgroundColor(PVUtil.getColorFromAttr(requireContext(), com.valdano.pv.R.attr.colorAccent))
            binding.rightButton.setTextColor(Color.WHITE)
        }

        // Null data or a missing flag both fall back to cancelable.
        isCancelable = richTextBottomSheetPopupData?.cancelable ?: true

    }


    private fun handleAction(action: BaseSectionAction?) {
        // Dismisses before forwarding the action, so a null action only closes the sheet. The cast
        // throws if the parent is not a PVContainerFragment.
        dismiss()
        action?.let {
            (parentFragment as PVContainerFragment).onActionSelection(it)
        }
    }

    /**
     * Unknown names are ignored and later entries win: for example, ["SMALL", "LARGE"] ends at
     * 20sp.
     */
    private fun applyEffects(effects: List<String>?, binding: PopupActionDialogFragmentBinding) {
        effects?.let {
            for (effect in it) {
                if (effect == "SMALL")
                    binding.contentTV.textSize = 14f
                if (effect == "MEDIUM")
                    binding.contentTV.textSize = 16f
                if (effect == "LARGE")
                    binding.contentTV.textSize = 20f
                if (effect == "EXTRA_LARGE")
                    binding.contentTV.textSize = 22f
            }
        }
    }

    companion object {

        /**
         * Puts the data in the arguments so the framework restores it when it recreates the
         * fragment.
         */
        fun newInstance(data: RichTextBottomSheetPopupData): RichTextBottomSheetDialogFragment {
            val fragment = RichTextBottomSheetDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("DIALOG_DATA", data)
            fragment.arguments = bundle
            return fragment
        }
    }


}
