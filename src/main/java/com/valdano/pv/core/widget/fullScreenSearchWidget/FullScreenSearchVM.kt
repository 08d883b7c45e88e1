/*
 * Backs a form field whose value is an item picked from a full-screen search. On creation it
 * copies title, placeholder and helper text from the component data. It then restores the
 * selection from cached field data, or from the default value if there is none. updateData is the
 * central path: it closes the search flag, picks the logo, stores the item, writes field data back
 * onto the component data and emits the item's code to the rule engine. Rule callbacks toggle
 * hidden and optional and then revalidate. openFullSearch marks the field open and touched and
 * sends an analytics event.
 */
package com.valdano.pv.core.widget.fullScreenSearchWidget

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.R
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class FullScreenSearchVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory,
    val sectionActionHandler: SectionActionHandler,
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {
    override fun populateDefault() {
    }

    /**
     * Throws ClassCastException at construction if the component data is not a
     * FullScreenSearchComponentData.
     */
    val componentData = sectionComponentData as FullScreenSearchComponentData
    val title = ObservableField<String>()
    val hint = ObservableField<String>()
    val verifiedLogo = ObservableField<Int>()
    /**
     * Null means nothing is chosen, which checkValidity treats as invalid unless the field is
     * hidden or optional.
     */
    val selectedItem = MutableLiveData<SearchItem?>(null)
    /**
     * Set true only by openFullSearch and reset to false by every updateData call.
     */
    val isFullSearchOpen = MutableLiveData(false)
    val isTouched = MutableLiveData(false)
    val helperText = MutableLiveData("")

    /**
     * Declared above init on purpose, because init can reach invokeRuleEmittingObject through
     * updateData. Kotlin runs property initializers and init blocks in source order.
     */
    private val _ruleEmittingObject = MutableLiveData<RuleEmittingObject<*>>()
    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>?> = _ruleEmittingObject

    /**
     * The search icon set here stays only if the restore below leaves the selection null.
     */
    init {
        helperText.value = componentData.hintText
        title.set(componentData.title)
        hint.set(componentData.placeholder)
        updateVerifiedLogo(R.drawable.search_icon)

        if (componentData.fieldData != null)
            initFromCache()
        else {
            updateData(componentData.defaultValue)
        }
    }

    fun initFromCache() {
        // Cached data of another type returns without applying the default value, so the field
        // starts empty with the search icon.
        if (componentData.fieldData !is FullScreenFieldData) {
            return
        }
        componentData.fieldData?.let {
            val fieldData = it as FullScreenFieldData
            updateData(fieldData.value)
        }
    }

    /**
     * A null visible or optional flag leaves the current state unchanged. For example, visible =
     * false sets hidden to true.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        sectionComponentData.visible?.let { hidden.value = !it }
        sectionComponentData.optional?.let { optional.value = it }
        checkValidity()

        title.set(sectionComponentData.title)
        helperText.value = sectionComponentData.hintText
    }

    /**
     * Result types other than BaseResult are ignored.
     */
    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        if (result is BaseResult) {
            result.visible?.let { hidden.value = !it }
            result.optional?.let { optional.value = it }
            checkValidity()
        }
    }

    /**
     * Example: with item A already selected, passing null only closes the search. Passing an item
     * with code "" stores it with no logo and emits "".
     */
    fun updateData(selectedSearchItem: SearchItem?) {
        isFullSearchOpen.value = false
        // Keep the current selection when no new item is given
        if (selectedSearchItem == null && selectedItem.value != null) {
            return
        }
        if (selectedSearchItem == null) {
            updateVerifiedLogo(R.drawable.search_icon)
        } else if (selectedSearchItem.code.isNullOrEmpty()) {
            updateVerifiedLogo(null)
        } else {
            updateVerifiedLogo(R.drawable.verified_logo)
        }
        selectedItem.value = selectedSearchItem

        if (selectedSearchItem != null) {
            // Unlike the null branch, this path also sets the stored field data and notifies
            // rules; clearing never does either.
            val fieldData = FullScreenFieldData(selectedSearchItem)
            setSearchFieldData(fieldData)
            invokeRuleEmittingObject(selectedSearchItem.code ?: "")
        } else {
            checkValidity()
        }
    }

    private fun setSearchFieldData(fieldData: FullScreenFieldData) {
        onValueChange(fieldData)
    }

    /**
     * A value that is not FullScreenFieldData reaches the factory as null.
     */
    fun onValueChange(value: Any?) {
        setFieldData((value as? FullScreenFieldData))
        checkValidity()
    }

    /**
     * The result is stored on the shared component data, where initFromCache reads it back the
     * next time a view model is built from it.
     */
    override fun setFieldData(value: Any?): FieldData {
        val fieldData = fieldDataFactory.get(
            sectionComponentData.type,
            sectionComponentData.fieldDataType,
            value,
        )
        fieldData?.setFieldId(sectionComponentData.id)
        sectionComponentData.fieldData = fieldData
        return fieldData
    }

    private fun invokeRuleEmittingObject(value: String) {
        val emittingObject = RuleEmittingObject<Any>(
            componentData.fieldDataType,
            componentData.type,
            componentData.id,
        ).apply {
            emittedValue = value
        }
        // setValue must run on the main thread.
        _ruleEmittingObject.value = emittingObject
    }

    /**
     * postValue is asynchronous, so valid updates after the current main-thread work finishes.
     */
    override fun checkValidity() {
        if (hidden.value == true || optional.value == true) {
            valid.postValue(true)
            return
        }
        valid.postValue(
            selectedItem.value != null,
        )
    }

    private fun updateVerifiedLogo(logo: Int?) {
        verifiedLogo.set(logo)
    }

    /**
     * The analytics payload always reports SUCCESS as true, together with the field id.
     */
    fun openFullSearch() {
        isFullSearchOpen.value = true
        this.isTouched.value = true
        val analyticsData = HashMap<String, Any>().apply {
            put("SUCCESS", true)
            put("FIELD_ID", componentData.id)
        }
        componentData.actionHandler.sendAnalyticsEvent(
            "PV_FULL_SCREEN_SEARCH_WIDGET_LOADED",
            analyticsData
        )
    }
}
