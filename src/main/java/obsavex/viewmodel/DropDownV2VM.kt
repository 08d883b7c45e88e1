/*
 * Extends the base dropdown view model with a placeholder that rules can change, analytics for
 * prefilled defaults and selections, and an info button. The placeholder starts from the component
 * data and is restored on resortToDefaultValues. onRuleSatisfied replaces it with a BaseResult's
 * placeholder before the base class handles the rest. onInfoClick reads the info action type:
 * TOOLTIP publishes tooltip data to tooltipInfoData for the view, and SHADOW_ACTION passes the
 * action to the component's action handler.
 */
package obsavex.viewmodel

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.valdano.base.section.model.DropdownV2ComponentData
import com.valdano.base.section.model.InfoActionType
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.ViewTooltipComponentData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.util.NativeAnalyticsUtil
import obsavex.util.Util

class DropDownV2VM(sectionComponentData: SectionComponentData,
                   gson: Gson,
                   fieldDataFactory: BaseFieldDataFactory?,
                   val sectionActionHandler: SectionActionHandler
                    ) :
    DropDownVM(sectionComponentData, gson, fieldDataFactory) {
    val tooltipInfoData = MutableLiveData<ViewTooltipComponentData>()
    val placeholderTextML = MutableLiveData<String>()

    /**
     * This is a hard cast, so the view model can only be built with DropdownV2ComponentData.
     */
    val dropdownV2ComponentData = sectionComponentData as DropdownV2ComponentData

    /**
     * This block runs at construction, before the overriding init() is called.
     */
    init {
        placeholderTextML.value = dropdownV2ComponentData.placeholder
    }

    override fun init() {
        super.init()
        // super.init runs first, and the event fires only when the event config reports a default
        // and Util judges its code prefilled.
        val isDefaultValuePrefilledWithGetUserDetail = dropdownComponentData?.eventConfig?.defaultValuePresent == true
                &&Util.isDefaultValuePrefilled(dropdownComponentData.defaultValue.code)
        if (isDefaultValuePrefilledWithGetUserDetail) {
            sectionActionHandler.sendAnalyticsEvent("FIELD_DEFAULT_VALUE_PREFILLED", hashMapOf("FIELD_ID" to dropdownComponentData.id))
        }
    }

    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        placeholderTextML.value = dropdownV2ComponentData.placeholder
        super.resortToDefaultValues(ruleEmittingObject)
    }
    override fun onRuleSatisfied(result: Result, ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as BaseResult).placeholder?.let {
            placeholderTextML.value = it
        }
        super.onRuleSatisfied(result,ruleEmittingObject)
    }

    override fun onItemSelected(position: Int) {
        super.onItemSelected(position)
        // Reads the selected entry after the base class has handled the selection, and a null
        // entry sends a null code.
        NativeAnalyticsUtil.sendDropdownChangeEvent(sectionComponentData.id, values[position]?.code).apply {
            sectionActionHandler.sendAnalyticsEvent(first, second as HashMap<String, Any>)
        }
    }

    fun onInfoClick() {
        dropdownV2ComponentData.infoAction?.let {
            // Types are matched by enum name string, and any other type does nothing.
            when(it.type){
                InfoActionType.TOOLTIP.name ->{
                    it.toolTipInfo?.let {toolTipData->
                        tooltipInfoData.value = toolTipData
                    }
                }
                InfoActionType.SHADOW_ACTION.name ->{
                    it.action?.let { action -> handleAction(action) }
                }
            }
        }
    }

    private fun handleAction(action: BaseSectionAction) {
        // Does nothing when the component has no actionHandler.
        dropdownComponentData.actionHandler?.handleAction(action)
    }

}
