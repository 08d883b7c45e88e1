/*
 * Sends a FIELD_DEFAULT_VALUE_CHANGED analytics event for a date field when the section's submit
 * button is clicked. The event is sent only if the field's event config asks for it and Util finds
 * that the field data differs from the default date. handleVM registers the observer, and the
 * companion function runs this check on every emission.
 */
package com.valdano.base.section.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import obsavex.util.Util
import obsavex.viewmodel.DateV2VM

class DateV2WidgetHandler(
    lifecycleOwner: LifecycleOwner,
) : NativeComponentVMHandler<DateV2VM, SectionViewModel>(lifecycleOwner) {

    /**
     * If the section view model or its live-data chain is null, no observer is registered, and
     * this field never reacts to submit clicks.
     */
    override fun handleVM(vm: DateV2VM?, sectionViewModel: SectionViewModel?) {
        sectionViewModel?.sectionLiveData?.submitButtonClicked?.observe(
            lifecycleOwner,
            {
                onSubmitClicked(vm, sectionViewModel,it)
            })
    }


    companion object {
        private fun onSubmitClicked(
            vm: DateV2VM?,
            model: SectionViewModel,
            value: String?
        ) {
            var fieldData = vm?.dateV2ComponentData?.fieldData
            val isDefaultValueChanged =
                vm?.dateV2ComponentData?.eventConfig?.defaultValueChanged == true
            // The config flag is checked first, so Util.isDefaultValueChanged is only consulted
            // for fields that opted in; the event payload holds only the field id.
            if(isDefaultValueChanged && Util.isDefaultValueChanged(fieldData, vm?.dateV2ComponentData?.defaultDate)) {
                model.sectionActionHandler.sendAnalyticsEvent(
                    "FIELD_DEFAULT_VALUE_CHANGED",
                    hashMapOf(
                        "FIELD_ID" to vm?.dateV2ComponentData?.id
                    ) as HashMap<String, Any>
                )
            }
        }
    }
}
