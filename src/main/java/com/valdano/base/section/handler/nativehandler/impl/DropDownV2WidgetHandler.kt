/*
 * Sends a FIELD_DEFAULT_VALUE_CHANGED analytics event for a V2 dropdown on each section submit
 * click. The event is sent only when the field's event config enables it and Util reports that the
 * field data differs from dropdownComponentData's default value code. handleVM registers the
 * observer on the handler's lifecycle owner, and the companion function does the check for each
 * emission.
 */
package com.valdano.base.section.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import obsavex.util.Util
import obsavex.viewmodel.DropDownV2VM

class DropDownV2WidgetHandler(
    lifecycleOwner: LifecycleOwner,
) : NativeComponentVMHandler<DropDownV2VM, SectionViewModel>(lifecycleOwner) {

    /**
     * With a null section view model or live data, no observer is attached and submit clicks are
     * not tracked for this dropdown.
     */
    override fun handleVM(vm: DropDownV2VM?, sectionViewModel: SectionViewModel?) {
        sectionViewModel?.sectionLiveData?.submitButtonClicked?.observe(
            lifecycleOwner,
            {
                onSubmitClicked(vm, sectionViewModel,it)
            })
    }


    companion object {
        private fun onSubmitClicked(
            vm: DropDownV2VM?,
            model: SectionViewModel,
            value: String?
        ) {
            var dropDownList = vm?.dropdownV2ComponentData?.fieldData
            val isDefaultValueChanged =
                vm?.dropdownV2ComponentData?.eventConfig?.defaultValueChanged == true
            // If the default value or its code is null, null is passed to Util as the default; the
            // event payload carries only the V2 field id.
            if(isDefaultValueChanged && Util.isDefaultValueChanged(dropDownList, vm?.dropdownComponentData?.defaultValue?.code)) {
                model.sectionActionHandler.sendAnalyticsEvent(
                    "FIELD_DEFAULT_VALUE_CHANGED",
                    hashMapOf(
                        "FIELD_ID" to vm?.dropdownV2ComponentData?.id
                    ) as HashMap<String, Any>
                )
            }
        }
    }
}
