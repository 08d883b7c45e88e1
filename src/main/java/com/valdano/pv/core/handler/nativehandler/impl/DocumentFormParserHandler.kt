/*
 * Sends an analytics event when a document form field's text differs from its default at submit
 * time. On each submit click seen in the section's live data, it reads the form view model's data.
 * The default-value check runs only if the event config opts in.
 */
package com.valdano.pv.core.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import com.valdano.pv.core.widget.documentForm.DocumentFormVM
import obsavex.util.Util

class DocumentFormParserHandler(lifecycleOwner: LifecycleOwner) :
    NativeComponentVMHandler<DocumentFormVM, SectionViewModel>(
        lifecycleOwner
    ) {
    override fun handleVM(
        documentFormVM: DocumentFormVM?,
        sectionViewModel: SectionViewModel?
    ) {
        sectionViewModel?.sectionLiveData?.submitButtonClicked?.observe(lifecycleOwner) {
            val oldFieldData = documentFormVM?.documentFormComponentData?.fieldData
            // A null config or a null flag counts as disabled, since only an exact true passes
            // this check.
            val componentEnabled = documentFormVM?.documentFormComponentData?.eventConfig?.defaultValueChanged == true
            if (componentEnabled){
                if (Util.isDefaultValueChanged(oldFieldData, documentFormVM?.documentFormComponentData?.text))
                    sectionViewModel.sectionActionHandler.sendAnalyticsEvent("FIELD_DEFAULT_VALUE_CHANGED",eventData= hashMapOf("FIELD_ID" to documentFormVM?.documentFormComponentData?.id) as HashMap<String, Any>)
            }
        }
    }
}
