/*
 * Builds and shows a Material bottom sheet from an OpenBottomSheetActionV2. show inflates a fresh
 * layout, fills in the asset, buttons, texts and info list, wires the clicks, then shows the
 * dialog and logs a load event. Every button click logs an event and then goes through
 * handleAction, which dismisses the sheet and sends the action either to the optional callback or
 * to sectionViewModel. The vertical buttons forward their clicks to the horizontal ones. The
 * dialog from the latest show call is kept in a field for getBottomSheet.
 */
package com.valdano.pv.core.ui.popup.infoListBottomSheet

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.ui.helper.DividerItemDecoration
import com.valdano.pv.R
import com.valdano.pv.core.helper.AssetViewHelper
import com.valdano.pv.core.model.action.OpenBottomSheetActionV2
import com.valdano.pv.core.model.action.PVRetryLivenessAction
import com.valdano.pv.core.model.asset.AssetDetail
import com.valdano.pv.core.model.uiComponents.ButtonStyle
import com.valdano.pv.core.model.uiComponents.PVOrientation
import com.valdano.pv.core.util.PVUtil
import com.valdano.pv.databinding.NcInfoListBottomSheetBinding
import obsavex.util.NCUtils
import obsavex.util.Util

/**
 * When callback is null, a retry-liveness action only dismisses the sheet, while any other action
 * still reaches sectionViewModel.
 */
