/*
 * Backs a terms web view widget that starts invalid and tracks whether its progress bar is
 * visible. It becomes valid only when the page reports validity through its PVValidationHandler
 * bridge.
 */
package com.valdano.pv.core.widget.tncWebViewWidget

import androidx.databinding.ObservableBoolean
import com.valdano.base.section.model.SectionComponentData
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class TncWebViewVM(sectionComponentData: SectionComponentData, fieldDataFactory: BaseFieldDataFactory) :
    BaseComponentVM(sectionComponentData, fieldDataFactory), IValidationHandler {
    val componentData: TncWebViewComponentData = sectionComponentData as TncWebViewComponentData
    val isProgressBarVisible: ObservableBoolean = ObservableBoolean(false)
    val validationHandler: PVValidationHandler = PVValidationHandler(this)

    init {
        populateDefault()
    }

    override fun populateDefault() {
        valid.value = false
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {}

    fun setProgressBarVisibility(visible: Boolean) {
        isProgressBarVisible.set(visible)
    }

    override fun updateValidity(isValid: Boolean) {
        // postValue is used because JavascriptInterface calls arrive on a WebView background
        // thread, not the main thread.
        valid.postValue(isValid)
    }
}
