/*
 * Turns section actions into LiveData updates that observers in the section view layer or the
 * workflow owner react to. A caller builds it with a workflow type and registers the view model,
 * data manager, handler map and LiveData map. It then passes each action to handleAction, which
 * switches on the action's type string. Navigation actions first resolve a target section mapping
 * through a handler from the handler map. The result is posted to a native-screen key, posted as a
 * back-stack-clearing action, or stored in the data manager and posted as workflow metadata.
 * MutableLiveData.setValue is used, so handleAction must run on the main thread.
 */
package com.valdano.base.section.action;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;

import com.valdano.base.section.SectionDataManager;
import com.valdano.base.section.SectionViewModel;
import com.valdano.base.section.action.openPopupAction.OpenPopupActionVisitor;
import com.valdano.base.section.model.ActionMapping;
import com.valdano.base.section.model.MoveToSectionActionMetaData;
import com.valdano.base.section.model.MoveToSectionAndClearStackMetaData;
import com.valdano.base.section.model.TemplateData;
import com.valdano.base.section.model.actions.BaseSectionAction;
import com.valdano.base.section.model.actions.ExitWorkflowAction;
import com.valdano.base.section.model.actions.MoveToSectionAction;
import com.valdano.base.section.model.actions.MoveToSectionAndClearStackAction;
import com.valdano.base.section.model.actions.OpenFAQAction;
import com.valdano.base.section.model.actions.OpenPopupAction;
import com.valdano.base.section.model.actions.SubmitAction;
import com.valdano.base.section.model.actions.TerminalSectionAction;
import com.valdano.base.section.model.actions.UpdateFieldAction;
import com.valdano.base.section.model.actions.popupData.BasePopupData;
import com.valdano.base.section.model.actions.popupData.visitor.PopupDataVisitor;
import com.valdano.base.section.model.contracts.WidgetActionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionManager {

    /**
     * Keyed by action type strings such as OPEN_POPUP or MOVE_TO_NATIVE. Most branches call
     * get(key).setValue with no null check, so every key a handled action reaches must be
     * registered first or a NullPointerException follows.
     */
    protected Map<String, MutableLiveData> actionLiveDataMap;
    protected SectionViewModel sectionViewModel;
    protected SectionDataManager sectionDataManager;
    protected String workflowType;
    /**
     * Keyed by action type. MOVE_TO_SECTION, SECTION_REFRESH and
     * MOVE_TO_SECTION_AND_CLEAR_BACK_STACK each need an entry whose handle returns a
     * TemplateData.SectionMapping or null.
     */
    protected Map<String, IActionHandler> actionHandlerMap;
    /**
     * Optional: if none is registered, handlePopupAction creates an OpenPopupActionVisitor on
     * first use and keeps it.
     */
    protected PopupDataVisitor popupDataVisitor;

    /**
     * The workflow type selects which section mappings the data manager returns and is set on
     * every WorkflowMapping built here.
     */
    public ActionManager(String workflowType) {
        this.workflowType = workflowType;
    }

    /**
     * The register methods only store references, so each must be called before handleAction
     * reaches a branch that uses it; nothing checks for null later.
     */
    public void register(SectionViewModel sectionViewModel) {
        this.sectionViewModel = sectionViewModel;
    }

    public void register(SectionDataManager sectionDataManager) {
        this.sectionDataManager = sectionDataManager;
    }

    public void register(Map<String, IActionHandler> actionHandlerMap) {
        this.actionHandlerMap = actionHandlerMap;
    }

    public void registerActionLiveMap(Map<String, MutableLiveData> actionsLiveDatMap) {
        this.actionLiveDataMap = actionsLiveDatMap;
    }

    public void registerPopupDataVisitor(PopupDataVisitor popupDataVisitor) {
        this.popupDataVisitor = popupDataVisitor;
    }

    /**
     * A null action is ignored, as is any type string not listed below. Of the types listed,
     * MOVE_TO_INIT, OPEN_DIALOG and OPEN_POPUP call onSuccess here, SUBMIT hands the callback to
     * the view model, and the rest never use it.
     */
    public void handleAction(BaseSectionAction action, WidgetActionCallback actionCallback) {
        if (action == null) {
            return;
        }
        switch (action.getType()) {
            case "TERMINAL_ACTION":
                handleTerminalAction((TerminalSectionAction) action);
                break;
            case "SUBMIT":
                SubmitAction submitAction = (SubmitAction) action;
                sectionViewModel.onSubmitButtonClick(submitAction.getSubmitLoader(), actionCallback);
                break;
            case "OPEN_FAQ":
                // Nothing is posted if the URL is null or no LiveData is registered for OPEN_FAQ;
                // this is the only branch that tolerates a missing entry.
                if (((OpenFAQAction) action).getUrl() != null)
                    if (actionLiveDataMap.get(action.getType()) != null) {
                        actionLiveDataMap.get(action.getType()).setValue(action);
                    }
                break;
            case "MOVE_TO_SECTION":
            case "SECTION_REFRESH":
                // Both types share one path. The type string picks the handler and, in the default
                // branch, the LiveData key the metadata is posted to.
                handleMoveToSection((MoveToSectionAction) action, action.getType());
                break;
            case "UPDATE_FIELDS_ACTION":
                UpdateFieldAction updateFieldAction = (UpdateFieldAction) action;
                sectionViewModel.updateFieldsValue(updateFieldAction);
                break;
            case "MOVE_TO_INIT":
            case "OPEN_DIALOG":
                actionLiveDataMap.get(action.getType()).setValue(action);
                // Callback that the action has succeeded.
                if (actionCallback != null) {
                    actionCallback.onSuccess();
                }
                break;
            case "MOVE_TO_PRE_SDK_SCREEN_ACTION":
                handleExitWorkflowAction((ExitWorkflowAction) action);
                break;
            case "MOVE_TO_SECTION_AND_CLEAR_BACK_STACK":
                handleMoveToSectionAndClearBackStack((MoveToSectionAndClearStackAction) action, action.getType());
                break;
            case "OPEN_POPUP":
                handlePopupAction((OpenPopupAction) action);
                // onSuccess is called even when the action has no popup data and nothing was
                // posted.
                if (actionCallback != null) {
                    actionCallback.onSuccess();
                }
                break;
        }
    }

    private void handleExitWorkflowAction(ExitWorkflowAction exitWorkflowAction) {
        actionLiveDataMap.get("MOVE_TO_PRE_SDK_SCREEN_ACTION").setValue(exitWorkflowAction);
    }


    private void handleTerminalAction(TerminalSectionAction action) {
        if (action.getMetadata() == null) {
            // If metadata is null this action needs to be handled on section view layer
            // The action is set to livedata which is observed in the view layer
            actionLiveDataMap.get("TERMINAL_ACTION").setValue(action);
        } else {
            // If metadata is present in the action, call the result success action to be handled in the workflow owner
            // The metadata is directly set in the action meta data livedata, which is observed in the workflow owner
            sectionViewModel.getSectionLiveData().getActionMetadataLiveData().setValue(action.getMetadata());
        }
    }

    private void handlePopupAction(OpenPopupAction openPopupAction) {
        BasePopupData basePopupData = openPopupAction.getPopupData();
        // On the first popup without a registered visitor, the default OpenPopupActionVisitor is
        // installed and then reused by later calls.
        if (popupDataVisitor == null) {
            popupDataVisitor = new OpenPopupActionVisitor();
        }
        DialogFragment openPopupFragment;
        if (basePopupData != null) {
            // The visitor builds the DialogFragment for the concrete popup data type; the
            // fragment, not the action, is what observers receive.
            openPopupFragment = basePopupData.accept(popupDataVisitor);
            actionLiveDataMap.get("OPEN_POPUP").setValue(openPopupFragment);
        }
    }

    /**
     * Sets the section data manager used by this action manager.
     *
     * @param sectionDataManager
     */
    public void setSectionDataManager(SectionDataManager sectionDataManager) {
        this.sectionDataManager = sectionDataManager;
    }


    private void handleMoveToSection(MoveToSectionAction action, String actionType) {
        ActionMapping actionMapping = new ActionMapping();
        actionMapping.setAction(action);
        // The handler receives the action plus all section mappings of this workflow and picks the
        // target from them.
        actionMapping.setSectionMappingHashMap(sectionDataManager.getSectionMappings(workflowType));
        TemplateData.SectionMapping sectionMapping = (TemplateData.SectionMapping) actionHandlerMap.get(actionType).handle(actionMapping);
        // A null mapping means no target was found, so nothing is posted and the action ends
        // silently.
        if (sectionMapping == null) {
            return;
        }
        // A title on the action replaces the title on the resolved mapping object itself.
        if (action.getTemplateDataTitle() != null) {
            sectionMapping.setTitle(action.getTemplateDataTitle());
        }
        List<TemplateData.SectionMapping> mappingList = new ArrayList();
        // getSectionType must be non-null here. The two passenger section types skip the section
        // flow and go to MOVE_TO_NATIVE as a list. SELECT_PASSENGERS sends one mapping;
        // SELECT_PASSENGERS_FOR_PED sends two, the target followed by this workflow's ADD_PED
        // mapping.
        if (sectionMapping.getSectionType().equals("SELECT_PASSENGERS")) {
            mappingList.add(sectionMapping);
            actionLiveDataMap.get("MOVE_TO_NATIVE").setValue(mappingList);
        } else if (sectionMapping.getSectionType().equals("SELECT_PASSENGERS_FOR_PED")) {
            mappingList.add(sectionMapping);
            mappingList.add(sectionDataManager.getSectionMappingBySectionType(workflowType, "ADD_PED"));
            actionLiveDataMap.get("MOVE_TO_NATIVE").setValue(mappingList);
        } else if (Boolean.TRUE.equals(action.getCheckExistingStack())) {
            MoveToSectionAction clearBackStackAction = new MoveToSectionAction();
            clearBackStackAction.setType("CLEAR_BACK_STACK");
            clearBackStackAction.setFields(action.getFields());
            clearBackStackAction.setTemplateDataTitle(action.getTemplateDataTitle());
            clearBackStackAction.setMappingId(action.getSectionMappingId());
            clearBackStackAction.setOverrideBackAction(action.getOverrideBackAction());
            clearBackStackAction.setAnalyticsMetadata(action.getAnalyticsMetadata());
            actionLiveDataMap.get("CLEAR_BACK_STACK").setValue(clearBackStackAction);
        } else {
            // Default path: getWorkflowMapping stores the mapping in the data manager before the
            // metadata is posted under the incoming type, so MOVE_TO_SECTION and SECTION_REFRESH
            // reach different observers.
            MoveToSectionActionMetaData actionMetaData = new MoveToSectionActionMetaData(getWorkflowMapping(sectionMapping), action.getCompletionAction(), action.getOverrideBackAction(), action.getAnalyticsMetadata());
            actionLiveDataMap.get(actionType).setValue(actionMetaData);
        }
    }

    /**
     * Resolves the target as handleMoveToSection does, but has no native or existing-stack
     * branches; the posted metadata also carries the mapping id to pop back to.
     */
    private void handleMoveToSectionAndClearBackStack(MoveToSectionAndClearStackAction action, String actionType) {
        ActionMapping actionMapping = new ActionMapping();
        actionMapping.setAction(action);
        actionMapping.setSectionMappingHashMap(sectionDataManager.getSectionMappings(workflowType));
        TemplateData.SectionMapping sectionMapping = (TemplateData.SectionMapping) actionHandlerMap.get(actionType).handle(actionMapping);
        if (sectionMapping == null) {
            return;
        }
        if (action.getTemplateDataTitle() != null) {
            sectionMapping.setTitle(action.getTemplateDataTitle());
        }
        MoveToSectionAndClearStackMetaData actionMetaData = new MoveToSectionAndClearStackMetaData(getWorkflowMapping(sectionMapping), action.getPopTillFragmentMappingId(), action.getCompletionAction(), action.getOverrideBackAction(), action.getAnalyticsMetadata());
        actionLiveDataMap.get("MOVE_TO_SECTION_AND_CLEAR_BACK_STACK").setValue(actionMetaData);
    }

    /**
     * The mapping is written to the data manager under this workflow type before it is wrapped, so
     * each call has that side effect.
     */
    private TemplateData.WorkflowMapping getWorkflowMapping(TemplateData.SectionMapping sectionMapping) {
        sectionDataManager.insertandUpdate(workflowType, sectionMapping);
        TemplateData.WorkflowMapping workflowMapping = new TemplateData.WorkflowMapping();
        workflowMapping.setWorklowType(workflowType);
        workflowMapping.setSectionMapping(sectionMapping);
        return workflowMapping;
    }
}
