/*
 * Shows a confirmation bottom sheet built from a ConfirmationV3Action. newInstance turns the
 * action into JSON in the arguments and passes the Gson instance along. onCreate parses the JSON
 * back before onCreateView uses it to set whether the sheet can be cancelled, bind the layout,
 * build the buttons and load the image. Each button is a TextView made at runtime. Tapping one
 * logs a click through the activity-scoped PhonePeVerifiedVM, hands its action, if any, to the
 * section view model, and dismisses the sheet.
 */
package com.valdano.pv.core.ui.popup

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.ui.util.Util
import com.valdano.pv.R
import com.valdano.pv.core.model.action.ConfirmationV3Action
import com.valdano.pv.core.ui.activity.PVBaseActivity
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM
import com.valdano.pv.databinding.NcConfirmationV3BottomSheetBinding

import obsavex.util.NCUtils

internal class ConfirmationV3BottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Stays null when there are no arguments or the JSON fails to parse; every use below is
     * null-tolerant.
     */
    private var actionData: ConfirmationV3Action? = null
    private lateinit var binding: NcConfirmationV3BottomSheetBinding

    /**
     * Must be set before onCreate, because initArgs reads it there; newInstance assigns it.
     */
    lateinit var gson: Gson

    /**
     * Lazy so the activity is only looked up on first use, after attach; scoping to the activity
     * shares the instance with everything else in that activity.
     */
    private val viewModel: PhonePeVerifiedVM by lazy {
        ViewModelProvider(pVBaseActivity).get(PhonePeVerifiedVM::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArgs()
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null action falls back to a cancellable sheet.
        isCancelable = actionData?.isDismissable() ?: true
        binding = NcConfirmationV3BottomSheetBinding.inflate(layoutInflater)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setAction(actionData)
        handleOrientation()
        loadImage()
        viewModel.sendEvent("PV_CONFIRMATION_BOTTOM_SHEET_LOAD", HashMap<String, Any>())
        return binding.root
    }

    private fun loadImage() {
        // TextUtils.isEmpty treats null as empty, so a missing action also hides the icon.
        if (TextUtils.isEmpty(actionData?.getImageUrl())) {
            binding.ivIcon.visibility = View.GONE
        } else {
            val imageWidth: Int = NCUtils.getScreenWidth(context)
            val imageHeight: Int = NCUtils.getScreenHeight(context)
            // The URL acts as a format template whose first placeholder receives "width/height" of
            // the screen in pixels, e.g. "1080/2340".
            val actionImageUrl: String? =
                actionData?.getImageUrl()?.let { String.format(it, "$imageWidth/$imageHeight") }
            Glide.with(context).load(actionImageUrl).into(binding.ivIcon)
        }
    }

    private fun handleOrientation() {
        // Horizontal puts the close button first, then the actions side by side, with the divider
        // view shown. Any other value, including null, stacks the actions above the close button.
        if ("HORIZONTAL" == actionData?.getActionButtonsStacking()) {
            binding.actionContainer.orientation = LinearLayout.HORIZONTAL
            addCloseCta()
            addActionButtons()
            binding.divider.visibility = View.VISIBLE
        } else {
            binding.actionContainer.orientation = LinearLayout.VERTICAL
            binding.actionContainer.dividerDrawable =
                context?.let { ContextCompat.getDrawable(it, R.drawable.divider_hr) }
            addActionButtons()
            addCloseCta()
            binding.divider.visibility = View.GONE
        }
    }

    private fun addCloseCta() {
        // The close button has no style and no action, so tapping it only logs the click and
        // dismisses.
        actionData?.getCloseButtonText()?.let { addActionView(null, it, null) }
    }

    private fun addActionButtons() {
        actionData?.getActions()?.forEach {
            addActionView(it.buttonStyle, it.title, it.action)
        }
    }

    private fun addActionView(
        buttonStyle: String?,
        title: String?,
        action: BaseSectionAction?
    ) {
        val tvAction = TextView(context)
        applyActionButtonStyle(buttonStyle, tvAction, title)
        // Logs first, then runs the action, then dismisses. The state-loss variant avoids an
        // exception if the action has already led to the state being saved.
        tvAction.setOnClickListener {
            viewModel.sendEvent(
                "PV_CONFIRMATION_BOTTOM_SHEET_CLICKED",
                getEventMap(title, action)
            )
            action?.let {
                viewModel.section.sectionViewModel.handleAction(it, null)
            }
            dismissAllowingStateLoss()
        }
        binding.actionContainer.addView(tvAction)
    }

    /**
     * Both branches use the same text appearance. "ROUNDED" adds the brand rounded background and
     * white text; any other style, including null, stays plain and coloured from the pabColor
     * theme attribute.
     */
    private fun applyActionButtonStyle(
        buttonStyle: String?,
        textView: TextView,
        title: String?
    ) {
        val paddingTopBottom: Int = NCUtils.convertDpToPixels(16, context)
        val paddingLeftRight: Int = NCUtils.convertDpToPixels(16, context)
        // Weight 1 makes buttons share the width equally in horizontal mode. The margins are 16dp
        // at the sides and 16/4 = 4dp above and below; at density 3 that is 48px and 12px, with a
        // height of 144px.
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            NCUtils.convertDpToPixels(48, textView.context),
            1f
        )
        params.setMargins(
            paddingLeftRight,
            paddingLeftRight / 4,
            paddingLeftRight,
            paddingLeftRight / 4
        )
        textView.layoutParams = params
        textView.setPadding(paddingTopBottom, paddingTopBottom, paddingTopBottom, paddingTopBottom)
        textView.maxLines = 1
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.text = title
        textView.gravity = Gravity.CENTER
        if ("ROUNDED" == buttonStyle) {
            TextViewCompat.setTextAppearance(textView, R.style.LabelMediumBold)
            textView.setBackgroundResource(R.drawable.background_button_brand_rounded_corner)
            context?.let { ContextCompat.getColor(it, R.color.white) }
                ?.let { textView.setTextColor(it) }
        } else {
            TextViewCompat.setTextAppearance(textView, R.style.LabelMediumBold)
            context?.let {
                Util.getColorFromAttr(
                    it,
                    R.attr.pabColor
                )
            }?.let {
                textView.setTextColor(
                    it
                )
            }
        }
    }

    private fun getEventMap(title: String?, action: BaseSectionAction?): HashMap<String, Any> {
        val eventMap = HashMap<String, Any>()
        var actionTitle = title
        // The action type wins over the title, so the close button, which has no action, is logged
        // by its text. If both are null the map stays empty.
        action?.type?.let { actionTitle = it }
        actionTitle?.let { eventMap.put("action_type", it) }
        return eventMap
    }

    private fun initArgs() {
        // This is null when no arguments were set; Gson returns null for null input, leaving
        // actionData null.
        val actionDataString = arguments?.getString(ACTION_DATA)
        try {
            actionData = gson.fromJson(
                actionDataString,
                ConfirmationV3Action::class.java
            )
        } catch (e: JsonParseException) {
            // do nothing
        }
    }

    /**
     * The cast throws unless the fragment is attached to a PVBaseActivity.
     */
    private val pVBaseActivity: PVBaseActivity
        get() = activity as PVBaseActivity

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ACTION_DATA = "ACTION_DATA"

        /**
         * Only creation path that sets gson, which initArgs needs.
         */
        fun newInstance(
            confirmationV3Action: ConfirmationV3Action,
            gson: Gson
        ): ConfirmationV3BottomSheetFragment {

            val bundle = Bundle()
            bundle.putString(ACTION_DATA, gson.toJson(confirmationV3Action))

            val fragment = ConfirmationV3BottomSheetFragment()
            fragment.arguments = bundle
            fragment.gson = gson
            return fragment
        }
    }
}
