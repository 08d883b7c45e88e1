/*
 * Tracks a V2 form field for the section: on each submit click it sends
 * FIELD_DEFAULT_VALUE_CHANGED when enabled in the event config and the form's field data differs
 * from the view model's defaultValue. handleVM also remembers the section id, so onBackPress flags
 * a back press only for the section this handler was bound to.
 */
package com.valdano.base.section.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import obsavex.util.Util
import obsavex.viewmodel.FormV2VM

class FormV2WidgetHandler(
    lifecycleOwner: LifecycleOwner
) : NativeComponentVMHandler<FormV2VM, SectionViewModel>(lifecycleOwner) {

    /**
     * Stays null until handleVM runs, and since onBackPress takes a non-null id, no back press
     * matches before then.
     */
    private var sectionId: String? = null

    override fun handleVM(vm: FormV2VM?, sectionViewModel: SectionViewModel?) {
        // Overwritten on every handleVM call, so the most recently bound section wins.
        sectionId = sectionViewModel?.sectionMapping?.sectionId
        sectionViewModel?.sectionLiveData?.submitButtonClicked?.observe(
            lifecycleOwner,
            {
                onSubmitClicked(vm, sectionViewModel,it)
            })
    }

    companion object {
        private fun onSubmitClicked(
            vm: FormV2VM?,
            model: SectionViewModel,
            value: String?
        ) {
            var formFields = vm?.formV2ComponentData?.fieldData
            val isDefaultValueChanged =
                vm?.formV2ComponentData?.eventConfig?.defaultValueChanged == true
            if(isDefaultValueChanged && Util.isDefaultValueChanged(formFields, vm?.defaultValue)) {
                model.sectionActionHandler.sendAnalyticsEvent(
                    "FIELD_DEFAULT_VALUE_CHANGED",
                    hashMapOf(
                        "FIELD_ID" to vm?.formV2ComponentData?.id
                    ) as HashMap<String, Any>
                )
            }
        }
    }

    /**
     * Example: after handleVM with section "A", onBackPress(vm, "B") does nothing, while
     * onBackPress(vm, "A") sets isBackPressed to true.
     */
    override fun onBackPress(vm: FormV2VM?, sectionId: String) {
        if (this.sectionId == sectionId) {
            vm?.formV2ComponentData?.isBackPressed = true
        }
    }
}
