/*
 * View model for a full-screen search dialog. Each text change clears paging and the result list,
 * then schedules a debounced search. Once the text is long enough, a page of results is requested
 * through the action handler, and the callback replaces or extends searchResultList. When manual
 * input is allowed, a valid typed text is placed first as an item with an empty code. Scrolling to
 * the end asks for the next page until maxElementsLimit is passed. Choosing an item or going back
 * sets isSearchWidgetOpen to false. Responses whose query no longer matches searchedText are
 * dropped.
 */
package com.valdano.pv.core.widget.fullScreenSearchWidget

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.validation.LengthType
import com.valdano.base.section.model.validation.RegexType
import com.valdano.pv.core.model.request.FullPageSearchWidgetRequest
import com.valdano.pv.core.model.response.FullPageSearchWidgetResponse
import com.valdano.pv.core.util.PVUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.valdano.kotlin.extension.ui.SingleLiveEvent

class FullScreenSearchWidgetDialogVM(val fullScreenSearchComponentData: FullScreenSearchComponentData) : ViewModel() {

    companion object {
        private val defaultItem = SearchItem().apply {
            displayCodeName = ""
            code = ""
            order = 0
        }
    }

    /**
     * Holds the current query. The async callbacks compare it with the text their request was sent
     * with, so responses for older text are ignored.
     */
    val searchedText = ObservableField("")
    val placeHolder = ObservableField<String>()
    val isSearchWidgetOpen = MutableLiveData(true)
    val searchResultList = MutableLiveData<List<SearchItem>>(emptyList())
    val selectedItem = MutableLiveData<SearchItem?>(null)
    val waitingForResult = ObservableBoolean(false)
    val loadingMoreResult = MutableLiveData(false)
    val scrollLimitExceeded = MutableLiveData(false)
    val resultNotFoundForThisText = MutableLiveData(false)
    val validationMessage = ObservableField<String>()
    /**
     * Set only by checkValidity. It decides whether the manual item is added and which page-size
     * remainder counts as a full list.
     */
    private val isValid = ObservableBoolean(false)
    val spannableEmptyString = ObservableField<CharSequence>()
    private val _showToast = SingleLiveEvent<String>()
    val showToast: LiveData<String> = _showToast
    private val defaultMinimumSearchLength = 3
    /**
     * Taken from the configured debounce interval, or 1000 ms when none is given.
     */
    private val debounceTime = fullScreenSearchComponentData.requestDetails?.debounceCallIntervalInMs ?: 1000L
    /**
     * A single debounced function shared by all text input, so each new call cancels the search
     * still waiting from the previous one.
     */
    private val debounceFunForSearch = debounce(viewModelScope, ::getItemListChecks)
    /**
     * Defaults to 100. Once the list grows past this size, scrollLimitExceeded is set and no
     * further pages are requested.
     */
    private val maxElementsLimit = fullScreenSearchComponentData.maxSeenOffsetDetails?.offset ?: 100
    private val pageSize = fullScreenSearchComponentData.requestDetails?.pageSize ?: 20
    /**
     * Zero means the next response replaces the list. It is incremented only when a page is
     * non-empty, so an empty page leaves the same number for the next request.
     */
    private var pageNumber = 0

    init {
        placeHolder.set(fullScreenSearchComponentData.preSearchDetails?.searchBarPlaceholder)
    }

    // Returns a function that runs destinationFunction after the given delay, cancelling any pending run.
    private fun debounce(
        scope: CoroutineScope,
        destinationFunction: () -> Unit
    ): (Long) -> Unit {
        // Captured by the returned lambda, so the pending job is tracked per debounced function
        // rather than per class.
        var debounceJob: Job? = null
        return { delayMillis ->
            debounceJob?.cancel()
            // Launched in the scope passed in, which here is viewModelScope, so a waiting search
            // is also cancelled when the view model is cleared.
            debounceJob = scope.launch {
                delay(delayMillis)
                destinationFunction()
            }
        }
    }

