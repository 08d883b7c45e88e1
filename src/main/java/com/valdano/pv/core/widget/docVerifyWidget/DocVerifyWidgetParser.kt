/*
 * Builds the document verification widget. It inflates the data-bound layout, initialises and
 * binds the view model, then wires the input field and retry button to it. Typed text goes to
 * vm.onValueChange. The textEvent, validationMsg, reviewInfo and hideKeyboard LiveData values come
 * back through observers, which update the field text, its error, the review list and the
 * keyboard. setHelperText and setErrorText decide when the input layout's error is turned on or
 * off.
 */
package com.valdano.pv.core.widget.docVerifyWidget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.valdano.pv.R
import com.valdano.pv.databinding.NcDocVerifyWidgetBinding
import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.NCUtils
import obsavex.viewmodel.BaseComponentVM

class DocVerifyWidgetParser : ViewParser<DocVerifyWidgetVM, NcDocVerifyWidgetBinding>() {

    override fun createView(context: Context, vm: DocVerifyWidgetVM, parent: ViewGroup?, lifecycleOwner: LifecycleOwner, styleApplicator: BaseWidgetStyleApplicator<NcDocVerifyWidgetBinding, DocVerifyWidgetVM>): Pair<View, BaseComponentVM> {
        val binding: NcDocVerifyWidgetBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.nc_doc_verify_widget,
                parent, false)
        vm.init()
        binding.vm = vm
        binding.lifecycleOwner = lifecycleOwner
        // The note is shown only when reviewSection and its note exist and the note is not blank;
        // otherwise showNote keeps whatever value the view model gave it.
        vm.componentData.reviewSection?.note?.let {
            if (!it.isBlank()) {
                vm.showNote.value = true;
                binding.noteTV.text = NCUtils.getSpannable(it)
            }
        }

        if(vm.keyboardAllCaps){
            // This replaces any filters already on the field with a single one that upper-cases
            // typed input.
            binding.inputET.filters = arrayOf(InputFilter.AllCaps())
        }

        binding.inputET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears a shown error, unless helper text is set, before the new value
                // reaches the view model.
                setHelperText(binding)
                vm.onValueChange(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        binding.retryBtn.setOnClickListener {
            setHelperText(binding)
            vm.retry()
        }

        setupObservers(vm, context, lifecycleOwner, binding)

        return Pair(binding.root, vm)
    }

    private fun setupObservers(vm: DocVerifyWidgetVM, context: Context, lifecycleOwner: LifecycleOwner, binding: NcDocVerifyWidgetBinding) {
        vm.textEvent.observe(lifecycleOwner, {
            it?.let {
                // setText fires the TextWatcher above, so the new text is also passed to
                // vm.onValueChange.
                binding.inputET.setText(it)
            }
        })
        vm.validationMsg.observe(lifecycleOwner, {
            if (it == null || it.isEmpty()) {
                setHelperText(binding)
            } else {
                setErrorText(binding, it)
            }
        })
        vm.reviewInfo.observe(lifecycleOwner,{
            if(it == null || vm.componentData.reviewSection == null) {
                vm.showReviewSection.value = false;
            } else {
                vm.showReviewSection.value = true;
                // A new adapter is built for every non-null emission.
                binding.listRV.adapter = DocVerifyListAdapter(it.rows, vm.componentData.reviewSection?.columnSeparator);
            }
        })
        vm.hideKeyboard.observe(lifecycleOwner, {
            // Any emission hides the keyboard; the emitted value is not read.
            NCUtils.hideKeyboardFrom(context, binding.inputET)
        })

    }


    private fun setHelperText(binding: NcDocVerifyWidgetBinding) {
        // Error display is turned off only when no helper text is set; when helper text is
        // present, the error state is left as it is.
        if (TextUtils.isEmpty(binding.inputLayout.getHelperText())) {
            binding.inputLayout.setErrorEnabled(false)
        }
    }

    private fun setErrorText(binding: NcDocVerifyWidgetBinding, text: String) {
        // An error that is already shown is kept, so a different message that arrives meanwhile is
        // not displayed until the error is cleared.
        if (TextUtils.isEmpty(binding.inputLayout.getError())) {
            binding.inputLayout.setErrorEnabled(true)
            binding.inputLayout.setError(text)
        }
    }

    override fun getType(): String {
        return "DOC_VERIFY_WIDGET"
    }

    companion object {
        val instance = DocVerifyWidgetParser()
    }
}
