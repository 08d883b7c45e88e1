/*
 * Validates a document number through a section refresh. When the field's view model emits a
 * BaseResult, the handler sets the loading state to LOADING and sends the field id and data to the
 * result's url through the section repository. refreshData then maps the response onto the view
 * model. A response with a baseResult ends in SUCCESSFUL, while a missing baseResult or a
 * repository error ends in ERROR. The companion function keeps no state and reaches the instance
 * methods through the handler passed to it.
 */
package com.valdano.base.section.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import com.valdano.base.section.model.MultiPartErrorResponse
import com.valdano.base.section.model.SectionRefreshResponse
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.defaultValue.DocumentVerification
import com.valdano.base.section.model.request.section.SectionRefreshRequest
import com.valdano.base.section.model.rules.result.BaseResult
import obsavex.viewmodel.DocumentNumberFieldVm

class DocumentNumberFieldHandler(
    lifecycleOwner: LifecycleOwner
) : NativeComponentVMHandler<DocumentNumberFieldVm, SectionViewModel>(lifecycleOwner) {

    /**
     * Assigns the constructor argument to the inherited lifecycleOwner property, the same object
     * already handed to the superclass.
     */
    init {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun handleVM(
        vm: DocumentNumberFieldVm,
        sectionViewModel: SectionViewModel
    ) {
        // Each emitted BaseResult starts its own refresh request, so repeated emissions send
        // repeated requests.
        vm.baseResult().observe(lifecycleOwner, { data ->
            onBaseResult(vm, this, sectionViewModel, data)
        })
    }

    companion object {

        private fun onBaseResult(
            vm: DocumentNumberFieldVm,
            handler: DocumentNumberFieldHandler,
            sectionViewModel: SectionViewModel,
            result: BaseResult?
        ) {
            // A null emission is ignored and leaves loadingState unchanged.
            result ?: return
            vm.loadingState.value = "LOADING"
            val url: String = result.url
            handler.onSectionRefresh(vm.documentNumberFieldComponentData?.id, url, vm, sectionViewModel,
                object :
                    ShadowResponseCallback<SectionRefreshResponse, GenericErrorResponse> {
                    override fun onSuccess(result: SectionRefreshResponse?) {
                        // SUCCESSFUL only means a baseResult came back; refreshData may still mark
                        // the document invalid, for example when success is false in the parsed
                        // defaultValue.
                        if (result?.baseResult != null) {
                            handler.refreshData(vm, result)
                            vm.loadingState.value = "SUCCESSFUL"
                        } else {
                            vm.loadingState.value = "ERROR"
                        }
                    }

                    // Unlike the missing-baseResult case, a repository error also calls
                    // onDocumentValidationFailed on the view model.
                    override fun onError(errorResponse: GenericErrorResponse?) {
                        vm.loadingState.value = "ERROR"
                        vm.onDocumentValidationFailed()
                    }
                })
        }
    }

    // Refreshes the section with the field's current data and forwards the outcome to the callback.
    private fun onSectionRefresh(
        fieldId: String?,
        callbackUrl: String,
        documentNumberFieldVM: DocumentNumberFieldVm,
        sectionViewModel: SectionViewModel,
        callback: ShadowResponseCallback<SectionRefreshResponse, GenericErrorResponse>?
    ) {
        val sectionRefreshRequest = SectionRefreshRequest.SectionRefreshInputData()
        sectionRefreshRequest.setFieldId(fieldId)
        // The request always carries a one-element list, whose single entry is null when the
        // component data is absent.
        val fieldDataList = mutableListOf(documentNumberFieldVM.documentNumberFieldComponentData?.fieldData)
        sectionRefreshRequest.setFieldData(fieldDataList)
        val repository = sectionViewModel.sectionRepository
        // Results and errors are passed to the caller's callback unchanged. The request is scoped
        // to the section id from sectionMapping, and a null callback drops the outcome.
        repository.refreshSection(object : ShadowResponseCallback<SectionRefreshResponse, MultiPartErrorResponse> {
            override fun onSuccess(templateData: SectionRefreshResponse?) {
                callback?.onSuccess(templateData)
            }

            override fun onError(errorResponse: MultiPartErrorResponse?) {
                callback?.onError(errorResponse)
            }
        }, sectionRefreshRequest, callbackUrl, sectionViewModel.sectionMapping.sectionId)
    }

    /**
     * Reads baseResult.defaultValue as DocumentVerification JSON; failure passes errorData's
     * message, null when errorData is absent or defaultValue is missing or malformed.
     */
    fun refreshData(vm: DocumentNumberFieldVm, successResponse: SectionRefreshResponse) {
        val documentVerification: DocumentVerification? = try {
            Gson().fromJson(
                successResponse.baseResult.defaultValue,
                DocumentVerification::class.java
            )
        } catch (e: JsonParseException) {
            null
        }
        if (documentVerification == null) {
            vm.onDocumentInValid(null)
            return
        }
        // On success, only metaValue is handed to the view model; errorData is not consulted.
        if (documentVerification.success) {
            vm.onDocumentValid(documentVerification.metaValue)
        } else {
            vm.onDocumentInValid(documentVerification.errorData?.message)
        }
    }

}
