/*
 * Builds an Android text-input form field for a FormV2VM and keeps the view and the view model in
 * sync in both directions. createView inflates the layout, binds the view model and forwards text
 * changes, focus changes and a debounced error check to the view model. observeLiveData then
 * pushes the view model's LiveData back into the field: values, error or helper text, visibility,
 * editability and hints. createView must run first, because it sets the lateinit context that the
 * private helpers read. Pincode location lookup, autopopulation and info tooltips hang off the
 * same view model.
 */
package obsavex.parser

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.valdano.base.section.model.ViewTooltipComponentData
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import obsavex.R
import obsavex.databinding.NcTooltipViewWidgetBinding
import obsavex.databinding.WidgetFormV2Binding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.util.textInputAsFlow
import obsavex.view.tooltipView.TooltipView
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.FormV2VM
import obsavex.viewmodel.TooltipViewVM

class FormV2Parser : ViewParser<FormV2VM, WidgetFormV2Binding>() {
    /**
     * Set on every createView call and read by setErrorText, setHelperText, checkForPincode and
     * onLocationFetchFailed. Reading it before createView throws, and a parser that builds several
     * views keeps only the last context.
     */
    lateinit var context: Context

    companion object {
        @JvmStatic
        public fun getInstance() = FormV2Parser()
    }

    override fun createView(
        context: Context,
        vm: FormV2VM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<WidgetFormV2Binding, FormV2VM>
    ): Pair<View, BaseComponentVM>? {
        this.context = context
        // The parent argument is ignored, and the view is inflated unattached; the caller receives
        // it through the style applicator's result.
        val viewDataBinding: WidgetFormV2Binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.widget_form_v2,
            null,
            false
        )
        viewDataBinding.lifecycleOwner = lifecycleOwner

        vm.init()
        viewDataBinding.setData(vm)

        // This clear is queued, so it runs after createView returns, when the TextWatcher is
        // already attached. It therefore calls onTextChanged with empty text and
        // vm.onValueChange(""). The autopopulate post below is queued later, so it runs after this
        // clear.
        viewDataBinding.editText.post {
            viewDataBinding.editText.setText("")
        }

        // Assigning a new array replaces any filters the EditText already had.
        if (vm.isKeyBoardAllCaps()) viewDataBinding.editText.filters =
            arrayOf(InputFilter.AllCaps())

        formErrorWithDebounce(viewDataBinding, vm, lifecycleOwner)

        viewDataBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clearing the field resets the flag, so validation messages then show only while
                // the field has focus (see validationMsg).
                vm.isEditedAtLeastOnce = !TextUtils.isEmpty(s)
                // Each keystroke drops the current error and restores the hint as helper text. The
                // debounced check decides again once typing pauses.
                viewDataBinding.inputParent.isHelperTextEnabled = true
                viewDataBinding.inputParent.isErrorEnabled = false
                viewDataBinding.inputParent.error = null
                viewDataBinding.inputParent.helperText = vm.formComponentData.hintText
                viewDataBinding.tvTitle.setTextColor(
                    ContextCompat.getColor(
                        viewDataBinding.root.context,
                        R.color.colorTextPrimary
                    )
                )
                vm.onValueChange(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        // The check runs before isHasFocus is updated, so during the check the view model still
        // holds the previous focus state.
        viewDataBinding.editText.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) vm.checkValidity() else vm.checkForErrorCases()
            vm.isHasFocus = hasFocus
        }

        // Posted, so a non-empty value lands after the earlier clear; an empty or null result
        // leaves the field empty.
        val autoPopulatedData = NCUtils.autoPopulateData(vm.formComponentData.fieldDataType, context)
        autoPopulatedData
            .takeIf { !TextUtils.isEmpty(it) }?.let {
                viewDataBinding.editText.post {
                    viewDataBinding.editText.setText(it)
                }
            }
        // The event is sent on every call, carrying whether any value was found.
        vm.sendAutoPopulatedEvent(!TextUtils.isEmpty(autoPopulatedData))

        vm.formV2ComponentData.infoAction?.apply {
            // The info icon is loaded only when both infoAction and its imageUrl are non-null.
            imageUrl?.let { Glide.with(context).load(vm.sectionActionHandler.getThemeBasedUrl(it)).into(viewDataBinding.ivInfo) }
        }
        vm.tooltipInfoData.observe(lifecycleOwner){ viewTooltipComponentData->
            handleInfoButtonClick(viewDataBinding,viewTooltipComponentData)
        }

        // PINCODE shows the icon and PINCODE_WITHOUT_ICON hides it; any other location type keeps
        // the layout's visibility but still gets the click listener.
        if (vm.isKeyBordTypeLocation()) {
            if (vm.formComponentData.inputType == "PINCODE") {
                viewDataBinding.actionIcon.visibility = View.VISIBLE
            } else if (vm.formComponentData.inputType == "PINCODE_WITHOUT_ICON") {
                viewDataBinding.actionIcon.visibility = View.GONE
            }
            viewDataBinding.actionIcon.setOnClickListener {
                // Fills in the pincode from the user's location and moves the cursor to the end of
                // the new text.
                viewDataBinding.editText.setText(vm.getPinCodeFromUserLocation())
                viewDataBinding.editText.text?.length?.let { length ->
                    viewDataBinding.editText.setSelection(
                        length
                    )
                }
            }

            vm.pincodeHint().observe(lifecycleOwner) {
                viewDataBinding.inputParent.helperText = it
            }
        }
        // Observed for every keyboard type, not just location types.
        vm.locationFetchFailed.observe(lifecycleOwner, ::onLocationFetchFailed)

        observeLiveData(lifecycleOwner, viewDataBinding, vm, context)
        return Pair(styleApplicator.applyStyle(viewDataBinding, vm), vm)
    }

    // Re-checks error cases once typing has paused for the configured time
    private fun formErrorWithDebounce(
        viewDataBinding: WidgetFormV2Binding,
        vm: FormV2VM,
        lifecycleOwner: LifecycleOwner
    ) {
        // Typing three characters 200 ms apart with the default 500 ms yields one check, 500 ms
        // after the last character. Collection is cancelled with the lifecycleOwner's scope.
        viewDataBinding
            .editText
            .textInputAsFlow()
            .debounce(vm.formV2ComponentData.errorMessageTimerInMs ?: 500L)
            .onEach {
                vm.checkForErrorCases()
            }.launchIn(lifecycleOwner.lifecycleScope)
    }

    private fun observeLiveData(
        lifecycleOwner: LifecycleOwner,
        viewDataBinding: WidgetFormV2Binding,
        vm: FormV2VM,
        context: Context
    ) {
        vm.fieldDataMutableLiveData.observe(lifecycleOwner) {
            updateView(it, context, vm, viewDataBinding)
        }

        vm.validationMsg.observe(lifecycleOwner) {
            // Shown only when the message is non-empty and the user has typed something or the
            // field has focus; otherwise the hint returns.
            if (!TextUtils.isEmpty(it) && (vm.isEditedAtLeastOnce || vm.isHasFocus)) {
                setErrorText(it, viewDataBinding, vm)
            } else {
                setHelperText(vm.formComponentData.hintText, viewDataBinding)
            }
        }

        vm.valid.observe(lifecycleOwner) {
            // The safe cast gives null for other field types, so checkForPincode does nothing, but
            // handleValidateAction still runs.
            val fieldData = vm.formComponentData.fieldData as? StringFieldData
            if (it) {
                checkForPincode(vm, fieldData)
                vm.handleValidateAction()
            }
        }
        vm.hidden.observe(lifecycleOwner) {
            if (it) viewDataBinding.rlWrapper.visibility = View.GONE else viewDataBinding.rlWrapper.visibility = View.VISIBLE
        }

        vm.editable.observe(lifecycleOwner) {
            if (it) {
                // Editable fields drop the multi-line flag and become one horizontally scrolling
                // line.
                viewDataBinding.editText.inputType =
                    viewDataBinding.editText.inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE.inv()
                viewDataBinding.editText.setHorizontallyScrolling(true)
                viewDataBinding.editText.maxLines = 1
            } else {
                // The non-editable branch adds the multi-line flag to inputType, and the editable
                // branch removes it again.
                viewDataBinding.editText.inputType =
                    viewDataBinding.editText.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                viewDataBinding.editText.setHorizontallyScrolling(false)
                viewDataBinding.editText.maxLines = Integer.MAX_VALUE
            }
        }

        vm.placeholderTextML.observe(lifecycleOwner) {
            viewDataBinding.editText.hint = it
        }

        vm.updateText.observe(lifecycleOwner) {
            viewDataBinding.editText.setText(it)
        }
        vm.helperText.observe(lifecycleOwner) {
            viewDataBinding.inputParent.helperText = it
        }
    }

    private fun setErrorText(
        it: String?,
        viewDataBinding: WidgetFormV2Binding,
        vm: FormV2VM
    ) {
        // While an error is displayed, a new message neither replaces it nor logs again. The next
        // text change clears the error, allowing the next message through.
        if (TextUtils.isEmpty(viewDataBinding.inputParent.error)) {
            viewDataBinding.inputParent.isErrorEnabled = true
            viewDataBinding.inputParent.isHelperTextEnabled = false
            viewDataBinding.inputParent.error = it
            viewDataBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextError))
            it?.let { errorMessage ->
                vm.logValidationEvent(errorMessage, vm.validationId)
            }
        }
    }

    private fun setHelperText(
        hintText: String?,
        viewDataBinding: WidgetFormV2Binding
    ) {
        // While helper text is already present, the error state and the title colour are left
        // unchanged.
        if (TextUtils.isEmpty(viewDataBinding.inputParent.helperText)) {
            viewDataBinding.inputParent.isHelperTextEnabled = true
            viewDataBinding.inputParent.isErrorEnabled = false
            viewDataBinding.inputParent.helperText = hintText
            viewDataBinding.tvTitle.setTextColor(
                ContextCompat.getColor(
                    context, R.color.colorTextPrimary
                )
            )
        }
    }

    private fun handleInfoButtonClick(dataBinding: WidgetFormV2Binding,viewTooltipComponentData: ViewTooltipComponentData){
        setUpToolTip(dataBinding, viewTooltipComponentData)
    }

    private fun setUpToolTip(dataBinding: WidgetFormV2Binding, viewTooltipComponentData: ViewTooltipComponentData) {
        val binding = DataBindingUtil.inflate<NcTooltipViewWidgetBinding>(
            LayoutInflater.from(dataBinding.root.context), R.layout.nc_tooltip_view_widget, null,
            false
        )
        val tooltipViewVM = TooltipViewVM(viewTooltipComponentData)
        binding.vm = tooltipViewVM
        
        // Each tooltipInfoData emission builds a new tooltip anchored to the info icon and shows
        // it at once.
        getToolTipView(
            dataBinding.root.context,
            dataBinding.ivInfo,
            viewTooltipComponentData
        ).show()
    }

    private fun getToolTipView(
        context: Context,
        view: View,
        viewTooltipComponentData: ViewTooltipComponentData
    ): TooltipView {
        val binding: NcTooltipViewWidgetBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.nc_tooltip_view_widget, null, false
        )
        val tooltipViewVM = TooltipViewVM(viewTooltipComponentData)
        binding.vm = tooltipViewVM

        // A non-null, non-zero timer turns on auto-hide. For example, 3000 gives true, while 0 or
        // null give false.
        val autoHide =
            viewTooltipComponentData.timer?.compareTo(0)?.let { it != 0 } ?: false

        val spaceFour = context.resources.getDimensionPixelOffset(R.dimen.default_space_4)
        val spaceTwentyTwo = context.resources.getDimensionPixelOffset(R.dimen.default_space_22)
        val spaceTen = context.resources.getDimensionPixelOffset(R.dimen.default_space_10)
        val spaceTwelve = context.resources.getDimensionPixelOffset(R.dimen.default_space_12)

        // Arrow height and corner radius share the 12 dimension; the 22 margin applies to the left
        // and right sides only.
        return TooltipView.on(view)
            .customView(binding)
            .dataBinding(binding)
            .arrowHeight(spaceTwelve)
            .distanceWithView(spaceFour)
            .arrowWidth(spaceTen)
            .clickToHide(true)
            .autoHide(autoHide, viewTooltipComponentData.timer)
            .corner(spaceTwelve)
            .applyShadow(true)
            .position(
                viewTooltipComponentData.direction
            )
            .margin(spaceTwentyTwo, 0, spaceTwentyTwo, 0)
            .animation(TooltipView.FadeTooltipAnimation(100))
    }


    /**
     * The type key this parser answers to.
     */
    override fun getType() = "FORM_V2"


    override fun updateView(
        fieldData: FieldData,
        context: Context,
        vm: FormV2VM,
        viewDataBinding: ViewDataBinding
    ) {
        // Both casts are unchecked, so any other FieldData or binding type throws
        // ClassCastException.
        val stringFieldData = fieldData as StringFieldData
        val binding = viewDataBinding as WidgetFormV2Binding

        // Posted, so it runs after any setText calls already queued on the EditText.
        binding.editText.post {
            binding.editText.setText(stringFieldData.value)
        }
    }

    private fun checkForPincode(vm: FormV2VM?, fieldData: StringFieldData?) {
        fieldData?.apply {
            // Runs only for the two pincode input types and a non-blank value; for example, "   "
            // is skipped.
            if (value != null
                && (vm?.formComponentData?.inputType == "PINCODE"
                        || vm?.formComponentData?.inputType == "PINCODE_WITHOUT_ICON")
                && !value!!.isBlank()
            ) {
                // Uses the parser's context field, which is the one set by the latest createView
                // call.
                vm?.performReverseGeocode(value!!, context)
            }
        }
    }

    private fun onLocationFetchFailed(isFailed: Boolean) {
        // A false emission is ignored; only true shows the toast.
        if (isFailed) {
            Toast.makeText(
                context,
                context.getString(R.string.insurance_location_not_found),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }
}
