/*
 * Drives the sections of one workflow on Android. It fetches a template, or starts with an empty
 * SectionDataManager, and renders a chosen section by posting its mapping to SectionLiveData. It
 * then collects field data from the current component view models and submits it through
 * ISectionRepository. Actions returned by the server go to ActionManager, which routes them by
 * type to the LiveData in actionLiveDataMap. Component validity and visibility are merged into
 * LiveData for the Next button and for field groups. Most paths read sectionDataManager, which
 * init or a successful fetch creates, and sectionMapping, which initiateRendering sets.
 */
package com.valdano.base.section;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valdano.base.section.action.ActionManager;
import com.valdano.base.section.action.ISectionViewModelActionHandler;
import com.valdano.base.section.action.ShadowWidgetActionHandler;
import com.valdano.base.section.model.BaseSubmitLoader;
import com.valdano.base.section.model.LocationData;
import com.valdano.base.section.model.LocationPermissionData;
import com.valdano.base.section.model.Permission;
import com.valdano.base.section.model.PermissionData;
import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.SectionErrorData;
import com.valdano.base.section.model.SectionFormData;
import com.valdano.base.section.model.TemplateData;
import com.valdano.base.section.model.UpdateFieldData;
import com.valdano.base.section.model.actions.BaseSectionAction;
import com.valdano.base.section.model.actions.UpdateFieldAction;
import com.valdano.base.section.model.actions.ValidationAction;
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor;
import com.valdano.base.section.model.callback.IShadowLocationListener;
import com.valdano.base.section.model.contracts.GenericErrorResponse;
import com.valdano.base.section.model.contracts.ShadowResponseCallback;
import com.valdano.base.section.model.contracts.WidgetActionCallback;
import com.valdano.base.section.model.request.fieldData.FieldData;
import com.valdano.base.section.model.request.fieldData.MLSCFieldData;
import com.valdano.base.section.model.request.section.SectionSubmitRequest;
import com.valdano.base.section.repository.ISectionRepository;
import com.valdano.base.section.utils.SectionInteractionType;
import com.valdano.base.section.viewFactory.SubmitLoaderFactory;
import com.valdano.base.section.viewModel.BaseFieldGroupVM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import obsavex.viewmodel.BaseComponentVM;

public class SectionViewModel extends ViewModel implements ISectionViewModelActionHandler {
    protected Context context;
    private ISectionRepository sectionRepository;


    /**
     * The section currently rendered, set by initiateRendering. Submission, analytics and error
     * reporting read it, so they depend on a section having been rendered first.
     */
    private TemplateData.SectionMapping sectionMapping;

    private ActionManager actionManager;
    private SectionLiveData sectionLiveData;
    public SectionActionHandler sectionActionHandler;
    private ShadowWidgetActionHandler shadowWidgetActionHandler;
    private SectionInteractionType sectionInteractionType;
    private SubmitLoaderFactory submitLoaderFactory;
    /**
     * Action type to LiveData that receives that action. Built-in entries are added first and the
     * caller's map is merged over them, so a caller entry with the same key replaces the built-in
     * one.
     */
    private HashMap<String, MutableLiveData> actionLiveDataMap = new HashMap<>();
    /**
     * Component view models of the rendered section. They are the source of submitted field data,
     * field ids for analytics, and the validity merged into the Next button state.
     */
    private List<BaseComponentVM> baseComponentVMS = new ArrayList<>();
    /**
     * When true, init fetches the template from the repository; otherwise init only creates an
     * empty SectionDataManager.
     */
    private boolean forceInit;
    private SectionDataManager sectionDataManager;
    private String workFlowType;

