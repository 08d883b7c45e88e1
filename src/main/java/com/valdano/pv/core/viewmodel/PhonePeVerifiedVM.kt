/*
 * Runs a section-based verification workflow and turns its events into one-shot UI signals.
 * initPhonePeVerified stores the context, metadata and dependencies. For API "v2" with forceInit
 * it chains three steps before building the workflow: fetch key-store public keys, then log in,
 * then build. Other paths build the workflow at once. initWorkflow creates the Section, subscribes
 * to its section live data, and re-emits each signal as a SingleLiveEvent for the host UI
 * (fragment transactions, redirections, snackbars, progress, terminal results). A failed init step
 * records its type so onInitializationRetry resumes from that step, and completionActionMap keeps
 * a redirection hurdle's completion action until a successful redirection result arrives.
 */
package com.valdano.pv.core.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.base.section.Section
import com.valdano.base.section.model.BaseSubmitLoader
import com.valdano.base.section.model.FetchMediaConfig
import com.valdano.base.section.model.PermissionDenied
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.RedirectionHurdleAction
import com.valdano.base.section.model.actions.metaData.SectionActionMetaData
import com.valdano.base.section.model.actions.metaData.ValidationActionMetaData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.widgetmetadata.CaptureMediaMetaData
import com.valdano.base.section.viewFactory.SubmitLoaderFactory
import com.valdano.guardian.sdk.Guardian
import com.valdano.harmony_core.sdk.data.model.FrameworkConfig
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.harmony_core.sdk.data.model.UseCaseIdentifier
import com.valdano.harmony_internal.sdk.Harmony
import com.valdano.harmony_internal.sdk.contract.HarmonyContract
import com.valdano.harmony_internal.sdk.data.NetworkHelperResponse
import com.valdano.network.base.pil.response.ResponseCallback
import com.valdano.base.section.model.contracts.GenericErrorResponse as RestGenericErrorResponse
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse
import com.valdano.pv.R
import com.valdano.pv.core.PVInitializations
import com.valdano.pv.core.exception.PVIllegalStateException
import com.valdano.pv.core.liveness.PVNirvanaObjectFactoryImpl
import com.valdano.pv.core.model.AnalyticsData
import com.valdano.pv.core.model.ProgressDialogUI
import com.valdano.pv.core.model.RedirectionResult
import com.valdano.pv.core.model.action.APICallAction
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.action.MoveToScreenOutsideSDKAction
import com.valdano.pv.core.model.action.PVBaseActionDetail
import com.valdano.pv.core.model.action.PVHarmonyInitAction
import com.valdano.pv.core.model.action.PVHarmonyUseCase
import com.valdano.pv.core.model.metadata.APIVersionV2
import com.valdano.pv.core.model.metadata.FragmentTransactionMetaData
import com.valdano.pv.core.model.metadata.OSIMetaData
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.model.metadata.PVResultMetaData
import com.valdano.pv.core.model.metadata.RedirectionMetaData
import com.valdano.pv.core.repository.IPhonePeVerifiedRepository
import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper
import com.valdano.pv.core.repository.apiVersionV1.PVCoreRepository
import com.valdano.pv.core.repository.apiVersionV1.PVWidgetApiRepository
import com.valdano.pv.core.repository.apiVersionV2.PVCoreRepositoryV2
import com.valdano.pv.core.repository.apiVersionV2.PVWidgetApiRepositoryV2
import com.valdano.pv.core.repository.authentication.IPVAuthRepository
import com.valdano.pv.core.repository.encryption.PVPayloadEncryptionRepoImpl
import com.valdano.pv.core.sdk.PVDependencies
import com.valdano.pv.core.userInteraction.PVUserInteractionListenerManager
import com.valdano.pv.core.workflow.PVSectionActionHandler
import com.valdano.pv.core.workflow.PVShadowWidgetActionHandler
import com.valdano.pv.core.workflow.PVSubmitLoaderFactory
import com.valdano.pv.core.workflow.PVWorkflowManager
import com.valdano.pv.liveness.processors.PVProcessorProvider
import com.valdano.taskmanager.api.TaskManager
import dagger.Lazy
import kotlinx.coroutines.launch
import com.valdano.kotlin.extension.ui.SingleLiveEvent

/**
 * The v1 and v2 repositories are both injected; getRepoBasedOnTheAPIVersion picks one per call
 * from pvMetaData, so pvMetaData must be set before any repository-backed method runs.
 */
