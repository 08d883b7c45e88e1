/*
 * Builds the view for a document-number form field: it inflates a data-bound layout, binds the
 * view model, and connects typing, a retry button and the view model's LiveData to the field's
 * hint, error and metadata views. Each text change clears the error display, passes the text to
 * the view model and resets its metadata. A debounced flow of the same text runs validation once
 * typing pauses. loadingState and documentDetailML decide whether the hint text is shown, and
 * fieldDataMutableLiveData writes values back into the input.
 */
package obsavex.parser

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.valdano.base.section.model.defaultValue.DocumentVerification
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.fieldData.StringFieldData

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import obsavex.R
import obsavex.databinding.NcDocumentNumberFieldBinding
import obsavex.style.applicator.BaseWidgetStyleApplicator
import obsavex.util.textInputAsFlow
import obsavex.viewmodel.BaseComponentVM
import obsavex.viewmodel.DocumentNumberFieldVm

class DocumentNumberFieldParser : ViewParser<DocumentNumberFieldVm, NcDocumentNumberFieldBinding>() {
    companion object {
        /**
         * JvmStatic lets Java callers read the shared parser as a static field.
         */
        @JvmStatic
        val instance = DocumentNumberFieldParser()
    }

    override fun getType() = "DOCUMENT_NO_FIELD"

    override fun createView(
        context: Context,
        vm: DocumentNumberFieldVm,
        parent: ViewGroup?,
        lifecycleOwner: LifecycleOwner,
        styleApplicator: BaseWidgetStyleApplicator<NcDocumentNumberFieldBinding, DocumentNumberFieldVm>
    ): Pair<View, BaseComponentVM>? {
        val binding =
            DataBindingUtil.inflate<NcDocumentNumberFieldBinding>(
                LayoutInflater.from(context),
                R.layout.nc_document_number_field,
                parent, false
            )
        binding.lifecycleOwner = lifecycleOwner
        // init runs before the vm is bound, so the layout's first binding pass reads the
        // initialized state.
        vm.init()
        binding.setVm(vm)
        // Applies the bindings now rather than on the next frame, so the views are filled before
        // any listener is attached.
        binding.executePendingBindings()

        binding.etDocumentNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // This also fires when updateView calls setText, so a value pushed from fieldData
            // clears the error display and resets the metadata just as typing does.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                enableHintText(binding, context, vm)
                vm.onValueChange(s.toString())
                vm.resetDocumentMetaData()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Retry starts validation at once, without the debounce delay.
        binding.retry.setOnClickListener {
            vm.checkValidity()
        }
        checkValidityWithDebounce(binding.etDocumentNumber, vm, lifecycleOwner)
        observeLiveData(binding, lifecycleOwner, vm, context)
        return Pair(styleApplicator.applyStyle(binding, vm), vm)
    }

    private fun observeLiveData(
        binding: NcDocumentNumberFieldBinding,
        lifecycleOwner: LifecycleOwner,
        vm: DocumentNumberFieldVm,
        context: Context
    ) {
        // Only true changes anything here. The hint is shown again by enableHintText or the
        // loadingState observer.
        vm.showErrorBox.observe(lifecycleOwner, Observer {
            if (it) {
                binding.tvHintText.visibility = View.GONE
            }
        })

        vm.loadingState.observe(lifecycleOwner, Observer {
            // The hint is hidden for SUCCESSFUL with a non-empty list, for LOADING, and for ERROR
            // when documentValue is set. Every other case shows it; for example, SUCCESSFUL with
            // an empty or null list shows the hint.
            val list: List<DocumentVerification.MetaValue>? =
                vm.documentDetailML.value as List<DocumentVerification.MetaValue>?
            if ((vm.loadingState.value == "SUCCESSFUL" && list != null && list.isNotEmpty())
                || vm.loadingState.value == "LOADING" ||  ( vm.loadingState.value == "ERROR" && vm.documentValue != null)
            ) {
                binding.tvHintText.visibility = View.GONE
            } else {
                binding.tvHintText.visibility = View.VISIBLE
            }
        })
        // A null or empty list binds a null metaValue.
        vm.documentDetailML.observe(lifecycleOwner, Observer {
            updateMetaData(it, binding)
        })
        vm.fieldDataMutableLiveData.observe(lifecycleOwner, Observer {
            updateView(it, context, vm, binding)
        })
    }

    private fun enableHintText(
        binding: NcDocumentNumberFieldBinding,
        context: Context,
        vm: DocumentNumberFieldVm
    ) {
        // Returns the field to its non-error look. Setting showErrorBox to false reaches the
        // observer above, which ignores false.
        binding.tvTitleMessage.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorFillPrimary
            )
        )
        binding.tvHintText.visibility = View.VISIBLE
        vm.showErrorBox.value = false
        binding.tvErrorMessage.visibility = View.GONE
        binding.llErrorField.visibility = View.GONE
    }

    @FlowPreview
    @ExperimentalCoroutinesApi
    private fun checkValidityWithDebounce(view: AppCompatEditText, vm: DocumentNumberFieldVm, lifecycleOwner: LifecycleOwner) {
        // Validation runs once typing has paused for 500 ms, not on every keystroke. Collection is
        // tied to the lifecycleOwner's scope, so it ends with that owner.
        view.textInputAsFlow()
            .map { it }
            .debounce(500L)
            .onEach { vm.checkValidity() }
            .launchIn(lifecycleOwner.lifecycleScope)
    }

    private fun updateMetaData(
        metaValue: List<DocumentVerification.MetaValue>?,
        viewDataBinding: NcDocumentNumberFieldBinding
    ) {
        // Only the first entry is shown; the rest are not bound.
        viewDataBinding.setMetaValue(metaValue?.firstOrNull())
    }

    override fun updateView(
        fieldData: FieldData,
        context: Context,
        vm: DocumentNumberFieldVm,
        viewDataBinding: ViewDataBinding
    ) {
        // Any FieldData that is not a StringFieldData, or a null value, clears the input to empty
        // text.
        val stringFieldData = fieldData as? StringFieldData
        val data = (viewDataBinding as NcDocumentNumberFieldBinding)
        data.etDocumentNumber.setText(stringFieldData?.value ?: "")
    }
}