    public SectionViewModel(Context context,
                            String workFlowType,
                            boolean forceInit,
                            ISectionRepository sectionRepository,
                            SectionActionHandler sectionActionHandler,
                            ShadowWidgetActionHandler shadowWidgetActionHandler,
                            SectionLiveData sectionLiveData,
                            ActionManager actionManager,
                            HashMap<String, MutableLiveData> actionLiveDataMap,
                            SubmitLoaderFactory submitLoaderFactory,
                            PopupDataVisitor popupDataVisitor) {
        // sectionLiveData must be assigned before prepareActionLiveDataMap runs, because that
        // method reads its LiveData getters.
        this.context = context;
        this.sectionLiveData = sectionLiveData;
        this.forceInit = forceInit;
        this.workFlowType = workFlowType;
        this.sectionRepository = sectionRepository;
        prepareActionLiveDataMap();
        this.actionManager = actionManager;
        this.sectionActionHandler = sectionActionHandler;
        this.shadowWidgetActionHandler = shadowWidgetActionHandler;
        this.submitLoaderFactory = submitLoaderFactory;
        // The external map is merged after the built-in entries, so its values win on duplicate
        // keys; ActionManager then receives the combined map.
        registerActionLiveDataMap(actionLiveDataMap);
        actionManager.registerActionLiveMap(this.actionLiveDataMap);
        actionManager.register(this);
        actionManager.register(sectionDataManager);
        actionManager.registerPopupDataVisitor(popupDataVisitor);
    }

    private void registerActionLiveDataMap(HashMap<String, MutableLiveData> externalActionLiveDataMap) {
        actionLiveDataMap.putAll(externalActionLiveDataMap);
    }



    /**
     * Either path leaves a SectionDataManager for ActionManager to use. With forceInit the manager
     * exists only after the fetch succeeds, so rendering attempted before then returns without
     * effect.
     */
    public void init() {
        if (forceInit) {
            fetchTemplates();
        } else {
            sectionDataManager = new SectionDataManager();
            actionManager.setSectionDataManager(sectionDataManager);
        }
    }


    public void setSectionInteractionType(SectionInteractionType sectionInteractionType) {
        this.sectionInteractionType = sectionInteractionType;
    }

    public SectionLiveData getSectionLiveData() {
        return sectionLiveData;
    }

    /**
     * Analytics are captured before the popped section's field data is reset, so the reported
     * field ids reflect what the user had entered.
     */
    public void onSectionBackPress(String fromSectionType) {
        sendAnalyticsData();
        clearSectionRefreshCache(fromSectionType);
        sectionLiveData.getSectionBackPress().setValue(fromSectionType);
        sectionDataManager.resetFieldDataOfPoppedSection(workFlowType, fromSectionType);
    }

    /**
     * Empties the refresh cache of the section being left. A mapping without a cache map is left
     * as it is.
     */
    private void clearSectionRefreshCache(String fromSectionType) {
        TemplateData.SectionMapping fromSectionMapping =
                sectionDataManager.getSectionMapping(workFlowType,fromSectionType);
        if (fromSectionMapping.getSectionRefreshCacheMap() != null) fromSectionMapping.getSectionRefreshCacheMap().clear();
    }


    /**
     * Does nothing when workFlowType is empty. Otherwise it posts the back press, resets the
     * popped section's field data and clears its cache, without sending analytics.
     */
    public void onClearBackStack(String workFlowType,String sectionType) {
        if(TextUtils.isEmpty(workFlowType)) {
            return;
        }
        sectionLiveData.getSectionBackPress().setValue(sectionType);
        sectionDataManager.resetFieldDataOfPoppedSection(workFlowType, sectionType);
        clearSectionRefreshCache(sectionType);
    }

    /**
     * Uses the rendered section's type and its visible field ids. The workflow id is added only
     * when the template data chain is fully present.
     */
    private void sendAnalyticsData() {
        SectionFormData sectionFormData = new SectionFormData();
        sectionFormData.setSectionType(getSectionMapping().getSectionType());
        sectionFormData.setFieldIds(getFieldIdsList());
        if (sectionDataManager != null && sectionDataManager.getTemplateData() != null && sectionDataManager.getTemplateData().getData() != null) {
            sectionFormData.setWorkFlowId(sectionDataManager.getTemplateData().getData().getWorkflowId());
        }
        sectionLiveData.setFormData(sectionFormData);
    }

