/*
 * Builds the document-number form widget from a DocumentFormVM and keeps the view and the view
 * model in step. createView inflates the binding and styles the title and input from
 * documentFormComponentData. It then wires the input: a debounced flow triggers the error check, a
 * DocumentFormTextWatcher reformats typed text, and a second watcher passes the value to the view
 * model. LiveData observers on the hint, the validation message and incoming field data then drive
 * the message line, the title colour and the input text.
 */
package com.valdano.pv.core.widget.documentForm

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.pv.R
import com.valdano.pv.core.util.widget.DocumentFormUtils
import com.valdano.pv.databinding.WidgetDocumentFormBinding

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import obsavex.parser.ViewParser
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.style.typography.TypographyFactory
import obsavex.util.NCUtils
import obsavex.util.textInputAsFlow
import obsavex.viewmodel.BaseComponentVM

class DocumentFormParser : ViewParser<DocumentFormVM, WidgetDocumentFormBinding>() {

    /**
     * One shared instance is enough, since the class holds no fields and every binding and
     * listener is created inside createView.
     */
    companion object {
        val instance = DocumentFormParser()
    }

    override fun getType(): String = "DOCUMENT_FORM"

    override fun createView(
        context: Context,
        vm: DocumentFormVM,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<WidgetDocumentFormBinding, DocumentFormVM>,
    ): Pair<View, BaseComponentVM> {
        val binding = DataBindingUtil.inflate<WidgetDocumentFormBinding>(LayoutInflater.from(context), R.layout.widget_document_form, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        // init runs before the view model is bound and before documentFormComponentData and its
        // LiveData are read below.
        vm.init()
        binding.vm = vm

        if (vm.isKeyBoardAllCaps()) {
            // Assigning filters replaces any filters the edit text already had, so in caps mode
            // AllCaps is the only one.
            binding.etDocumentNumber.filters = arrayOf(InputFilter.AllCaps())
        }

        vm.documentFormComponentData.titleStyle?.let { data ->
            data.textTint?.let { textTint -> binding.documentTitle.setTextColor(NCUtils.getTint(context, textTint)) }
            data.alignment?.let { alignment -> binding.documentTitle.gravity = NCUtils.getAlignment(alignment) }
            data.textStyle?.let { textStyle -> TextViewCompat.setTextAppearance(binding.documentTitle, TypographyFactory().get(textStyle)) }
        }

        vm.documentFormComponentData.letterSpacing?.let { letterSpacing ->
            binding.etDocumentNumber.letterSpacing = DocumentFormUtils.getLetterSpacing(letterSpacing)
        }

        checkValidityWithDebounce(binding.etDocumentNumber, vm, lifecycleOwner)
        // Added before the value watcher. Its clear-and-append rewrite fires every watcher again,
        // so the value watcher also sees the formatted text; DocumentFormTextWatcher blocks
        // re-entry only into itself.
        binding.etDocumentNumber.addTextChangedListener(DocumentFormTextWatcher(binding.etDocumentNumber, vm.documentFormComponentData.fieldFormatList))
        binding.etDocumentNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.tvDocumentMessage.text = ""
                // The text goes through getDocumentNumberWithoutSeparator before onValueChange, so
                // the view model does not receive the displayed text as is.
                vm.onValueChange(vm.getDocumentNumberWithoutSeparator(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        binding.etDocumentNumber.setOnFocusChangeListener { _, hasFocus ->
            binding.documentLayout.isActivated = hasFocus
        }

        // The hint is shown only while there is no validation message
        vm.hintMessage.observe(lifecycleOwner) { message ->
            binding.tvDocumentMessage.visibility = View.VISIBLE
            if (!message.isNullOrEmpty() && vm.validationMsg.value.isNullOrEmpty()) {
                binding.tvDocumentMessage.text = vm.hintMessage.value
                binding.tvDocumentMessage.setTextColor(ContextCompat.getColor(context, R.color.colorTextHintText))
            } else {
                binding.tvDocumentMessage.visibility = View.GONE
            }
        }

        // Three cases: no error with a hint shows the hint in hint colour, an error shows it in
        // error colour on message and title, and neither hides the line. Every branch sets the
        // title colour, replacing any titleStyle textTint applied above.
        vm.validationMsg.observe(lifecycleOwner) { error ->
            binding.tvDocumentMessage.visibility = View.VISIBLE
            if (error.isNullOrEmpty() && !vm.hintMessage.value.isNullOrEmpty()) {
                binding.tvDocumentMessage.text = vm.hintMessage.value
                binding.tvDocumentMessage.setTextColor(ContextCompat.getColor(context, R.color.colorTextHintText))
                binding.documentTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary))
            } else if (!error.isNullOrEmpty()) {
                binding.tvDocumentMessage.text = error
                binding.tvDocumentMessage.setTextColor(ContextCompat.getColor(context, R.color.colorTextError))
                binding.documentTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextError))
            } else {
                binding.tvDocumentMessage.visibility = View.GONE
                binding.documentTitle.setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary))
            }
        }

        vm.fieldDataMutableLiveData.observe(lifecycleOwner) { fieldData ->
            updateView(fieldData, context, vm, binding)
        }

        // The style applicator returns the root view to show; it is paired with the same vm that
        // was bound.
        return Pair<View, BaseComponentVM>(styleApplicator.applyStyle(binding, vm), vm)
    }

    // Runs the error check once typing has paused for the configured time
    private fun checkValidityWithDebounce(
        view: AppCompatEditText,
        vm: DocumentFormVM,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Collected in the lifecycleOwner's scope, so it ends with that owner and a recreated
        // view doesn't add to the collectors of the old one.
        view
            .textInputAsFlow()
            .map { it }
            .debounce(vm.documentFormComponentData.errorMessageTimerInMs ?: 500)
            .onEach {
                // The debounced text itself is ignored; checkForErrorCase works from the view
                // model's state. A null errorMessageTimerInMs gives a 500 ms pause.
                vm.checkForErrorCase()
            }.launchIn(lifecycleOwner.lifecycleScope)
    }


    /**
     * Only StringFieldData changes the view. setText runs in a runnable posted to the edit text,
     * and then fires the formatting and value watchers just as typed input would, so onValueChange
     * is called with the incoming value too.
     */
    override fun updateView(
        fieldData: FieldData,
        context: Context,
        vm: DocumentFormVM,
        viewDataBinding: ViewDataBinding,
    ) {
        if (fieldData is StringFieldData) {
            val binding = viewDataBinding as WidgetDocumentFormBinding
            binding.etDocumentNumber.post {
                binding.etDocumentNumber.setText(fieldData.`value`)
            }

        }
    }
}