    /**
     * When the typed text is valid, it puts an item with an empty code ahead of the results.
     * onItemClicked counts that empty code as a MANUAL selection.
     */
    private fun addFirstItemToList(result: List<SearchItem>) : List<SearchItem> {
        var finalResult = result
        if(isValid.get()) {
            val searchItem = SearchItem().apply {
                code = ""
                order = 0
                displayCodeName = searchedText.get()
                manualInputText = fullScreenSearchComponentData.manualInputText
            }
            finalResult = merge(listOf(searchItem), finalResult)
        }
        return finalResult
    }

    /**
     * Starts out valid, then every rule that rejects the trimmed text marks it invalid. If several
     * rules fail, the message of the last one stays shown. Blank text is invalid with an empty
     * message.
     */
    fun checkValidity() {
        isValid.set(true)
        validationMessage.set("")
        if(!searchedText.get().isNullOrBlank()) {
            val validations = fullScreenSearchComponentData.validations
            for(validation in validations) {
                // Despite its name, this flag is true when the rule rejects the text.
                var valid = false
                if (validation is LengthType) {
                    // Length is measured after trimming, so "  ab " counts as 2.
                    val length = searchedText.get()?.trim()?.length?.toLong()
                    valid = !(validation.isValid(length))
                } else if (validation is RegexType) {
                    val text: String? = searchedText.get()?.trim()
                    valid = !(validation.isValid(text))
                }
                if (valid) {
                    validationMessage.set(validation.message)
                    isValid.set(false)
                }
            }
        } else {
            isValid.set(false)
        }
    }

    /**
     * An empty page shows the not-found state, even when it is a later page. The first page
     * replaces the list, re-checking validity when manual input is allowed. Later pages are
     * appended. Example: pageSize 20, a valid manual text and 20 results give 21 items, and
     * pageNumber becomes 1.
     */
    private fun onResultReceived(result: List<SearchItem>) {
        if (result.isEmpty()) {
            spannableEmptyString.set(getEmptySpannableString())
            resultNotFoundForThisText.value = true
        }
        if (pageNumber == 0) {
            searchResultList.value =
                if(fullScreenSearchComponentData.manualInputAllowed) {
                    checkValidity()
                    addFirstItemToList(result)
                } else {
                    result
                }
            if (result.isNotEmpty()) {
                pageNumber++
            }
        } else {
            searchResultList.value = merge(searchResultList.value ?: emptyList(), result)
            if (result.isNotEmpty()) {
                pageNumber++
            }
        }
        loadingMoreResult.value = false
        waitingForResult.set(false)
    }