class InfoListBottomSheet(
    private val context: Context,
    private val sectionViewModel: SectionViewModel,
    private val callback: IInfoListBottomSheetCustomClickCallback? = null
) {

    /**
     * Replaced on every show call. It is null until show first runs.
     */
    private var bottomSheet: BottomSheetDialog? = null

    fun show(action: OpenBottomSheetActionV2) {
        bottomSheet = BottomSheetDialog(context, R.style.TranslucentBottomSheetDialog)
        val binding =
            DataBindingUtil.inflate<NcInfoListBottomSheetBinding>(
                LayoutInflater.from(context),
                R.layout.nc_info_list_bottom_sheet,
                null,
                false
            )
        binding.setData(action)

        // imageDetail takes precedence, so assetDetail is used only when imageDetail is null. Only
        // the imageDetail branch wraps its value as an "IMAGE" AssetDetail and passes the section
        // action handler.
        val imageDetail = action.imageDetail
        imageDetail?.let {
            AssetViewHelper(context).createViewAndLoadUrl(
                binding.assetView,
                AssetDetail("IMAGE", it),
                binding.titleTV,
                sectionViewModel.sectionActionHandler
            )
        } ?: run {
            action.assetDetail?.let {
                AssetViewHelper(context).createViewAndLoadUrl(
                    binding.assetView,
                    it,
                    binding.titleTV
                )
            }
        }

        // A vertical axis picks buttonDividerVertical, and any other value, null included, picks
        // the horizontal divider. Both style calls below get this same view, so a ROUNDED style on
        // either side hides it.
        val buttonDivider =
            if (action.buttonsAxis == PVOrientation.VERTICAL) binding.buttonDividerVertical else binding.buttonDivider

        action.rightButtonStyle?.let { buttonStyle ->
            val button =
                if (action.buttonsAxis == PVOrientation.VERTICAL) binding.rightButtonVertical else binding.rightButton
            val bottomButtonDivider = binding.bottomButtonDivider
            updateButtonStyle(
                buttonStyle,
                buttonDivider,
                button,
                bottomButtonDivider,
                action.buttonsAxis
            )
        }

        action.leftButtonStyle?.let { buttonStyle ->
            val button =
                if (action.buttonsAxis == PVOrientation.VERTICAL) binding.leftButtonVertical else binding.leftButton
            val bottomButtonDivider = binding.bottomButtonDivider
            updateButtonStyle(
                buttonStyle,
                buttonDivider,
                button,
                bottomButtonDivider,
                action.buttonsAxis
            )
        }

        val rightButtonText = action.rightButtonText
        val leftButtonText = action.leftButtonText
        // This hides only the horizontal divider, whatever the axis. For example, rightButtonText
        // "OK" with an empty leftButtonText hides buttonDivider.
        if (rightButtonText.isNullOrEmpty() || leftButtonText.isNullOrEmpty()) {
            binding.buttonDivider.visibility = View.GONE
        }

        action.titleStyle?.let {
            Util.applyStyle(binding.titleTV, it)
        }

        action.subTitleStyle?.let {
            Util.applyStyle(binding.descTV, it)
        }

        val description = action.description
        val subTitle = action.subTitle
        val subTitleStyle = action.subTitleStyle
        val highlightStyle = subTitleStyle?.highlightStyle

        // A non-empty description wins. Otherwise subTitle is shown, and it becomes a spannable
        // string only when subTitleStyle has a highlightStyle.
        binding.descTV.text = if (description.isNullOrEmpty()) {
            if (highlightStyle != null) {
                PVUtil.getSpannableString(
                    subTitle,
                    highlightStyle.textToHighlight,
                    false,
                    highlightStyle.bold,
                    NCUtils.getColorFromEnum(highlightStyle.highlightColor, context),
                    null
                )
            } else {
                subTitle
            }
        } else {
            description
        }

        // Label sent with both analytics events. Only null falls through the chain, so an empty
        // title is still used, and a null title with subTitle "Verify" gives "Verify".
        val bottomSheetContext = action.title ?: action.subTitle ?: action.description ?: "EMPTY"

        // The list is made visible and given an adapter only when infoList is non-null and
        // non-empty. Otherwise its visibility is not touched here.
        action.infoList?.let {
            if (it.isNotEmpty()) {
                binding.infoListRV.visibility = View.VISIBLE
                val infoListBottomSheetAdapter = InfoListBottomSheetAdapter(context, it)
                val itemDecorator = DividerItemDecoration(
                    ContextCompat.getDrawable(context, R.drawable.transparent_divider_12),
                    false,
                    false,
                    0f,
                    0f
                )

                // The binding is new on each show call, so the decoration is never added twice to
                // the same RecyclerView.
                with(binding.infoListRV) {
                    addItemDecoration(itemDecorator)
                    adapter = infoListBottomSheetAdapter
                }
            }
        }

        binding.cancel.setOnClickListener {
            bottomSheet?.dismiss()
        }

        // The event is logged before the action runs, so it is sent even when the action is null
        // and the click only dismisses the sheet.
        binding.leftButton.setOnClickListener {
            logButtonClickEvent(action.leftButtonText, bottomSheetContext, action.actionId)
            handleAction(bottomSheet, action.leftAction)
        }

        binding.rightButton.setOnClickListener {
            logButtonClickEvent(action.rightButtonText, bottomSheetContext, action.actionId)
            handleAction(bottomSheet, action.rightAction)
        }

        // Forwarding keeps logging and action handling in a single listener per side.
        binding.leftButtonVertical.setOnClickListener {
            binding.leftButton.callOnClick()
        }

        binding.rightButtonVertical.setOnClickListener {
            binding.rightButton.callOnClick()
        }

        bottomSheet?.setContentView(binding.root)
        bottomSheet?.setCancelable(action.cancelable)
        bottomSheet?.show()

        logLoadEvent(bottomSheetContext, action.actionId)
    }

    /**
     * Dismisses first in every case. A PVRetryLivenessAction goes only to callback.onCustomClick
     * and never to the view model. Any other action calls onShadowActionClick first, then
     * sectionViewModel.handleAction.
     */
    private fun handleAction(
        bottomSheet: BottomSheetDialog?,
        action: BaseSectionAction?
    ) {
        bottomSheet?.dismiss()
        action?.let {
            if (it is PVRetryLivenessAction)
                callback?.onCustomClick()
            else {
                callback?.onShadowActionClick()
                sectionViewModel.handleAction(
                    it,
                    null
                )
            }
        }
    }

    /**
     * A null actionId is sent as an empty string. TITLE is never null when called from show,
     * because of the "EMPTY" fallback.
     */
    private fun logLoadEvent(bottomSheetContext: String?, actionId: String?) {
        sectionViewModel.sendAnalyticsEvents(
            "PV_BOTTOM_SHEET_LOAD", hashMapOf(
                "TITLE" to bottomSheetContext,
                "ACTION_ID" to (actionId ?: "")
            )
        )
    }

    /**
     * The same button text is sent under two keys. A null text or a null actionId becomes an empty
     * string.
     */
    private fun logButtonClickEvent(
        buttonText: String?,
        bottomSheetContext: String?,
        actionId: String?
    ) {
        sectionViewModel.sendAnalyticsEvents(
            "PV_BOTTOM_SHEET_BUTTON_CLICK",
            hashMapOf(
                "pvButtonText" to (buttonText ?: ""),
                "PV_BUTTON_TEXT" to (buttonText ?: ""),
                "TITLE" to bottomSheetContext,
                "ACTION_ID" to (actionId ?: "")
            )
        )
    }

    /**
     * Only the exact, case-sensitive "ROUNDED" has any effect. It hides the shared divider and, on
     * a vertical axis, bottomButtonDivider as well. Any other style leaves the dividers and the
     * button unchanged.
     */
    private fun updateButtonStyle(
        buttonStyle: ButtonStyle,
        dividerView: View,
        button: AppCompatTextView,
        bottomButtonDivider: View,
        buttonsAxis: String?
    ) {
        if ("ROUNDED" == buttonStyle.style) {
            dividerView.visibility = View.GONE
            if (buttonsAxis == PVOrientation.VERTICAL) {
                bottomButtonDivider.visibility = View.GONE
            }
        }
        updateButton(
            button,
            buttonStyle.style,
            buttonStyle.color
        )
    }

    /**
     * For ROUNDED, the button gets the rounded background and white text. The tint is applied only
     * when color is non-null.
     */
    private fun updateButton(
        button: AppCompatTextView,
        style: String?,
        color: String?
    ) {
        if ("ROUNDED" == style) {
            button.background =
                ContextCompat.getDrawable(button.context, R.drawable.background_button_brand_rounded_corner)
            color?.let {
                button.backgroundTintList =
                    ColorStateList.valueOf(NCUtils.getColorFromEnum(color, button.context))
            }
            button.setTextColor(ContextCompat.getColor(button.context, R.color.colorWhiteExclusive))
        }
    }

    fun getBottomSheet(): BottomSheetDialog? {
        return bottomSheet
    }
}
