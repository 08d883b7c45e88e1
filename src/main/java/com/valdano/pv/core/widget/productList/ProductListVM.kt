/*
 * Drives a product-list form field. It builds the rows from an optional header, then either the
 * configured products, a remote response or an empty placeholder, then an optional footer. It
 * tracks which product is selected and publishes the selected id as field data and as a rule
 * emission. buildList fills productList and sets loading and onDataFetched around the work. The
 * remote path finishes later in a callback, and both paths end in onListBuilt, which adds the
 * footer and restores the earlier selection by id. Every selection change goes through
 * onValueChange, which updates selectedValue, the field data, validity and the emitted value in
 * that order.
 */
package com.valdano.pv.core.widget.productList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.request.fieldData.StringFieldData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result
import com.valdano.pv.core.model.request.ProductListApiMetaData
import com.valdano.pv.core.model.response.ProductListResponse
import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class ProductListVM(
    sectionComponentData: SectionComponentData,
    fieldDataFactory: BaseFieldDataFactory
) : BaseComponentVM(sectionComponentData, fieldDataFactory) {

    /**
     * The cast throws if the section data is of another type, so this VM works only with
     * product-list component data.
     */
    val componentData: ProductListComponentData = sectionComponentData as ProductListComponentData
    /**
     * These are the rows the view shows, in order: optional header, the products or the empty
     * placeholder, then optional footer. They are rebuilt from scratch on every buildList.
     */
    val productList = ArrayList<ProductListItem>()
    val loading = MutableLiveData(false)
    val onDataFetched = MutableLiveData<Boolean>()
    val refreshVisible = MutableLiveData(componentData.refreshAllowed)
    /**
     * This indexes productList, not componentData.productList, so it is offset by one when a
     * header is present.
     */
    var selectedItemIndex: Int? = null

    private val ruleEmittingLiveData = MutableLiveData<RuleEmittingObject<*>>()
    private val decisionObserver: Observer<RuleEmittingObject<*>> =
        Observer { ruleEmittingObject: RuleEmittingObject<*> ->
            onChangeInEmitterValue(ruleEmittingObject)
        }
    /**
     * Holds the id of the chosen product. It survives a rebuild so that onListBuilt can mark it
     * again, and only refreshList clears it explicitly.
     */
    private var selectedValue: String? = null

    init {
        optional.value = componentData.optional
    }

    override fun getRuleEmittingLiveData(): LiveData<RuleEmittingObject<*>> {
        return ruleEmittingLiveData
    }

    override fun getEmittedValueObserver(): Observer<*> {
        return decisionObserver
    }

    /**
     * Field data wins over the default value. If neither is set, selectedValue is left as it is,
     * and it is still pushed through onValueChange so that validity and the emitted value are
     * initialised.
     */
    override fun populateDefault() {
        if (componentData.fieldData != null) {
            val data = componentData.fieldData as StringFieldData?
            selectedValue = data!!.value
        } else if (!componentData.defaultValue.isNullOrBlank() && componentData.defaultValue != null) {
            selectedValue = componentData.defaultValue
        }
        onValueChange(selectedValue)
    }

    /**
     * Restores visibility and optionality from the component config. A null config value leaves
     * the current state as it is.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let {
            hidden.value = !(it)
        }
        componentData.optional?.let { optional.value = (it) }
        checkValidity()
    }

    /**
     * Ignored while a load is running. The selection is cleared before buildList(true), so
     * onListBuilt finds no earlier id to mark after the forced reload.
     */
    fun refreshList() {
        if (loading.value == true) return
        selectedItemIndex = null
        selectedValue = null

        for (item in productList) {
            item.isSelected = false
        }

        onValueChange(selectedValue)
        buildList(true)

        logProductListEvent("PRODUCT_LIST_REFRESHED")
    }

    /**
     * Uses the configured products unless forceApi is set or there are none. Otherwise it fetches
     * when a sourceUrl exists, and falls back to the configured products or the empty placeholder
     * when it does not. For example, a first build with three configured products gives header,
     * three products, footer, while a refresh with a sourceUrl always fetches.
     */
    fun buildList(forceApi: Boolean) {
        loading.value = true
        productList.clear()
        onDataFetched.value = false

        componentData.header?.let { productList.add(it) }

        if (componentData.productList.isNotEmpty() && !forceApi) {
            productList.addAll(componentData.productList)
            onListBuilt()
        } else {
            if (!componentData.sourceUrl.isNullOrEmpty()) {
                fetchListFromRemote()
            } else {
                if (componentData.productList.isEmpty()) {
                    componentData.empty?.let { productList.add(it) }
                } else {
                    productList.addAll(componentData.productList)
                }
                onListBuilt()
            }
        }
    }

    private fun fetchListFromRemote() {
        val postData = componentData.sourceUrl?.let {
            ProductListApiMetaData(
                componentData.type,
                it
            )
        }
        postData?.let {
            componentData.actionHandler.getWidgetResponse(
                it,
                object : ShadowResponseCallback<ProductListResponse, GenericErrorResponse?> {
                    // A null response or an empty list takes the error path, which hides refresh
                    // and shows the empty placeholder.
                    override fun onSuccess(successResponse: ProductListResponse?) {
                        if (successResponse != null && !successResponse.productList
                                .isNullOrEmpty()
                        ) {
                            val canRetry = successResponse.retryAllowed
                            refreshVisible.value = canRetry
                            componentData.refreshAllowed = canRetry
                            successResponse.productList?.let {
                                productList.addAll(
                                    it
                                )
                                // Caching the fetched items in componentData lets a later
                                // buildList(false) show them without another request.
                                componentData.productList.clear()
                                componentData.productList.addAll(it)
                            }
                            onListBuilt()
                        } else {
                            onError(null)
                        }
                    }

                    override fun onError(errorResponse: GenericErrorResponse?) {
                        refreshVisible.value = false
                        componentData.refreshAllowed = false
                        componentData.empty?.let { productList.add(it) }
                        onListBuilt()
                    }
                })
        }
    }

    /**
     * Selection is restored after the footer is added, so the index matches the final list. With
     * selectedValue "p2" and rows header, p1, p2, footer, index 2 is marked and emitted again.
     */
    private fun onListBuilt() {
        componentData.footer?.let { productList.add(it) }
        selectedItemIndex = getPreviousSelectedItemIndex()
        selectedItemIndex?.let {
            productList[it].isSelected = true
            onValueChange(productList[it].id)
        }
        loading.value = false
        onDataFetched.value = true
    }

    private fun getPreviousSelectedItemIndex(): Int? {
        // Returns the first row whose id equals selectedValue, or null when no row matches.
        val index = productList.indexOfFirst { it.id == selectedValue }
        return if (index != -1) index else null
    }

    /**
     * The index comes from the view and must lie within productList. The add-product row is logged
     * under its own event name, found by comparing the row type with the enum constant's name.
     */
    fun onItemSelected(index: Int) {
        selectedItemIndex?.let { productList[it].isSelected = false }

        productList[index].isSelected = true
        onValueChange(productList[index].id)

        if (productList[index].type == ProductListItemType.ITEM_TYPE_ADD_PRODUCT.name) {
            logProductListEvent("PRODUCT_LIST_ADD_PRODUCT_SELECTED")
        } else {
            logProductListEvent("PRODUCT_LIST_PRODUCT_SELECTED")
        }
    }

    /**
     * A value that is not a String is stored and emitted as null, but it is still passed to
     * setFieldData unchanged.
     */
    fun onValueChange(value: Any?) {
        selectedValue = value as? String
        setFieldData(value)
        checkValidity()
        emitValue(value as? String?)
    }

    /**
     * The field is valid when hidden, when optional, or when a non-empty id is selected. A null
     * hidden or optional value counts as false.
     */
    override fun checkValidity() {
        valid.value = hidden.value != null && hidden.value!! ||
                optional.value != null && optional.value!! ||
                !selectedValue.isNullOrEmpty()
    }

    /**
     * Only BaseResult results change state, and fields they leave null keep their current values.
     */
    override fun onRuleSatisfied(result: Result?, ruleEmittingObject: RuleEmittingObject<*>?) {
        if (result is BaseResult) {
            result.visible?.let {
                hidden.value = !(it)
            }
            result.optional?.let {
                optional.value = it
            }
            checkValidity()
        }
    }

    /**
     * Builds a fresh emitter tagged with the field's data type, type and id, and sets it on the
     * LiveData that getRuleEmittingLiveData exposes.
     */
    private fun emitValue(data: String?) {
        val emitter: RuleEmittingObject<String?> = RuleEmittingObject(
            componentData.fieldDataType,
            componentData.type,
            componentData.id
        )
        emitter.emittedValue = data
        ruleEmittingLiveData.value = emitter
    }

    /**
     * Every event carries the field id and the field data type.
     */
    private fun logProductListEvent(eventName: String) {
        val analyticsPayload: HashMap<String, Any> = HashMap()
        analyticsPayload["FIELD_ID"] = componentData.id
        analyticsPayload["FIELD_DATA_TYPE"] = componentData.fieldDataType
        componentData.actionHandler.sendAnalyticsEvent(eventName, analyticsPayload)
    }
}