    /**
     * Fills in the configured payload object's fields, or a fresh Payload when none is configured.
     * The URL falls back to an empty string.
     */
    private fun getItemsFromRepo(searchedText: String?, pageNumber: Int) {
        (fullScreenSearchComponentData.requestDetails?.payload
            ?.apply {
                this.searchString = searchedText
                this.pageNumber = pageNumber
                this.pageSize = this@FullScreenSearchWidgetDialogVM.pageSize
            } ?: FullScreenSearchComponentData.Payload().apply {
            this.searchString = searchedText
            this.pageNumber = pageNumber
            this.pageSize = this@FullScreenSearchWidgetDialogVM.pageSize
        })
            .let {
                fullScreenSearchComponentData.actionHandler.getWidgetResponse(
                    FullPageSearchWidgetRequest(
                        fullScreenSearchComponentData.type,
                        fullScreenSearchComponentData.requestDetails?.url ?: "",
                        it
                    ),
                    object :
                        ShadowResponseCallback<FullPageSearchWidgetResponse, GenericErrorResponse> {
                        override fun onSuccess(successResponse: FullPageSearchWidgetResponse?) {
                            // searchedText here is the parameter captured at request time. A
                            // mismatch with the live field means the user has typed since, so the
                            // result is discarded.
                            if (searchedText == this@FullScreenSearchWidgetDialogVM.searchedText.get()) {
                                val analyticsData = HashMap<String, Any>()
                                analyticsData["NUMBER_OF_SEARCH_ITEMS_IN_MASTER"] = (successResponse?.data?.result?.size ?: 0)
                                // True when the new page plus the current list reaches the limit.
                                // For example, 20 + 85 = 105 ≥ 100 gives true.
                                analyticsData["SEARCH_RESPONSE_PAGE_SIZE_REACHED"] = (successResponse?.data?.result?.size ?: 0) + (searchResultList.value?.size ?: 0) >= maxElementsLimit
                                analyticsData["SUCCESS"] = true
                                fullScreenSearchComponentData.actionHandler.sendAnalyticsEvent("PV_FULL_SCREEN_SEARCH_WIDGET_API_CALL_MADE", analyticsData)
                                onResultReceived(successResponse?.data?.result ?: emptyList())
                            }
                        }

                        override fun onError(errorResponse: GenericErrorResponse?) {
                            if (searchedText == this@FullScreenSearchWidgetDialogVM.searchedText.get()) {
                                // After posting the failure message, the error is handled as an
                                // empty page, so the not-found state is also shown.
                                _showToast.postValue(fullScreenSearchComponentData.requestDetails?.callFailureMessage)
                                val analyticsData = HashMap<String, Any>()
                                analyticsData["NUMBER_OF_SEARCH_ITEMS_IN_MASTER"] = 0
                                analyticsData["SEARCH_RESPONSE_PAGE_SIZE_REACHED"] = false
                                analyticsData["SUCCESS"] = false
                                analyticsData["ERROR_MESSAGE"] = errorResponse?.errorMessage ?: ""
                                analyticsData["ERROR_CODE"] = errorResponse?.errorCode ?: ""
                                analyticsData["FIELD_ID"] = fullScreenSearchComponentData.id
                                fullScreenSearchComponentData.actionHandler.sendAnalyticsEvent("PV_FULL_SCREEN_SEARCH_WIDGET_API_CALL_MADE", analyticsData)
                                onResultReceived(emptyList())
                            }
                        }
                    }
                )
            }
    }

    /**
     * Does nothing once the limit flag is set. Passing the limit only sets the flag, without
     * making a request. Otherwise it always requests the current pageNumber.
     */
    private fun addNewItemsToList() {
        if (scrollLimitExceeded.value == true) {
            return
        } else if ((searchResultList.value?.size ?: 0) > maxElementsLimit) {
            scrollLimitExceeded.value = true
        } else {
            // With the manual item present, full pages leave a size of 1 modulo pageSize (21 for
            // pageSize 20). Any other remainder means the last page came back short, so not-found
            // is shown before requesting again.
            if(isValid.get() && (searchResultList.value?.size ?: 0) % pageSize != 1) {
                handleResultNotFound()
                loadingMoreResult.value = true
                getItemsFromRepo(
                    searchedText.get(),
                    pageNumber
                )
                return
            }
            // Without a valid manual entry the list lacks the extra first item, so count it in
            if(!isValid.get() && ((searchResultList.value?.size?.plus(1) ?: 0) % pageSize != 1)) {
                handleResultNotFound()
            }
            loadingMoreResult.value = true
            getItemsFromRepo(
                searchedText.get(),
                pageNumber
            )
        }
    }

    /**
     * Shows the same empty-state text and flag as an empty page does in onResultReceived.
     */
    private fun handleResultNotFound() {
        spannableEmptyString.set(getEmptySpannableString())
        resultNotFoundForThisText.value = true
    }

    /**
     * Returns a new concatenated list and leaves both inputs unchanged.
     */
    private fun <T : Any> merge(currentList: List<T>, nextList: List<T>): List<T> {
        return currentList + nextList
    }

