/*
 * Shows a popup dialog described by a serializable GenericDialogData, with a row or column of
 * call-to-action buttons that report the chosen action to a listener. newInstance stores the data
 * in the arguments. onAttach resolves the listener, and onCreate sets the style and reads the
 * screen metrics. onCreateView loads the data, binds it, applies cancelability, builds the buttons
 * and sends a load event, and onResume sizes the window from the stored metrics.
 * onSaveInstanceState writes the data back, so a recreated dialog reads it from saved state before
 * the arguments.
 */
package com.valdano.base.section.view.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.valdano.base.section.R
import com.valdano.base.section.databinding.GenericDialogCtaBinding
import com.valdano.base.section.databinding.LayoutGenericDialogShadowBinding
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.popupData.ButtonAction
import com.valdano.base.section.model.actions.popupData.GenericDialogData

class GenericDialogFragment : DialogFragment() {

    private var genericDialogData: GenericDialogData? = null
    private var actionListener: GenericDialogActionListener? = null
    private lateinit var binding: LayoutGenericDialogShadowBinding
    private var displayMetrics: DisplayMetrics? = null

    interface GenericDialogActionListener {
        fun onActionSelection(action: BaseSectionAction)

        fun sendEvent(action: String, meta: HashMap<String, Any>?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps a listener that has already been resolved, so a later attach does not replace it.
        if (actionListener != null) return
        // A parent fragment that implements the interface wins over the host activity; if neither
        // does, the listener stays null and clicks and events reach no one.
        actionListener = if (parentFragment is GenericDialogActionListener) {
            parentFragment as GenericDialogActionListener
        } else {
            context as? GenericDialogActionListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.curveDialogTheme)
        val displayMetrics = DisplayMetrics().also {
            this@GenericDialogFragment.displayMetrics = it
        }
        // The metrics are read once here, so onResume sizes the window from the screen width as it
        // was at creation.
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
    }

    override fun onResume() {
        dialog?.window?.let {
            val params: WindowManager.LayoutParams = it.attributes
            // Width is 45% of the screen in landscape and 80% otherwise, e.g. a 1080 px portrait
            // screen gives 864 px; height follows the content.
            val perc = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 0.45f else 0.8f
            displayMetrics?.let { metrics ->
                params.width = (metrics.widthPixels * perc).toInt()
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.attributes = params
            }
        }
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutGenericDialogShadowBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        genericDialogData = getData(savedInstanceState)
        binding.setPopupData(genericDialogData)
        updateDialog()
        updateActionCta()
        sendEvent("POPUP_LOAD_EVENT")
        return binding.root
    }

    private fun updateDialog() {
        isCancelable = genericDialogData?.isCancellable ?: true
    }

    private fun updateActionCta() {
        genericDialogData?.ctaList?.let { ctaList ->
            if (ctaList.isEmpty()) return
            binding.llCtaContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            val ctaHeight = resources.getDimension(R.dimen.default_height_max).toInt()
            // Any stack type other than HORIZONTAL, null included, gives a vertical column of
            // full-width buttons.
            val ctaWidth = if ("HORIZONTAL" == genericDialogData?.ctaStackType) {
                binding.llCtaContainer.orientation = LinearLayout.HORIZONTAL
                binding.llCtaContainer.dividerDrawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.divider_vt, null)
                // width comes from the layout weight
                0
            } else {
                binding.llCtaContainer.orientation = LinearLayout.VERTICAL
                binding.llCtaContainer.dividerDrawable =
                    ResourcesCompat.getDrawable(resources, R.drawable.divider_hr, null)

                LinearLayout.LayoutParams.MATCH_PARENT
            }
            genericDialogData?.ctaList?.forEach { action ->
                val ctaBinding: GenericDialogCtaBinding = GenericDialogCtaBinding.inflate(
                    LayoutInflater.from(context)
                )
                // Each button gets weight 1, so in a horizontal row the zero width is shared
                // evenly, e.g. three buttons take a third each.
                val layoutParams = LinearLayout.LayoutParams(ctaWidth, ctaHeight, 1f)
                binding.llCtaContainer.addView(ctaBinding.root, layoutParams)
                ctaBinding.tv.text = action.buttonText
                ctaBinding.tv.setOnClickListener {
                    // The listener and the click event fire only when the button has an action;
                    // the dialog dismisses on every click either way, allowing state loss so that
                    // a click after the state is saved does not throw.
                    action.buttonAction?.let { buttonAction ->
                        actionListener?.onActionSelection(buttonAction)
                        sendEvent("POPUP_ACTION_CLICKED", action)
                    }
                    dismissAllowingStateLoss()
                }
            }

        }
    }

    /**
     * A missing or wrongly typed entry yields null, which leaves the dialog cancelable with no
     * buttons.
     */
    private fun getData(savedInstanceState: Bundle?): GenericDialogData? {
        return if (savedInstanceState != null) {
            val data = savedInstanceState.getSerializable(KEY_DIALOG_DATA)
            if (data is GenericDialogData) {
                data
            } else {
                null
            }

        } else {
            val data = arguments?.getSerializable(KEY_DIALOG_DATA)
            if (data is GenericDialogData) {
                data
            } else {
                null
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        genericDialogData?.let {
            outState.putSerializable(KEY_DIALOG_DATA, it)
        }
        super.onSaveInstanceState(outState)
    }

    private fun sendEvent(action: String, ctaAction: ButtonAction? = null) {
        // Metadata always carries the popup type and adds the title when present; for a button
        // click it also adds the button text and action type, with empty strings for missing ones.
        val meta: HashMap<String, Any> = HashMap(3)
        meta["POPUP_TYPE"] = "DIALOG"
        genericDialogData?.title?.let {
            meta["POPUP_TITLE"] = it
        }
        ctaAction?.let { ctaAction ->
            meta["POPUP_ACTION_TITLE"] = ctaAction.buttonText ?: ""
            meta["POPUP_ACTION_TYPE"] = ctaAction.buttonAction?.type ?: ""
        }
        actionListener?.sendEvent(action, meta)
    }

    companion object {

        private const val KEY_DIALOG_DATA: String = "DIALOG_DATA"

        /**
         * Data placed in the arguments survives the system recreating the fragment.
         */
        fun newInstance(data: GenericDialogData): GenericDialogFragment {
            val fragment = GenericDialogFragment()
            Bundle().let {
                it.putSerializable(KEY_DIALOG_DATA, data)
                fragment.arguments = it
            }
            return fragment
        }
    }

}