class PhonePeVerifiedVM internal constructor(
    private val pvCoreRepository: PVCoreRepository,
    private val pvCoreRepositoryV2: PVCoreRepositoryV2,
    val pvWidgetApiRepository: PVWidgetApiRepository,
    val pvWidgetApiRepositoryV2: PVWidgetApiRepositoryV2,
    private val pvCoreRepositoryMetaDataHelper: PVCoreRepositoryMetaDataHelper,
    private val authRepository: IPVAuthRepository,
    private val payloadEncryptionRepository: PVPayloadEncryptionRepoImpl,
    val gson: Lazy<Gson>,
    val processorProvider: PVProcessorProvider,
    private val guardian: Guardian
) : ViewModel() {

    /**
     * The only key this class uses is "REDIRECTION_HURDLE", so at most one hurdle completion
     * action is pending at a time. The map is created lazily on first access.
     */
    private val completionActionMap by lazy {
        ArrayMap<String, BaseSectionAction>()
    }

    /**
     * Set by initPhonePeVerified. handleAPICallAction and the Harmony object factory read it
     * later, so calling them before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context
    lateinit var pvDependencies: PVDependencies

    /**
     * Each private SingleLiveEvent is exposed only as read-only LiveData. Most writers use
     * postValue, so events can be raised from callback threads.
     */
    private val _fragmentTransactionLiveData = SingleLiveEvent<FragmentTransactionMetaData>()
    val fragmentTxnLiveData: LiveData<FragmentTransactionMetaData>
        get() = _fragmentTransactionLiveData

    private val _terminalActionLiveData = SingleLiveEvent<PVResultMetaData>()
    val terminalActionLiveData: LiveData<PVResultMetaData>
        get() = _terminalActionLiveData

    private val _outSideSDKScreenMetaDataLiveData =
        SingleLiveEvent<PVBaseActionDetail>()
    val outSideSDKScreenMetaDataLiveData: LiveData<PVBaseActionDetail>
        get() = _outSideSDKScreenMetaDataLiveData

    /**
     * Internal rather than private, so other code in the module can post snackbar text directly.
     */
    internal val _showSnackBar = SingleLiveEvent<String>()
    val showSnackBar: LiveData<String>
        get() = _showSnackBar

    private val _handleRedirection = SingleLiveEvent<RedirectionMetaData>()
    val handleRedirection: LiveData<RedirectionMetaData>
        get() = _handleRedirection

    private val _showProgressDialog = SingleLiveEvent<Pair<Boolean, ProgressDialogUI>>()
    val showProgressDialog: LiveData<Pair<Boolean, ProgressDialogUI>>
        get() = _showProgressDialog

    private val _startObservingSectionLiveData = SingleLiveEvent<Boolean>()
    val startObservingSectionLiveData: LiveData<Boolean>
        get() = _startObservingSectionLiveData

    /**
     * Set to true with .value on the main thread when an async init chain starts. The key-store
     * and login error callbacks reset it to false with postValue.
     */
    private val showBlockingProgress = SingleLiveEvent<Boolean>()
    val blockingProgress: LiveData<Boolean> = showBlockingProgress

    val initializationError: SingleLiveEvent<String> = SingleLiveEvent<String>()
    val showInitError = SingleLiveEvent<Boolean>()
    /**
     * Holds "KEY_STORE", "FETCH_TEMPLATE" or whatever handleInitError/handleInitRestError were
     * given. onInitializationRetry switches on it and then resets it to null.
     */
    private var initErrorType: String? = null

    private lateinit var lifecycleOwner: LifecycleOwner

    lateinit var section: Section
    lateinit var pvMetaData: PVMetaData

    val onPauseTriggered: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

    var permissionDeniedMetaData: PermissionDenied? = null
    /**
     * Null until initPhonePeVerified runs; each init call replaces it with a new manager bound to
     * the current lifecycleOwner.
     */
    var userInteractionListenerManager: PVUserInteractionListenerManager?=null
        private set

    val checkPermissions = SingleLiveEvent<Array<String>>()
    val captureMedia = SingleLiveEvent<CaptureMediaMetaData>()
    val launchMediaViewer = SingleLiveEvent<String>()

    /**
     * Starts as a no-op. setPermissionGrantedStatus invokes it and then nulls it, so one assigned
     * callback gets at most one result.
     */
    var requestPermissionsCallback: ((Int) -> Unit)? = { }

    /**
     * Same one-shot contract as requestPermissionsCallback: setCapturedMediaPath delivers
     * (filePath, bitmap) once and then clears the callback.
     */
    var captureMediaCallback: ((Pair<String?, Bitmap?>) -> Unit)? = { }

    val fetchMedia = SingleLiveEvent<FetchMediaConfig>()

    fun initPhonePeVerified(
        pvMetaData: PVMetaData,
        forceInit: Boolean,
        pvDependencies: PVDependencies,
        context: Context,
        lifecycleOwner: LifecycleOwner
    ) {
        // These assignments must come first, because initWorkflow, logIn and the repository choice
        // all read the lateinit fields.
        this.context = context
        this.lifecycleOwner = lifecycleOwner
        this.pvMetaData = pvMetaData
        this.pvDependencies = pvDependencies
        // The metadata helper is initialised before either repository is used by the workflow.
        pvCoreRepositoryMetaDataHelper.initMetaData(pvMetaData)
        pvCoreRepository.provideAnalyticsUtil(pvDependencies.pvAnalyticsContract)
        pvCoreRepositoryV2.provideAnalyticsUtil(pvDependencies.pvAnalyticsContract)
        when (pvMetaData.apiMetaData.apiVersion) {
            "v1" -> {
                initWorkFlow(forceInit, context)
            }

            "v2" -> {
                // A forced v2 init requires headerConfig and throws PVIllegalStateException
                // without it. Key store, login and workflow then run asynchronously. A non-forced
                // v2 init, as used when restoring saved state, skips them and builds the workflow
                // synchronously.
                if (forceInit) {
                    val headerConfig = pvDependencies.headerConfig
                        ?: throw PVIllegalStateException("Header Config must be provided.")
                    showBlockingProgress.value = true
                    PVInitializations.initialize(context.applicationContext, headerConfig)
                    viewModelScope.launch {
                        fetchKeyStoreEncryptionDetails(forceInit, context)
                    }
                } else {
                    initWorkFlow(forceInit, context)
                }
            }
        }
        // On the forced v2 path this runs before the async chain has built the section, so callers
        // cannot assume section is ready when this method returns.
        userInteractionListenerManager = PVUserInteractionListenerManager(lifecycleOwner)
    }

    private fun initWorkFlow(forceInit: Boolean, context: Context) {
        initWorkflow(forceInit, context)
    }

    private fun initWorkflow(
        forceInit: Boolean,
        context: Context
    ) {
        // A supplied handler is reused only when it is a PVSectionActionHandler, and it is rebound
        // to this view model. A null handler or one of another type is replaced by a new
        // PVSectionActionHandler.
        val sectionActionHandler = if (pvDependencies.sectionActionHandler != null
            && pvDependencies.sectionActionHandler is PVSectionActionHandler
        ) {
            (pvDependencies.sectionActionHandler as PVSectionActionHandler).setViewModel(this)
            pvDependencies.sectionActionHandler!!
        } else {
            PVSectionActionHandler(this)
        }

        // Written back so that sendEvent and the analytics calls elsewhere go through the same
        // handler the workflow uses.
        pvDependencies.sectionActionHandler = sectionActionHandler

        val pvRepoBasedOnTheAPIVersion = getRepoBasedOnTheAPIVersion()

        val shadowWidgetActionHandler: PVShadowWidgetActionHandler =
            pvDependencies.shadowWidgetActionHandler

        val pvWorkflowManager = PVWorkflowManager(
            lifecycleOwner,
            context,
            pvRepoBasedOnTheAPIVersion,
            sectionActionHandler,
            shadowWidgetActionHandler,
            pvDependencies.actionManager,
            pvMetaData.workflowType,
            pvDependencies.widgetStyleApplicatorFactory,
            pvDependencies.fieldDataFactory,
            pvDependencies.externalComponentFactory,
            pvDependencies.externalSectionSubmitLoaderFactory ?: PVSubmitLoaderFactory(context),
            pvDependencies.popupDataVisitor,
            pvDependencies.fieldPaddingRegistry,
            pvDependencies.pvWidgetContract
        )

        // section is assigned only here. Every method that touches section depends on this having
        // run, either directly or at the end of the v2 key-store/login chain.
        section = pvWorkflowManager.initWorkflow(
            interactionType = pvDependencies.interactionType,
            gson = gson.get(),
            forceInit = forceInit
        )
        _startObservingSectionLiveData.value = true
        // Every call to initWorkflow, including a "FETCH_TEMPLATE" retry, subscribes fresh
        // observers to the newly created section's live data.
        startObservingSectionLiveData(context)
    }

    /**
     * Observers are tied to the lifecycleOwner passed to init, so they stop delivering once that
     * owner is destroyed.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private fun startObservingSectionLiveData(context: Context) {

        // A plain move pushes the new section without clearing the back stack.
        section.getSectionViewModel().sectionLiveData.moveToSection.observe(
            lifecycleOwner,
            Observer {
                handleMoveToSectionAction(
                    it.sectionMapping,
                    it.completionAction,
                    false,
                    it.analyticsMetadata,
                    it.overrideBackAction
                )
            }
        )

        // This variant clears the section back stack and forwards popTillFragmentMappingId as the
        // section to pop back to.
        section.getSectionViewModel().sectionLiveData.moveToSectionAndClearBackStack.observe(
            lifecycleOwner,
            Observer {
                handleMoveToSectionAction(
                    it.sectionMapping,
                    it.completionAction,
                    true,
                    it.analyticsMetadata,
                    it.overrideBackAction,
                    it.popTillFragmentMappingId
                )
            }
        )

        // A refresh passes replaceOldSection = true, which becomes force on the fragment
        // transaction, so the current section is replaced instead of stacked.
        section.getSectionViewModel().sectionLiveData.refreshSection().observe(
            lifecycleOwner
        ) { data ->
            handleMoveToSectionAction(
                sectionMapping = data.sectionMapping,
                completionAction = data.completionAction,
                clearBackStack = false,
                analyticsMetadata = data.analyticsMetadata,
                overrideBackAction = data.overrideBackAction,
                replaceOldSection = true
            )
        }

        // Template-fetch errors are tagged "FETCH_TEMPLATE", so a retry rebuilds the workflow
        // synchronously.
        section.getSectionViewModel().sectionLiveData.initError.observe(
            lifecycleOwner,
            Observer {
                if (it != null) {
                    handleInitError(it, "FETCH_TEMPLATE", context)
                }
            }
        )

        section.getSectionViewModel().sectionLiveData.showErrorSubmitSnackbar.observe(
            lifecycleOwner,
            Observer {
                if (it != null) {
                    handleSnackBarError(it, context)
                }
            }
        )

        section.getSectionViewModel().sectionLiveData.redirectionHurdleLiveData.observe(
            lifecycleOwner,
            Observer {
                handleRedirectionHurdle(it)
            }
        )

        section.getSectionViewModel().sectionLiveData.submitLoaderLiveData.observe(
            lifecycleOwner,
            Observer {
                handleSubmitLoaderPair(it)
            }
        )

        // Terminal actions report "TERMINATED", whereas the exit-workflow observer below reports
        // "IN_PROGRESS".
        section.getSectionViewModel().sectionLiveData.terminalActionLiveData.observe(
            lifecycleOwner,
            Observer {
                handleTerminalAction()
            }
        )

        section.getSectionViewModel().sectionLiveData.exitWorkflowActionLiveData.observe(
            lifecycleOwner,
            {
                handleExitWorkflowAction()
            }
        )

        section.getSectionViewModel().sectionLiveData.submitButtonClicked.observe(
            lifecycleOwner,
            {
                pvDependencies.sectionActionHandler?.sendAnalyticsEvent(
                    "SECTION_SUBMIT_EVENT"
                )
            }
        )

        section.getSectionViewModel().sectionLiveData.openPrivacyPolicyView.observe(
            lifecycleOwner,
            Observer {
                handleGenericWebViewRedirection(it)
            }
        )

        // Only errors from "SUBMIT" requests are logged; a null code or message is sent as
        // "EMPTY".
        section.getSectionViewModel().sectionLiveData.shadowErrorData.observe(
            lifecycleOwner,
            {data ->
                if ("SUBMIT".equals(data.requestType)) {
                    sendEvent(
                        "PV_SUBMIT_ERROR",
                        hashMapOf(
                            "ERROR_CODE" to (data.errorCode ?: "EMPTY"),
                            "ERROR_MESSAGE" to (data.errorMsg ?: "EMPTY")
                        )
                    )
                }
            }
        )
    }

    /**
     * Runs an API call action with the field values it subscribes to, showing a loader while the
     * repository call is in flight.
     */
    fun handleAPICallAction(
        action: APICallAction,
        callback: WidgetActionCallback?
    ) {
        val fieldData = HashMap<String, FieldData>()
        // Each map entry is resultKey -> fieldId. For example, {"pan": "f1"} yields
        // fieldData["pan"] = the first field whose id is "f1". Ids with no matching field are
        // dropped silently.
        action.getSubscribedFieldIdMap()?.forEach{ entry ->
            val data = section.getSectionViewModel().getFieldDataList().firstOrNull { data ->
                entry.value == data.getFieldId()
            }
            data?.let {
                fieldData[entry.key] = it
            }
        }
        // The loader may be null, so show() is null-safe. The loader is passed into
        // ApiCallActionCallback together with the caller's callback.
        val submitLoader = (pvDependencies.externalSectionSubmitLoaderFactory ?: SubmitLoaderFactory(context)).getSubmitLoader(action.getSubmitLoader(), null)
        submitLoader?.show()
        // A null actionId is logged as an empty string.
        sendEvent("PV_API_CALL_ACTION_LOADER_SHOWN", hashMapOf("ACTION_ID" to (action.actionId ?: "")))
        val repo = getRepoBasedOnTheAPIVersion()
        repo.handleAPICallAction(
            action,
            fieldData,
            ApiCallActionCallback(
                callback,
                this,
                action,
                submitLoader
            )
        )
    }

    /**
     * Used for the privacy policy: no toolbar, and web back navigation is allowed.
     */
    private fun handleGenericWebViewRedirection(url: String) {
        _handleRedirection.postValue(
            RedirectionMetaData().apply {
                this.url = url
                shouldShowToolbar = false
                allowWebViewBack = true
            }
        )
    }

    /**
     * Only "PROGRESS_DIALOG" loaders are forwarded; first is the show/hide flag. Other loader
     * types are ignored here.
     */
    private fun handleSubmitLoaderPair(submitLoaderPair: Pair<Boolean, BaseSubmitLoader>) {
        val submitLoader = submitLoaderPair.second
        if (submitLoader.type == "PROGRESS_DIALOG") {
            _showProgressDialog.postValue(
                Pair(
                    submitLoaderPair.first,
                    ProgressDialogUI(submitLoader.title, submitLoader.subTitle)
                )
            )
        }
    }

    /**
     * Copies the hurdle into redirection metadata; null trapPatterns become an empty list.
     */
    private fun handleRedirectionHurdle(redirectionHurdleData: RedirectionHurdleAction) {
        _handleRedirection.postValue(RedirectionMetaData().apply {
            url = redirectionHurdleData.redirectionUrl
            shouldShowToolbar = true
            toolbarTitle = redirectionHurdleData.redirectionTitle
            allowWebViewBack = redirectionHurdleData.webBackAllowed
            showExitConfirmation = redirectionHurdleData.showExitConfirmation
            exitConfirmationMessage = redirectionHurdleData.exitConfirmationMessage
            showProgressWhileLoading = true
            trapUrlPatterns = redirectionHurdleData.trapPatterns ?: emptyList()
            webClient = redirectionHurdleData.webClient
            redirectionProviderType = redirectionHurdleData.redirectionProviderType
            trapUrlMatchType = redirectionHurdleData.trapUrlMatchType
            allowMultipleWindows = redirectionHurdleData.allowMultipleWindows
        })
        // The earlier entry is removed first, so a hurdle without a completion action cannot leave
        // a previous hurdle's action to run on the next successful result.
        completionActionMap.remove("REDIRECTION_HURDLE")
        redirectionHurdleData.completionAction?.let { action ->
            completionActionMap["REDIRECTION_HURDLE"] = action
        }
        logRedirectionEvent(redirectionHurdleData)
    }

    /**
     * The URL is added only when it is non-null; otherwise the event is still sent, with an empty
     * map.
     */
    private fun logRedirectionEvent(redirectionHurdleData: RedirectionHurdleAction) {
        val event = "REDIRECTION_EVENT"
        HashMap<String, Any>(1).apply {
            redirectionHurdleData.redirectionUrl?.let { this["REDIRECTION_URL"] = it }
        }.also {
            pvDependencies.sectionActionHandler?.sendAnalyticsEvent(event, it)
        }
    }

    /**
     * Only a null message falls back to something_went_wrong; an empty message is posted as it is.
     */
    internal fun handleSnackBarError(genericError: GenericErrorResponse, context: Context) {
        _showSnackBar.postValue(
            genericError.errorMessage
                ?: context.getString(R.string.something_went_wrong)
        )
    }

    /**
     * Handles section-level errors; a null or empty message falls back to something_went_wrong. The type is
     * recorded for onInitializationRetry.
     */
    private fun handleInitError(
        genericError: GenericErrorResponse,
        initErrorType: String,
        context: Context
    ) {
        initializationError.postValue(
            genericError.errorMessage?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.something_went_wrong)
        )
        showInitError.postValue(true)
        this.initErrorType = initErrorType
    }

    /**
     * Same as handleInitError, but for the REST error type, which carries its text in message.
     * Here an empty message is not replaced.
     */
    private fun handleInitRestError(
        genericError: RestGenericErrorResponse,
        initErrorType: String,
        context: Context
    ) {
        initializationError.postValue(
            genericError.message ?: context.getString(R.string.something_went_wrong)
        )
        showInitError.postValue(true)
        this.initErrorType = initErrorType
    }

    fun onPauseTriggered() {
        onPauseTriggered.postValue(true)
    }

    /**
     * Hides the error view and resumes at the failed step. "LOG_IN" retries login only.
     * "FETCH_TEMPLATE" rebuilds the workflow synchronously. "KEY_STORE" reruns the whole
     * key-store/login/workflow chain. With a null type nothing is retried.
     */
    fun onInitializationRetry(context: Context) {
        showInitError.postValue(false)
        initErrorType?.let {
            when (it) {
                "LOG_IN" -> {
                    showBlockingProgress.value = true
                    viewModelScope.launch {
                        logIn(true, context)
                    }
                }

                "FETCH_TEMPLATE" -> {
                    initWorkflow(true, context)
                }

                "KEY_STORE" -> {
                    showBlockingProgress.value = true
                    viewModelScope.launch {
                        fetchKeyStoreEncryptionDetails(true, context)
                    }
                }
            }
        }
        // Cleared after dispatch, so a second retry with no new failure recorded does nothing.
        initErrorType = null
    }

    private fun handleExitWorkflowAction() {
        // A null workflowId is reported as an empty string, here and in the other result builders
        // below.
        val resultMetaData = PVResultMetaData(
            pvMetaData.workflowId ?: "",
            "IN_PROGRESS"
        )
        pvDependencies.sectionActionHandler?.sendAnalyticsEvent("PRE_SDK_ACTION")
        _terminalActionLiveData.postValue(resultMetaData)
    }


    private fun handleTerminalAction() {
        val resultMetaData = PVResultMetaData(
            pvMetaData.workflowId ?: "",
            "TERMINATED"
        )
        pvDependencies.sectionActionHandler?.sendAnalyticsEvent("TERMINAL_ACTION")

        _terminalActionLiveData.postValue(resultMetaData)
    }

    /**
     * Ends the flow with "AUTH_TOKEN_FAILED". Unlike key-store errors, no retry type is recorded.
     * The event goes through pvAnalyticsContract directly, not the section handler.
     */
    private fun handleAuthTokenFailure() {
        val resultMetaData = PVResultMetaData(
            pvMetaData.workflowId ?: "",
            "AUTH_TOKEN_FAILED"
        )
        pvDependencies.pvAnalyticsContract.sendEvent(
            "INVALID_AUTH_TOKEN",
            hashMapOf("WORKFLOW_ID" to (pvMetaData.workflowId ?: ""))
        )
        _terminalActionLiveData.postValue(resultMetaData)
    }

    /**
     * Packs the section's id, title, optional back action and analytics into a Bundle and posts a
     * "SECTION_FRAGMENT" transaction.
     */
    private fun handleMoveToSectionAction(
        sectionMapping: TemplateData.WorkflowMapping,
        completionAction: BaseSectionAction?,
        clearBackStack: Boolean,
        analyticsMetadata: HashMap<String, Any>?,
        overrideBackAction: BaseSectionAction?,
        popTillSectionId: String? = null,
        replaceOldSection: Boolean = false
    ) {
        val analyticsData = AnalyticsData(
            analyticsData = analyticsMetadata
        )
        val bundle = Bundle()
        bundle.putString(
            "SECTION_ID",
            sectionMapping.getSectionMapping().getSectionId()
        )
        bundle.putString(
            "SECTION_TITLE",
            sectionMapping.getSectionMapping().getTitle().getTitleData()
        )
        // Optional extras are added only when present, so the receiving fragment must handle their
        // absence.
        overrideBackAction?.let {
            bundle.putSerializable(
                "BACK_PRESS_ACTION",
                it
            )
        }
        // Stored wrapped in AnalyticsData, not as the raw map.
        analyticsMetadata?.let {
            bundle.putSerializable(
                "ANALYTICS_META_DATA",
                analyticsData
            )
        }
        val fragmentTransactionMetaData = FragmentTransactionMetaData(
            bundle,
            addToBackStack = true,
            fragmentType = "SECTION_FRAGMENT",
            force = replaceOldSection,
            finish = sectionMapping.getSectionMapping().getSectionId() == null,
            clearSectionBackStack = clearBackStack,
            popTillSectionId = popTillSectionId,
            completionAction = completionAction
        )
        _fragmentTransactionLiveData.postValue(fragmentTransactionMetaData)
    }

    fun onClearBackStack(mappingId: String) {
        section.getSectionViewModel().onClearBackStack(pvMetaData.workflowType, mappingId)
    }

    fun onCompletionAction(action: BaseSectionAction) {
        section.getSectionViewModel().handleAction(action, null)
    }

    /**
     * The container, floating view and lifecycle owner must be attached before rendering; the
     * bottom view is always set to null here.
     */
    fun initiateRendering(
        lifecycleOwner: LifecycleOwner,
        container: ViewGroup,
        floatingContainer: ViewGroup,
        sectionId: String
    ) {
        section.getSectionView().setLifecycleOwner(lifecycleOwner)
        section.getSectionView().setContainerView(container)
        section.getSectionView().setBottomView(null)
        section.getSectionView().setFloatingView(floatingContainer)
        section.getSectionViewModel().initiateRendering(sectionId)
    }

    fun onSectionBackPress(sectionId: String) {
        section.getSectionViewModel().onSectionBackPress(sectionId)
    }

    /**
     * Only a successful result with a pending hurdle action does anything. The action is removed
     * from the map first, so it runs at most once. A failed result leaves it pending until the
     * next hurdle replaces or clears it.
     */
    fun handleRedirectionResult(result: RedirectionResult) {
        when {
            result.isSuccessful
                    && completionActionMap.containsKey("REDIRECTION_HURDLE") -> {
                val completionAction = completionActionMap.remove("REDIRECTION_HURDLE")
                val actionMetaData = hashMapOf<String, Any?>(
                    "trapUrl" to result.trap
                )
                completionAction?.let {
                    // The trap is serialized with Gson, so {"trapUrl": "x"} becomes the string
                    // {"trapUrl":"x"}. Gson drops null values by default, so a null trap gives
                    // "{}". Any existing actionMetaData on the action is overwritten.
                    it.actionMetaData = getTypedActionMeta(gson.get().toJson(actionMetaData), it)
                    section.getSectionViewModel().handleAction(it, null)
                }
            }
        }
    }
    /**
     * Only "VALIDATION_ACTION" gets typed metadata, with the JSON stored as validationContext;
     * every other type gets null.
     */
    private fun getTypedActionMeta(
        actionMetaData: String,
        action: BaseSectionAction
    ): SectionActionMetaData? {
        var typedActionMeta: SectionActionMetaData? = null
        if (action.type == "VALIDATION_ACTION") {
            typedActionMeta = ValidationActionMetaData().apply {
                validationContext = actionMetaData
            }
        }
        return typedActionMeta
    }

    fun handleAction(action: BaseSectionAction) {
        section.getSectionViewModel().handleAction(action, null)
    }

    /**
     * Silently ignores events sent before initPhonePeVerified has set pvDependencies.
     */
    fun sendEvent(action: String, meta: HashMap<String, Any>?) {
        if (::pvDependencies.isInitialized) {
            pvDependencies.sectionActionHandler?.sendAnalyticsEvent(action, meta)
        }
    }

    /**
     * Overload for callers that hold their own dependencies, usable before this view model is
     * initialised.
     */
    fun sendEvent(pvDependencies: PVDependencies, action: String, meta: HashMap<String, Any>?) {
        pvDependencies.sectionActionHandler?.sendAnalyticsEvent(action, meta)
    }

    fun setPermissionGrantedStatus(permissionCheck: Int) {
        requestPermissionsCallback?.invoke(permissionCheck)
        requestPermissionsCallback = null
    }

    fun setCapturedMediaPath(bitmap: Bitmap?, filePath: String?) {
        captureMediaCallback?.invoke(Pair(filePath, bitmap))
        captureMediaCallback = null
    }

    /**
     * Serializes enough state to rebuild the workflow. Before section exists it serializes null,
     * which Gson writes as the text "null".
     */
    fun getOSIMetaData(): String {
        val osiMetaData = if (::section.isInitialized) {
            OSIMetaData(
                pvMetaData,
                section.getSectionViewModel().getSectionInteractionType().name,
                pvMetaData.componentKitVersion,
                section.getSectionViewModel().getWorkFlowSectionMapping(),
                section.getSectionViewModel().getWorkFlowType()
            )
        } else {
            null
        }
        return gson.get().toJson(osiMetaData)
    }

    /**
     * Restores from getOSIMetaData output; null or empty data does nothing.
     */
    fun handleOSIMetaData(
        data: String,
        pvDependencies: PVDependencies,
        context: Context,
        lifecycleOwner: LifecycleOwner
    ) {
        if (TextUtils.isEmpty(data)) return
        val oSIMetaData = gson.get().fromJson(data, OSIMetaData::class.java)
        // A saved section mapping means a non-forced init, which builds section synchronously on
        // both the v1 and v2 paths. That is why setWorkFlowSectionMapping can be called right
        // after it. With no mapping, a full forced init runs.
        if (!oSIMetaData.workflowSectionMapping.isNullOrEmpty()) {
            initPhonePeVerified(
                oSIMetaData.initMetaData,
                false,
                pvDependencies,
                context,
                lifecycleOwner
            )
            section.getSectionViewModel()
                .setWorkFlowSectionMapping(oSIMetaData.workflowSectionMapping)
            oSIMetaData.workflowType?.let {
                section
                    .getSectionViewModel()
                    .setWorkFlowType(it)
            }
        } else {
            initPhonePeVerified(
                oSIMetaData.initMetaData,
                true,
                pvDependencies,
                context,
                lifecycleOwner
            )
        }
    }

    fun performOCR(action: InitiateOCRAction, context: Context) {
        // With no loader in the action, a default loader titled please_wait is used.
        val submitLoader =  action.submitLoader ?: BaseSubmitLoader(title = context.getString(R.string.please_wait))
        val progress = (pvDependencies.externalSectionSubmitLoaderFactory ?: SubmitLoaderFactory(context)).getSubmitLoader(submitLoader, null)
        progress?.show()
        getRepoBasedOnTheAPIVersion().performOCR(
            PerformOcrCallback(
                progress,
                this
            ),
            action
        )
    }

    private suspend fun fetchKeyStoreEncryptionDetails(forceInit: Boolean, context: Context) {
        // On success, login runs in a new coroutine and then builds the workflow. On error,
        // blocking progress is hidden and "KEY_STORE" is recorded for retry.
        payloadEncryptionRepository.fetchKeyStorePublicKeys(object: ResponseCallback<PublicKeyForRequestEncryptionResponse, Any> {
            override fun onSuccess(successResponse: PublicKeyForRequestEncryptionResponse?) {
                viewModelScope.launch {
                    logIn(forceInit, context)
                }
            }

            override fun onError(errorResponse: Any?) {
                showBlockingProgress.postValue(false)
                // A non-REST error becomes a GenericErrorResponse with empty strings, whose empty
                // message falls back to something_went_wrong in handleInitError.
                val error = errorResponse as? RestGenericErrorResponse
                if (error != null) {
                    handleInitRestError(error, "KEY_STORE", context)
                } else {
                    handleInitError(
                        GenericErrorResponse("", "", ""), "KEY_STORE", context)
                }
            }
        })
    }

    /**
     * The as-cast requires apiMetaData to be APIVersionV2 and throws ClassCastException otherwise.
     * Success builds the workflow with the given forceInit; failure ends the flow through
     * handleAuthTokenFailure.
     */
    internal suspend fun logIn(forceInit: Boolean, context: Context) {
        authRepository.logIn((pvMetaData.apiMetaData as APIVersionV2).tempAccessToken, object: ResponseCallback<Any, RestGenericErrorResponse> {
            override fun onSuccess(isSuccess: Any?) {
                initWorkFlow(forceInit, context)
            }

            override fun onError(errorResponse: RestGenericErrorResponse?) {
                showBlockingProgress.postValue(false)
                handleAuthTokenFailure()
            }
        })
    }

    /**
     * Any version other than "v2", including unknown strings, uses the v1 repository.
     */
    internal fun getRepoBasedOnTheAPIVersion(): IPhonePeVerifiedRepository =
        when(pvMetaData.apiMetaData.apiVersion) {
            "v1" -> pvCoreRepository
            "v2" -> pvCoreRepositoryV2
            else -> pvCoreRepository
        }

    fun handleMoveToScreenOutsideSDKAction(action: MoveToScreenOutsideSDKAction) {
        pvDependencies.sectionActionHandler?.sendAnalyticsEvent("MOVE_TO_SCREEN_OUTSIDE_SDK_ACTION")
        _outSideSDKScreenMetaDataLiveData.postValue(action.actionDetail)
    }

    /**
     * A null list does nothing. Each PVHarmonyInitAction calls Harmony.init with a contract backed
     * by this view model and registers its use cases. Any other action type only logs
     * "LIVENESS_HARMONY_INIT_FAILURE".
     */
    fun executePreActions(preActions: List<BaseSectionAction>?, application: Application) {
        preActions?.forEach { action ->
            when (action) {
                is PVHarmonyInitAction -> {
                    val iHarmonyDataProvider = object : HarmonyContract {
                        override fun getNativeProcessor(): PVProcessorProvider {
                            return processorProvider
                        }

                        override fun provideFrameworkConfig(): FrameworkConfig {
                            // Falls back to fixed defaults when the action has no frameworkConfig.
                            return action.frameworkConfig ?: FrameworkConfig(true, "", 4L, "", "nirvana", 1000000L)
                        }

                        override fun provideNirvanaObjectFactory(): NirvanaObjectFactory {
                            // Reads the lateinit context and pvDependencies, so init must have run
                            // before Harmony asks for the factory.
                            return PVNirvanaObjectFactoryImpl.getNirvanaObjectFactory(
                                context,
                                pvDependencies,
                                pvMetaData.apiMetaData.apiVersion,
                                gson.get()
                            )
                        }

                        override fun logEvent(eventName: String, eventData: Map<String, String?>?) {
                            // Null values are sent as empty strings because the event map holds
                            // non-null values.
                            sendEvent(eventName, HashMap<String, Any>().apply { eventData?.forEach { this[it.key] = it.value ?: "" } })
                        }

                        override fun provideApplication(): Application = application

                        // Consent always succeeds here, with a null payload.
                        override suspend fun checkConsent(useCase: UseCase): SuccessHarmonyResponse {
                            return SuccessHarmonyResponse(null)
                        }

                        override fun provideCoroutineHandler() = TaskManager.taskHT

                        override suspend fun <T : Any> makeNetworkCall(
                            endpoint: String,
                            body: T?
                        ): NetworkHelperResponse? {
                            // The repository is chosen at call time, following the current
                            // apiVersion.
                            val repo = getRepoBasedOnTheAPIVersion()
                            return repo.makeNetworkCallForEdge(endpoint, body)
                        }
                    }
                    Harmony.init(iHarmonyDataProvider)
                    sendEvent("LIVENESS_HARMONY_INIT_SUCCESS", null)
                    registerUseCases(action.useCases, application)
                }
                else -> {
                    sendEvent("LIVENESS_HARMONY_INIT_FAILURE", hashMapOf("ERROR_CODE" to "APPLICATION_CONTEXT_MISSING"))
                }
            }
        }
    }

    private fun registerUseCases(useCases: List<PVHarmonyUseCase>?, application: Application) {
        // Runs on TaskManager.htContext. The Guardian context is calculated first. With a null
        // list only that step runs; otherwise all use cases are set in one config update and then
        // each is pre-warmed by id.
        viewModelScope.launch(TaskManager.htContext) {
            guardian.calcGuardianContext(application)
            useCases?.map {
                UseCaseIdentifier(it.namespace, it.useCaseId)
            }?.let {
                Harmony.instance.updateUseCaseConfig(it)
                it.forEach { useCase ->
                    Harmony.instance.preWarmUseCase(useCase.usecaseId)
                }
            }
        }
    }

    companion object
}
