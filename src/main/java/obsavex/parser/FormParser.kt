/*
 * Builds a single-line text form field from a FormVM and keeps the view and the view model in step
 * both ways. createView inflates the binding and attaches a text watcher, a focus listener and a
 * debounced error check. It pre-fills any auto-populated value and, for location keyboards, wires
 * a pincode action icon. observeLiveData then routes the view model's LiveData back into the view:
 * field data, validation message, validity, hidden state and text updates. The context field is
 * set by createView and read later by checkForPincode and onLocationFetchFailed, so those need
 * createView to have run first.
 */
package obsavex.parser

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import obsavex.R
import obsavex.databinding.NcFormEditTextBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.util.textInputAsFlow
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.FormVM

class FormParser : ViewParser<FormVM, NcFormEditTextBinding>() {
    /**
     * Overwritten on every createView call, so a parser reused for several views keeps only the
     * latest context.
     */
    lateinit var context: Context
    override fun createView(
        context: Context, vm: FormVM, parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcFormEditTextBinding, FormVM>
    ): Pair<View, BaseComponentVM>? {
        this.context = context
        val binding: NcFormEditTextBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.nc_form_edit_text,
            null,
            false
        )
        binding.lifecycleOwner = lifecycleOwner
        vm.init()
        binding.data = vm
        // The posted clear runs after createView returns, once the listeners below are attached.
        // Because it is queued before the auto-populate post, an auto-filled value is set after
        // this clear.
        binding.editText.post { binding.editText.setText("") }

        //Common Properties
        binding.inputParent.hint = vm.formComponentData.title
        binding.inputParent.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        binding.inputParent.helperText = vm.formComponentData.hintText


        // keybord of type all caps
        if (vm.isKeyBoardAllCaps()) {
            // Assigning the array replaces any filters the layout already set.
            binding.editText.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        }