    private fun getItemList() {
        getItemsFromRepo(searchedText.get(), pageNumber)
    }

    /**
     * Runs after the debounce delay. Text that is not blank and at least the minimum length
     * (default 3) is searched. Shorter text clears the list, or, with manual input allowed, offers
     * just the typed text when it passes validation. For example, "ab" with minimum 3 gives one
     * manual item. The length check uses the untrimmed text.
     */
    private fun getItemListChecks() {
        val searchText = searchedText.get() ?: ""
        if(searchText.isNotBlank() && searchText.length >= (fullScreenSearchComponentData.requestDetails?.minimumSearchTextLength ?: defaultMinimumSearchLength)) {
            getItemList()
            return
        }
        if(!fullScreenSearchComponentData.manualInputAllowed) {
            searchResultList.value = emptyList()
            waitingForResult.set(false)
            return
        }

        checkValidity()

        if(isValid.get()) {
            val searchItem = SearchItem().apply {
                displayCodeName = searchedText.get()
                code = ""
                manualInputText = fullScreenSearchComponentData.manualInputText
                order = 0
            }
            searchResultList.value =
                if (searchText.isNotBlank()) listOf(searchItem) else emptyList()
        } else {
            searchResultList.value = emptyList()
        }

        waitingForResult.set(false)
    }

    /**
     * Lists with fewer than 3 items never trigger a request for more.
     */
    fun onScrollEnd() {
        if(((searchResultList.value?.size ?: 0) >= 3)) {
            addNewItemsToList()
        }
    }

    /**
     * The field is set before the debounce is scheduled, so the delayed search reads the latest
     * text. Empty text resets the state and schedules nothing.
     */
    fun onTextInput(searchedText: String) {
        pageNumber = 0
        searchResultList.value = emptyList()
        this.searchedText.set(searchedText)
        scrollLimitExceeded.value = false
        resultNotFoundForThisText.value = false
        waitingForResult.set(false)
        if (searchedText.isEmpty()) {
            return
        }
        waitingForResult.set(true)
        debounceFunForSearch(debounceTime)
    }

    /**
     * Same as typing an empty string: the list and flags are reset and no search is scheduled.
     */
    fun clearText() {
        onTextInput("")
    }

    /**
     * A non-empty code is reported as MASTER. An empty code, or a null item, is reported as
     * MANUAL. Setting selectedItem and closing the dialog come after the analytics event.
     */
    fun onItemClicked(selectedEmp: SearchItem?) {
        val analyticsData = HashMap<String, Any>()
        analyticsData["SELECTED_ITEM_NAME"] = selectedEmp?.displayCodeName ?: ""
        analyticsData["SEARCH_ITEM_SELECTION_TYPE"] =
            if (!selectedEmp?.code.isNullOrEmpty()) "MASTER" else "MANUAL"
        analyticsData["SUCCESS"] = true
        analyticsData["ERROR_MESSAGE"] = ""
        fullScreenSearchComponentData.actionHandler.sendAnalyticsEvent(
            "PV_FULL_SCREEN_SEARCH_WIDGET_ITEM_SELECTED",
            analyticsData
        )
        selectedItem.value = selectedEmp
        isSearchWidgetOpen.value = false
    }

    fun onBackClicked() {
        isSearchWidgetOpen.value = false
    }

    /**
     * Uses the configured message as a format string with the query. A missing message passes null
     * on to PVUtil.getSpannableString along with the query and fixed options.
     */
    private fun getEmptySpannableString(): CharSequence? {
        val emptyResultFallbackDetails = fullScreenSearchComponentData.emptyResultFallbackDetails
        val emptySearchText = emptyResultFallbackDetails?.message?.let {
            String.format(
                it,
                searchedText.get()
            )
        }
        return PVUtil.getSpannableString(
            emptySearchText,
            searchedText.get(),
            false,
            true,
            0,
            null
        )
    }

}
