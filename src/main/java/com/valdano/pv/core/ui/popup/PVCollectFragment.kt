/*
 * Bottom sheet that collects one line of text, such as a document password, and returns it through
 * an ICollectBottomSheetCallback. newInstance packs the detail, the retry flag and the rejected
 * value into arguments. onCreateView reads them into the data binding, and onViewCreated then
 * wires the text watcher and the buttons. The cancel button and dialog cancel report an empty
 * string, and the action button reports the entered text. setCallBack must run before the user
 * acts, or results are dropped. In the retry flow, typing something other than the rejected value
 * clears the error display.
 */
package com.valdano.pv.core.ui.popup

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdano.base.section.model.MediaDataCollectDetail
import com.valdano.base.ui.progressButton.ProgressButton
import com.valdano.pv.R
import com.valdano.pv.core.legacy.fragment.RoundedBottomSheetDialogFragment
import com.valdano.pv.core.util.PVUtil
import com.valdano.pv.databinding.PvBottomsheetDocumentPasswordBinding

/** dialog for collecting document password to unlock the document*/
class PVCollectFragment : RoundedBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PvBottomsheetDocumentPasswordBinding

    private var data: MediaDataCollectDetail? = null

    private var incorrectData: String? = null
    private var isIncorrectDataFlow: Boolean = false
    private var uploadFileCallback: ICollectBottomSheetCallback? = null


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached, before initArguments, which writes into this
        // binding.
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.pv_bottomsheet_document_password,
                null,
                false
        )
        initArguments()
        return binding.root
    }


    private fun initArguments() {
        data = getCollectDetails()
        arguments.let {
            // Missing arguments or keys fall back to false and null.
            this.isIncorrectDataFlow = it?.getBoolean("PV_INCORRECT_DATA_FLOW") ?: false
            this.incorrectData = it?.getString("PV_INCORRECT_DATA") ?: null
        }
        binding.setIsIncorrectDataFlow(isIncorrectDataFlow)
        binding.setIncorrectData(this.incorrectData)
        binding.setCollectDetails(data)
        // Cancelability changes only when the detail supplies a value; otherwise the dialog keeps
        // its default.
        data?.cancelable?.let {
            dialog?.setCancelable(it)
        }
    }

    private fun getCollectDetails(): MediaDataCollectDetail? {
        return when {
            // API 33 added the typed getSerializable overload. Older levels use the untyped call
            // with a safe cast, so a value of another type yields null.
            Build.VERSION.SDK_INT >= 33 -> {
                arguments?.getSerializable("PV_COLLECT_DATA", MediaDataCollectDetail::class.java)
            }
            else -> {
                arguments?.getSerializable("PV_COLLECT_DATA") as? MediaDataCollectDetail
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addTextWatcher()
        addClickListeners()

    }

    private fun addClickListeners() {

        // An empty string tells the callback that nothing was collected.
        binding.cancel.setOnClickListener {
            dismiss()
            uploadFileCallback?.updateItemWithCollectedData("")
        }

        binding.btnAction.registerCallback(object : ProgressButton.Callback {
            override fun onActionButtonClicked() {
                dismiss()
                // The watcher keeps this button disabled while the text is blank, so a click
                // normally sends non-blank text.
                uploadFileCallback?.updateItemWithCollectedData("${binding.editText.text}")

            }
        })
    }

    private fun addTextWatcher() {

        binding.editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(enteredText: Editable?) {
                // For example, "  " is blank and disables the button, while " a" enables it.
                binding.btnAction.isEnabled = !(enteredText.isNullOrBlank())
                // Compares string forms, so a null rejected value reads as "null". If "abc" was
                // rejected, typing "abcd" resets the title colour and removes the error. Typing
                // "abc" again does not bring the error back.
                if (isIncorrectDataFlow && "$enteredText" != "$incorrectData") {
                    binding.inputTitle.setTextColor(
                            PVUtil.getColorFromAttr(
                                    requireContext(),
                                    android.R.attr.textColorPrimary
                            )
                    )
                    binding.inputParent.isErrorEnabled = false
                    binding.inputParent.error = null

                }
            }

        })
    }

    override fun setUpDialogBehaviour(
            dialog: BottomSheetDialog,
            behaviour: BottomSheetBehavior<FrameLayout>
    ) {
        // Opens fully expanded, and any drag is snapped back to expanded, so the user cannot swipe
        // the sheet down.
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) behaviour.state =
                        BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }
        /**
         * Only the latest callback is kept. Calls made before this is set are skipped.
         */
        fun setCallBack(uploadCallback: ICollectBottomSheetCallback) {
            this.uploadFileCallback = uploadCallback
    }

    fun getUploadFileCallback()  = uploadFileCallback

    fun isIncorrectDataFlow() = isIncorrectDataFlow

    fun getIncorrectData() = incorrectData

    /**
     * A dialog cancel, such as back or an outside touch when cancelable, reports an empty string,
     * like the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        uploadFileCallback?.updateItemWithCollectedData("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These keys must match the ones read in initArguments and getCollectDetails.
         */
        fun newInstance(
                collectDetails: MediaDataCollectDetail,
                isIncorrectDataFlow: Boolean,
                retryPasswordData: String?
        ): PVCollectFragment {
            val args = Bundle()
            val fragment = PVCollectFragment()
            args.putSerializable("PV_COLLECT_DATA", collectDetails)
            args.putBoolean("PV_INCORRECT_DATA_FLOW", isIncorrectDataFlow)
            args.putString("PV_INCORRECT_DATA", retryPasswordData)
            fragment.arguments = args
            return fragment
        }

    }


}