        formErrorWithDebounce(binding, vm, lifecycleOwner)
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The flag is true only while the text is non-empty, so clearing the field resets
                // it. After that, validation errors are hidden unless the field has focus.
                vm.isEditedAtLeastOnce = !TextUtils.isEmpty(charSequence)
                binding.inputParent.isHelperTextEnabled = true
                // Each keystroke drops any shown error and restores the helper text. Errors
                // reappear through the debounced check or on focus loss.
                binding.inputParent.isErrorEnabled = false
                binding.inputParent.error = null
                binding.inputParent.helperText =
                    vm.formComponentData.hintText
                vm.onValueChange(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        binding.editText.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    // Leaving the field runs the full validity check, while gaining focus only
                    // re-runs the error cases. isHasFocus is updated after these calls, so they
                    // still see the previous focus state.
                    vm.checkValidity()
                } else {
                    vm.checkForErrorCases()
                }
                vm.isHasFocus = hasFocus
            }

        // Auto populate data
        val value: String? = NCUtils.autoPopulateData(
            vm.formComponentData.fieldDataType, context
        )

        if (!TextUtils.isEmpty(value)) {
            binding.editText.post { binding.editText.setText(value) }
        }
        // The event is sent even when nothing was populated, carrying false in that case.
        vm.sendAutoPopulatedEvent(!TextUtils.isEmpty(value))

        // For Location Fetch
        if (vm.isKeyBordTypeLocation()) {

            // Input types other than these two leave the icon's visibility as the layout defines
            // it.
            if (vm.formComponentData.inputType == "PINCODE") {
                binding.actionIcon.visibility = View.VISIBLE
            } else if (vm.formComponentData.inputType == "PINCODE_WITHOUT_ICON") {
                binding.actionIcon.visibility = View.GONE
            }

            binding.actionIcon.setOnClickListener {
                // setText fires the text watcher, so the view model receives the pincode. The
                // cursor is then moved to the end of the new text.
                binding.editText.setText(vm.getPinCodeFromUserLocation())
                val text: Editable? = binding.editText.text
                if (text != null) {
                    val length: Int = text.length
                    binding.editText.setSelection(length)
                }
            }

            vm.pincodeHint()
                .observe(
                    lifecycleOwner,
                    Observer { helpText: String? -> binding.inputParent.helperText = helpText })
        }
        // Observed for every form, not only location keyboards.
        vm.locationFetchFailed
            .observe(lifecycleOwner, this::onLocationFetchFailed)

        observeLiveData(lifecycleOwner, binding, vm, context)
        // The styled root view is returned paired with the same view model.
        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }

    /**
     * Error checks run only after typing pauses for 500 ms. The collection runs in the
     * lifecycleOwner's scope, so it ends with that owner.
     */
    private fun formErrorWithDebounce(viewDataBinding: NcFormEditTextBinding, vm: FormVM, lifecycleOwner: LifecycleOwner) {
        val editText = viewDataBinding.editText
        editText.textInputAsFlow()
            .debounce(500)
            .onEach {
                vm.checkForErrorCases()
            }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    fun observeLiveData(
        lifecycleOwner: LifecycleOwner,
        viewDataBinding: NcFormEditTextBinding,
        vm: FormVM,
        context: Context
    ) {
        vm.fieldDataMutableLiveData.observe(lifecycleOwner, Observer { fieldData ->
            updateView(
                fieldData,
                context,
                vm,
                viewDataBinding
            )
        })

        // An error is shown only if the message is non-empty and the field was edited or has
        // focus. For example, an untouched, unfocused field with a message still shows the hint
        // text.
        vm.validationMsg.observe(lifecycleOwner,
            Observer<String?> { s: String? ->
                if (!TextUtils.isEmpty(s)
                    && (vm.isEditedAtLeastOnce
                            || vm.isHasFocus)
                ) {
                    setErrorText(s, viewDataBinding)
                } else {
                    setHelperText(
                        vm.formComponentData.hintText,
                        viewDataBinding
                    )
                }
            })

        vm.valid.observe(lifecycleOwner) {
            val fieldData = vm.formComponentData.fieldData
            if (it) {
                // The safe cast yields null for non-string field data, and checkForPincode then
                // does nothing.
                checkForPincode(vm, fieldData as? StringFieldData)
            }
        }

        vm.hidden.observe(lifecycleOwner) {
            // Hides the whole wrapper, not just the input, so the title and helper text disappear
            // too.
            if (it) viewDataBinding.rlWrapper.visibility = View.GONE
            else viewDataBinding.rlWrapper.visibility = View.VISIBLE
        }
        vm.updateText.observe(lifecycleOwner) { s: String? ->
            viewDataBinding.editText.post {
                viewDataBinding.editText.setText(
                    s
                )
            }
        }
    }

    override fun getType(): String {
        return "FORM"
    }

    override fun updateView(
        fieldData: FieldData,
        context: Context,
        vm: FormVM,
        viewDataBinding: ViewDataBinding
    ) {
        // Expects StringFieldData; any other FieldData type makes this cast throw.
        val stringFieldData = fieldData as StringFieldData
        val binding = viewDataBinding as NcFormEditTextBinding
        binding.editText.post { binding.editText.setText(stringFieldData.value) }
    }

    private fun checkForPincode(vm: FormVM, stringFieldData: StringFieldData?) {
        val value: String? = stringFieldData?.value
        // Geocoding runs only for the two pincode input types with a non-blank value. An input
        // type of "PINCODE" with a value of "  " does nothing.
        if (value != null && (vm.formComponentData.inputType == "PINCODE"
                    || vm.formComponentData.inputType == "PINCODE_WITHOUT_ICON")
            && !value.isBlank()
        ) {
            vm.performReverseGeocode(value, context)
        }
    }

    private fun setErrorText(
        text: String?,
        viewDataBinding: NcFormEditTextBinding
    ) {
        // Writes only when no error is already shown. If error "A" is displayed and message "B"
        // arrives, "A" stays until a keystroke clears the error.
        if (TextUtils.isEmpty(viewDataBinding.inputParent.error)) {
            viewDataBinding.inputParent.isErrorEnabled = true
            viewDataBinding.inputParent.isHelperTextEnabled = false
            viewDataBinding.inputParent.error = text
        }
    }

    private fun setHelperText(
        text: String?,
        viewDataBinding: NcFormEditTextBinding
    ) {
        // Likewise writes only when the helper text is empty, so an existing helper text is kept
        // as is.
        if (TextUtils.isEmpty(viewDataBinding.inputParent.helperText)) {
            viewDataBinding.inputParent.isHelperTextEnabled = true
            viewDataBinding.inputParent.isErrorEnabled = false
            viewDataBinding.inputParent.helperText = text
        }
    }

    /**
     * Uses the context stored by the most recent createView.
     */
    private fun onLocationFetchFailed(failed: Boolean) {
        if (failed) {
            Toast.makeText(
                context, context.getString(R.string.insurance_location_not_found), Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        /**
         * Each call returns a new parser; nothing is cached.
         */
        @JvmStatic
        fun getInstance(): FormParser {
            return FormParser()
        }
    }
}
