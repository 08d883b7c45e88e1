/*
 * Relays taps on the disclaimer's terms link to the section: each value emitted by
 * openTermsAndCondition is forwarded to openPrivacyPolicyView, along with a true tncTapped flag.
 */
package com.valdano.base.section.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import obsavex.viewmodel.DisclaimerWidgetVM

class DisclaimerWidgetHandler(
    lifecycleOwner: LifecycleOwner
) : NativeComponentVMHandler<DisclaimerWidgetVM, SectionViewModel>(lifecycleOwner) {

    override fun handleVM(vm: DisclaimerWidgetVM?, sectionViewModel: SectionViewModel?) {
        vm?.openTermsAndCondition?.observe(lifecycleOwner, { value ->
            onTermsAndConditionOpened(sectionViewModel, value)
        })
    }

    companion object{
        /**
         * A null model drops the tap. Both updates use postValue, so observers receive them
         * asynchronously rather than during this call.
         */
        private fun onTermsAndConditionOpened(model: SectionViewModel?, value: String?) {
            model?.sectionLiveData?.openPrivacyPolicyView?.postValue(value)
            model?.sectionLiveData?.tncTapped?.postValue(true)
        }
    }
}