    /**
     * Collects the type of each visible component that has field data; a hidden value of null
     * counts as visible. For MLSCFieldData the type is added only when at least one value is
     * selected. For example, a visible text field plus an MLSC field with no values yields a
     * one-element list.
     */
    public List<String> getFieldIdsList() {
        List<String> fieldIdsList = new ArrayList<>();
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            if (baseComponentVM.getSectionComponentData().getFieldData() != null && (baseComponentVM.getHidden().getValue() == null || !baseComponentVM.getHidden().getValue())) {
                FieldData fieldData = baseComponentVM.getSectionComponentData().getFieldData();
                if (fieldData instanceof MLSCFieldData) {
                    if (!((MLSCFieldData) fieldData).getValues().isEmpty()) {
                        fieldIdsList.add(fieldData.getType());
                    }
                } else {
                    fieldIdsList.add(fieldData.getType());
                }
            }
        }
        return fieldIdsList;
    }

    /**
     * Returns without posting anything when the data manager or the requested section mapping is
     * missing.
     */
    public void initiateRendering(String fromSectionType) {
        if (sectionDataManager == null) {
            return;
        }

        sectionMapping = sectionDataManager.getSectionMapping(workFlowType,fromSectionType);
        if (sectionMapping == null) {
            return;
        }
        // Widget action handlers are attached to every component before initSectionView is posted,
        // so the views built from the mapping already have their handlers.
        WidgetActionHandlerVisitor widgetActionHandlerVisitor =
                new WidgetActionHandlerVisitor(sectionActionHandler, this, shadowWidgetActionHandler);

        if (sectionMapping.getSection() != null && sectionMapping.getSection().getFieldGroups() != null) {
            for (TemplateData.FieldGroup fieldGroup : sectionMapping.getSection().getFieldGroups()) {
                for (SectionComponentData component : fieldGroup.getFields()) {
                    widgetActionHandlerVisitor.setWidgetActionHandler(component);
                }
            }
        }
        sectionLiveData.getInitSectionView().setValue(sectionMapping);
        sectionLiveData.getUpdateToolbarTitle().setValue(sectionMapping.getTitle());
        sectionLiveData.getUpdateToolbarHelpTag().setValue(sectionMapping.getTitle().getHelpMetadata());
        sectionLiveData.getUpdateToolbarVisibility().setValue(sectionMapping.showNavigationBar());
    }

    /**
     * When the section lists permissions, the submit only proceeds if they are granted. On denial
     * the UI is unblocked and the permission data is posted so the screen can request the
     * permissions.
     */
    public void onSubmitButtonClick(BaseSubmitLoader baseSubmitLoader, WidgetActionCallback actionCallback) {
        if (sectionMapping.getPermissionData() != null && sectionMapping.getPermissionData().getPermissions() != null) {
            sectionActionHandler.checkIfRequiredPermissionsAreGranted(context, sectionMapping.getPermissionData(), isGranted -> {
                if (!isGranted) {
                    sectionLiveData.getBlockUiInteraction().setValue(false);
                    sectionLiveData.setPermissionLiveData(sectionMapping.getPermissionData());
                } else {
                    submitSection(baseSubmitLoader,actionCallback);
                }
            });
        } else {
            submitSection(baseSubmitLoader, actionCallback);
        }
    }

    /**
     * Blocks UI interaction until a response or failure unblocks it. The loader factory is created
     * lazily, and a null loader is tolerated everywhere.
     */
    private void submitSection(BaseSubmitLoader baseSubmitLoader, WidgetActionCallback actionCallback) {
        SectionSubmitRequest.SectionInputData sectionInputData = new SectionSubmitRequest.SectionInputData();
        sectionInputData.setMappingId(sectionMapping.getSectionId());
        sectionInputData.setFieldData(getFieldDataList());
        sectionLiveData.getBlockUiInteraction().setValue(true);
        sectionLiveData.setSubmitButtonClicked(sectionMapping.getSectionId());
        if (null == submitLoaderFactory) {
            submitLoaderFactory = new SubmitLoaderFactory(context);
        }

        SubmitLoaderFactory.ISubmitLoader iSubmitLoader = submitLoaderFactory.getSubmitLoader(baseSubmitLoader, null);
        if (iSubmitLoader != null) iSubmitLoader.show();
        // A non-empty permission list routes through handlePermissionData; with a location
        // permission the request is sent only from the fetch's success callback.
        if (sectionMapping.getPermissionData() != null && sectionMapping.getPermissionData().getPermissions() != null
                && !sectionMapping.getPermissionData().getPermissions().isEmpty()) {
            handlePermissionData(sectionMapping.getPermissionData(), sectionInputData, iSubmitLoader, actionCallback);
        } else {
            submitSection(iSubmitLoader, actionCallback, sectionInputData);
        }
    }

    /**
     * Both callbacks unblock the UI, dismiss the loader and notify actionCallback, so the section
     * never stays blocked after a response.
     */
    private void submitSection(SubmitLoaderFactory.ISubmitLoader loader, WidgetActionCallback actionCallback, SectionSubmitRequest.SectionInputData sectionInputData) {
        sectionRepository.submitSection(new ShadowResponseCallback<TemplateData, GenericErrorResponse>() {
            @Override
            public void onSuccess(TemplateData templateData) {
                sectionActionHandler.sendSectionSubmitEvent("SUCCESSFUL");
                // Copies the submitted field data back into the cached mapping. Returning to this
                // section therefore shows the values that were sent.
                updateSectionMapping();
                sectionLiveData.getSectionSubmitted().setValue(true);
                sectionLiveData.getBlockUiInteraction().setValue(false);
                // The response's action, for example a move to the next section, is routed through
                // ActionManager after the submitted state is posted.
                handleAction(templateData.getData().getAction(), null);
                if (loader != null) loader.dismiss();
                if (actionCallback != null) actionCallback.onSuccess();
            }

            @Override
            public void onError(GenericErrorResponse genericErrorResponse) {
                sectionLiveData.getBlockUiInteraction().setValue(false);
                handleErrorSubmit(genericErrorResponse);
                if (loader != null) loader.dismiss();
                // An error event is sent only for a non-null response, while the snackbar always
                // receives one, because handleErrorSubmit replaces null with an empty response.
                if (genericErrorResponse != null) sendErrorEvent("SUBMIT", genericErrorResponse);
                if (actionCallback != null) actionCallback.onError(genericErrorResponse);
            }
        }, sectionInputData);
    }

    /**
     * locationPermissionData collects at most one location entry, because the loop stops at the first
     * LOCATION permission. Without one, the section is submitted directly.
     */
    private void handlePermissionData(PermissionData permissionData, SectionSubmitRequest.SectionInputData sectionInputData,
                                      SubmitLoaderFactory.ISubmitLoader iSubmitLoader, WidgetActionCallback actionCallback) {
        List locationPermissionData = new ArrayList<>();
        // Returns without submitting and without dismissing the loader, so callers check for a
        // non-empty list first, as submitSection does.
        if (permissionData == null || permissionData.getPermissions() == null || permissionData.getPermissions().isEmpty()) {
            return;
        } else {
            // Only the first location permission is handled; submission waits for the location fetch.
            for (Permission permission : permissionData.getPermissions()) {
                // Permissions with a null type, and types other than LOCATION, are skipped and add
                // no data to the request.
                if (permission.getPermissionType() != null) {
                    if ("LOCATION".equals(permission.getPermissionType())) {
                        sectionActionHandler.getLocation(context, permissionData, new IShadowLocationListener() {
                            @Override
                            public void onLocationFetchSuccessful(double latitude, double longitude) {
                                locationPermissionData.add(getLocationPermissionData(permission, latitude, longitude));
                                sectionInputData.setPermissionData(locationPermissionData);
                                submitSection(iSubmitLoader,  actionCallback,sectionInputData);
                            }

                            @Override
                            public void onFailed() {
                                // A failed location fetch unblocks the UI and reports an empty
                                // error to the caller, but shows no snackbar and sends no error
                                // event.
                                sectionLiveData.getBlockUiInteraction().setValue(false);
                                if (iSubmitLoader != null) iSubmitLoader.dismiss();
                                if (actionCallback != null) actionCallback.onError(new GenericErrorResponse(null, null));
                            }
                        });
                        return;
                    }
                }
            }
            // Reached only when no LOCATION permission exists, so the request goes out without
            // permission data.
            submitSection(iSubmitLoader, actionCallback, sectionInputData);
        }
    }


    private LocationPermissionData getLocationPermissionData(Permission permission, double latitude, double longitude) {
        LocationPermissionData locationPermissionData = new LocationPermissionData(new LocationData(latitude, longitude));
        locationPermissionData.setPermissionType(permission.getPermissionType());
        return locationPermissionData;
    }

    /**
     * Same visibility filter as getFieldIdsList, without the MLSC special case. A missing field id
     * is filled in from the component id on the shared FieldData object itself; for example, an
     * empty fieldId on component "c1" becomes "c1".
     */
    public List<FieldData> getFieldDataList() {
        List<FieldData> fieldDataList = new ArrayList<>();
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            if (baseComponentVM.getSectionComponentData().getFieldData() != null && (baseComponentVM.getHidden().getValue() == null
                    || !baseComponentVM.getHidden().getValue())) {
            FieldData fieldData = baseComponentVM.getSectionComponentData().getFieldData();
            if (TextUtils.isEmpty(fieldData.getFieldId())) fieldData.setFieldId(baseComponentVM.getSectionComponentData().getId());
            fieldDataList.add(fieldData);
            }
        }
        return fieldDataList;
    }

    /**
     * Null is replaced with an empty response so observers of initError always receive a non-null
     * value.
     */
    private void handleErrorInit(GenericErrorResponse genericErrorResponse) {
        if (genericErrorResponse == null) {
            genericErrorResponse = new GenericErrorResponse(null, null);
        }
        sectionLiveData.getInitError().setValue(genericErrorResponse);
    }

    private void handleErrorSubmit(GenericErrorResponse genericErrorResponse) {
        if (genericErrorResponse == null) {
            genericErrorResponse = new GenericErrorResponse(null, null);
        }
        sectionLiveData.getShowErrorSubmitSnackbar().setValue(genericErrorResponse);
    }

    /**
     * A null action does nothing. Unlike submission, validation does not block UI interaction, and
     * its loader is bound to submitLoaderLiveData.
     */
    public void handleValidation(ValidationAction validationData) {
        if (validationData == null) return;

        if (null == submitLoaderFactory) {
            submitLoaderFactory = new SubmitLoaderFactory(context);
        }

        SubmitLoaderFactory.ISubmitLoader loader = submitLoaderFactory.getSubmitLoader(validationData.getSubmitLoader(), sectionLiveData.getSubmitLoaderLiveData());
        if (loader != null) loader.show();

        sectionRepository.actionValidate(new ShadowResponseCallback<TemplateData, GenericErrorResponse>() {
            @Override
            public void onSuccess(TemplateData templateData) {
                if (loader != null) loader.dismiss();
                // A success without an action only dismisses the loader.
                if(templateData != null && templateData.getData() != null && templateData.getData().getAction() != null) {
                    handleAction(templateData.getData().getAction(), null);
                }
            }

            @Override
            public void onError(GenericErrorResponse genericErrorResponse) {
                handleErrorSubmit(genericErrorResponse);
                if (loader != null) loader.dismiss();
                if (genericErrorResponse != null) {
                    sendErrorEvent("ACTION_VALIDATE", genericErrorResponse);
                }
            }
        }, validationData);
    }

    /**
     * The order matters. Old valid sources are removed and emitter observers are unregistered
     * while the field still holds the old list. Only then is the list swapped and the new sources
     * and observers attached. Swapping first would leave forever-observers on the old view models.
     */
    public void initializeComponentVM(List<BaseComponentVM> baseComponentVMS) {
        removePreviousObservers(this.baseComponentVMS);
        registerEmittersToConsumers(false);
        this.baseComponentVMS = baseComponentVMS;
        populateMergerLiveData(baseComponentVMS);
        registerEmittersToConsumers(true);
    }

    /**
     * Detaches each component's valid LiveData from the Next-button merger; null entries are
     * skipped.
     */
    private void removePreviousObservers(List<BaseComponentVM> baseComponentVMS) {
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            if (null != baseComponentVM) {
                sectionLiveData.getEnableNextMergerLiveData().removeSource(baseComponentVM.getValid());
            }
        }
    }

    /**
     * Makes each field group's hidden state follow its own components.
     */
    public void initFieldGroupVMToComponentVMMapping(Map<BaseFieldGroupVM, List<BaseComponentVM>> fieldGroupVMListMap) {
        for (Map.Entry<BaseFieldGroupVM, List<BaseComponentVM>> entry : fieldGroupVMListMap.entrySet()) {
            populateHiddenLiveData(entry.getValue(), entry.getKey());
        }
    }

    public void initFieldGroupValidation(BaseFieldGroupVM fieldGroupVM, List<BaseComponentVM> componentVMS) {
        populateValidLiveData(componentVMS, fieldGroupVM);
    }

    public List<BaseComponentVM> getBaseComponentVMS() {
        return baseComponentVMS;
    }

    /**
     * Emitter observers are attached with observeForever, which is not bound to a lifecycle, so
     * they are removed here when the ViewModel is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        registerEmittersToConsumers(false);
    }


    /**
     * Several action types, such as OPEN_FAQ, MOVE_TO_INIT, CLEAR_BACK_STACK, OPEN_DIALOG and
     * MOVE_BACK, map to the same getActionMutableLiveData instance, so a single observer receives
     * all of them.
     */
    private void prepareActionLiveDataMap() {
        actionLiveDataMap.put("MOVE_TO_SECTION", sectionLiveData.getMoveToSection());
        actionLiveDataMap.put("SECTION_REFRESH", sectionLiveData.refreshSection());
        actionLiveDataMap.put("MOVE_TO_NATIVE", sectionLiveData.getMoveToNativeMutableLiveData());
        actionLiveDataMap.put("TERMINAL_ACTION", sectionLiveData.getTerminalActionLiveData());
        actionLiveDataMap.put("OPEN_VIEW_BENEFITS", sectionLiveData.getActionMutableLiveData());
        actionLiveDataMap.put("OPEN_FAQ", sectionLiveData.getActionMutableLiveData());
        actionLiveDataMap.put("MOVE_TO_INIT", sectionLiveData.getActionMutableLiveData());
        actionLiveDataMap.put("CLEAR_BACK_STACK", sectionLiveData.getActionMutableLiveData());
        actionLiveDataMap.put("MOVE_TO_SECTION_AND_CLEAR_BACK_STACK", sectionLiveData.getMoveToSectionAndClearBackStack());
        actionLiveDataMap.put("REDIRECTION_HURDLE", sectionLiveData.getRedirectionHurdleLiveData());
        actionLiveDataMap.put("OPEN_POPUP", sectionLiveData.getPopupLiveData());
        actionLiveDataMap.put("OTP_HURDLE_V2", sectionLiveData.getOtpHurdleLiveData());
        actionLiveDataMap.put("MOVE_TO_PRE_SDK_SCREEN_ACTION", sectionLiveData.getExitWorkflowActionLiveData());
        actionLiveDataMap.put("OPEN_DIALOG", sectionLiveData.getActionMutableLiveData());
        actionLiveDataMap.put("MOVE_BACK", sectionLiveData.getActionMutableLiveData());
    }

    /**
     * The progress or blocker is shown for the whole request and hidden first in both callbacks.
     */
    private void fetchTemplates() {
        interact(true);
        sectionRepository.fetchTemplate(new ShadowResponseCallback<TemplateData, GenericErrorResponse>() {
            @Override
            public void onSuccess(TemplateData templateData) {
                interact(false);
                // The new data manager is set up before the template's action is handled, so
                // ActionManager works with the fetched template.
                initSectionDataManager(templateData);
                handleAction(sectionDataManager.getTemplateData().getData().getAction(), null);
                if (sectionDataManager != null && sectionDataManager.getTemplateData() != null && sectionDataManager.getTemplateData().getData() != null && sectionDataManager.getTemplateData().getData().getTemplate() != null &&
                        sectionDataManager.getTemplateData().getData().getTemplate().getPreActions() != null) {
                    // Pre-actions are posted only when every link from the manager down to the
                    // template's pre-action list is non-null.
                    getSectionLiveData().setPreActions(sectionDataManager.getTemplateData().getData().getTemplate().getPreActions());
                }

            }

            @Override
            public void onError(GenericErrorResponse genericErrorResponse) {
                interact(false);
                handleErrorInit(genericErrorResponse);
                if (genericErrorResponse != null)
                    sendErrorEvent("INIT", genericErrorResponse);
            }
        });
    }

    /**
     * Expects a non-null response; every caller checks for one. The current section is added only
     * when a mapping is known, which is not the case for an INIT error before any rendering.
     */
    private void sendErrorEvent(String requestType, GenericErrorResponse genericErrorResponse) {
        SectionErrorData mSectionErrorData = new SectionErrorData();
        mSectionErrorData.setRequestType(requestType);
        mSectionErrorData.setErrorMsg(genericErrorResponse.getMessage());
        mSectionErrorData.setErrorCode(genericErrorResponse.getCode());
        if (getSectionMapping() != null && getSectionMapping().getSectionType() != null)
            mSectionErrorData.setCurrentSection(getSectionMapping().getSectionType());
        sectionLiveData.setShadowErrorData(mSectionErrorData);
    }

    /**
     * Only BLOCKER blocks interaction. Any other type, including null when
     * setSectionInteractionType was not called before init, shows the blocking progress instead.
     */
    private void interact(boolean show) {
        if (SectionInteractionType.BLOCKER.equals(sectionInteractionType)) {
            sectionLiveData.getBlockUiInteraction().setValue(show);
        } else {
            sectionLiveData.getShowBlockingProgress().setValue(show);
        }
    }

    /**
     * Replaces any previous manager and hands the new one to ActionManager, so actions and this
     * view model share the same template state.
     */
    private void initSectionDataManager(TemplateData templateData) {
        sectionDataManager = new SectionDataManager();
        sectionDataManager.init(templateData, workFlowType);
        actionManager.setSectionDataManager(sectionDataManager);
    }

    /**
     * Matches components to view models by id and stores each view model's field data in the
     * mapping. Every component id is compared with equals, so the ids are expected to be non-null.
     */
    private void updateSectionMapping() {
        for (TemplateData.FieldGroup fieldGroup : sectionMapping.getSection().getFieldGroups()) {
            for (SectionComponentData component : fieldGroup.getFields()) {
                for (BaseComponentVM baseComponentVM : baseComponentVMS) {
                    if (component.getId().equals(baseComponentVM.getSectionComponentData().getId())) {
                        component.setFieldData(baseComponentVM.getSectionComponentData().getFieldData());
                    }
                }
            }
        }
    }

    /**
     * Wires every component with rule-emitting LiveData to every component with an observer,
     * including itself. For example, with 3 view models of which 2 emit and 3 consume, 6
     * observations are added or removed.
     */
    private void registerEmittersToConsumers(boolean register) {
        for (BaseComponentVM emittingComponent : baseComponentVMS) {
            if (emittingComponent.getRuleEmittingLiveData() == null) {
                continue;
            }
            for (BaseComponentVM consumer : baseComponentVMS) {
                if (consumer.getEmittedValueObserver() == null) {
                    continue;
                }
                if (register) {
                    emittingComponent.getRuleEmittingLiveData().observeForever(consumer.getEmittedValueObserver());
                } else {
                    emittingComponent.getRuleEmittingLiveData().removeObserver(consumer.getEmittedValueObserver());
                }
            }
        }
    }

    public TemplateData.SectionMapping getSectionMapping() {
        return sectionMapping;
    }

    /**
     * Next stays disabled until a source emits. Sources of the same list are removed before being
     * added again, because MediatorLiveData.addSource rejects a source already added with a
     * different observer. Each change recomputes validity over the whole list.
     */
    private void populateMergerLiveData(List<BaseComponentVM> baseComponentVMS) {
        sectionLiveData.getEnableNextMergerLiveData().setValue(false);
        removePreviousObservers(baseComponentVMS);
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            sectionLiveData.getEnableNextMergerLiveData().addSource(baseComponentVM.getValid(), valid ->
                    sectionLiveData.getEnableNextMergerLiveData().setValue(refreshValidValue(baseComponentVMS)));
        }
    }

    /**
     * The group starts visible and becomes hidden only when all of its components are hidden. Old
     * sources are removed only while the group's hidden LiveData has observers.
     */
    private void populateHiddenLiveData(List<BaseComponentVM> baseComponentVMS, BaseFieldGroupVM fieldGroupVM) {
        fieldGroupVM.getHidden().setValue(false);
        if (fieldGroupVM.getHidden().hasObservers()) {
            for (BaseComponentVM baseComponentVM : baseComponentVMS) {
                if (null != baseComponentVM) {
                    fieldGroupVM.getHidden().removeSource(baseComponentVM.getHidden());
                }
            }
        }
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            fieldGroupVM.getHidden().addSource(baseComponentVM.getHidden(), valid ->
                    fieldGroupVM.getHidden().setValue(refreshHiddenValue(baseComponentVMS)));
        }
    }

    /**
     * Mirrors populateHiddenLiveData for validity: the group starts invalid and is recomputed over
     * all of its components whenever any of them changes.
     */
    private void populateValidLiveData(List<BaseComponentVM> baseComponentVMS, BaseFieldGroupVM fieldGroupVM) {
        fieldGroupVM.setValidLiveData(false);
        if (fieldGroupVM.getValid().hasObservers()) {
            for (BaseComponentVM baseComponentVM : baseComponentVMS) {
                if (null != baseComponentVM) {
                    fieldGroupVM.removeSourceValidLD(baseComponentVM.getValid());
                }
            }
        }
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            fieldGroupVM.addSourceValidLD(baseComponentVM.getValid(), valid ->
                    fieldGroupVM.setValidLiveData(refreshValidValue(baseComponentVMS)));
        }
    }

    /**
     * True only when every value is true, with null counted as false; an empty list gives true.
     * For example, [true, null] gives false.
     */
    private boolean refreshValidValue(List<BaseComponentVM> baseComponentVMS) {
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            boolean value = baseComponentVM.getValid().getValue() != null && baseComponentVM.getValid().getValue();
            if (!value) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty list gives true, so a group with no components counts as hidden.
     */
    private boolean refreshHiddenValue(List<BaseComponentVM> baseComponentVMS) {
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            boolean value = baseComponentVM.getHidden().getValue() != null && baseComponentVM.getHidden().getValue();
            if (!value) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null until a data manager exists.
     */
    public Map<String, Map<String, TemplateData.SectionMapping>> getWorkFlowSectionMapping() {
        if (sectionDataManager == null) return null;
        return sectionDataManager.getWorkFlowSectionMapping();
    }

    /**
     * Requires the data manager, so it must not be called before init has created one.
     */
    public void setWorkFlowSectionMapping(Map<String, Map<String, TemplateData.SectionMapping>> workFlowSectionMapping) {
        sectionDataManager.setWorkFlowSectionMapping(workFlowSectionMapping);
    }

    public void setCollapsibleCardState(String state) {
        sectionLiveData.getExpandCollapsibleCard().setValue(state);
    }

    public SectionInteractionType getSectionInteractionType() {
        return sectionInteractionType;
    }

    public ISectionRepository getSectionRepository() {
        return sectionRepository;
    }

    @Override
    public void handleAction(@NotNull BaseSectionAction action, WidgetActionCallback widgetActionCallback) {
        actionManager.handleAction(action, widgetActionCallback);
    }

    public void sendAnalyticsEvents(@NotNull String gtmEvent, HashMap<String, Object> customMetaData) {
        sectionActionHandler.sendAnalyticsEvent(gtmEvent, customMetaData);
    }

    /**
     * Each update is applied to every view model whose component id matches. Updates with a null
     * id are skipped, and the field list itself is expected to be non-null.
     */
    public void updateFieldsValue(UpdateFieldAction updateFieldAction) {
        if (updateFieldAction.getFields().size() > 0) {
            List<UpdateFieldData> updateFieldDataList = updateFieldAction.getFields();
            for (UpdateFieldData updateFieldData : updateFieldDataList) {
                for (BaseComponentVM baseComponentVM : baseComponentVMS) {
                    if (updateFieldData.getId() != null && updateFieldData.getId().equals(baseComponentVM.getSectionComponentData().getId())) {
                        baseComponentVM.updateFieldValue(updateFieldData);
                    }
                }
            }
        }
    }

    /**
     * Changes only the manager's workflow type. The workFlowType field, which mapping lookups and
     * back navigation here use, keeps its constructor value.
     */
    public void setWorkFlowType(String workFlowType) {
        sectionDataManager.setWorkflowType(workFlowType);
    }

    public String getWorkFlowType() {
        return sectionDataManager.getWorkflowType();
    }

}
