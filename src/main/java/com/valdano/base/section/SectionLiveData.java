/*
 * Holds the LiveData channels through which a section's view model and view exchange state and
 * one-off events. These cover toolbar updates, moves between sections, loaders, errors, popups,
 * taps and permission requests. Most fields are returned as the mutable objects themselves, so any
 * holder can both set and observe them; a few have a read-only getter and a separate setter. Plain
 * MutableLiveData keeps its latest value and gives it to each new observer. SectionBuilder creates
 * one instance at build time unless one is supplied, and hands it to the section view model.
 */
package com.valdano.base.section;

import android.util.Pair;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.valdano.base.section.model.BaseSubmitLoader;
import com.valdano.base.section.model.MoveToSectionActionMetaData;
import com.valdano.base.section.model.MoveToSectionAndClearStackMetaData;
import com.valdano.base.section.model.PermissionData;
import com.valdano.base.section.model.SectionErrorData;
import com.valdano.base.section.model.SectionFormData;
import com.valdano.base.section.model.TemplateData;
import com.valdano.base.section.model.actions.BaseSectionAction;
import com.valdano.base.section.model.actions.ExitWorkflowAction;
import com.valdano.base.section.model.actions.Metadata;
import com.valdano.base.section.model.actions.OTPHurdleActionV2;
import com.valdano.base.section.model.actions.RedirectionHurdleAction;
import com.valdano.base.section.model.actions.TerminalSectionAction;
import com.valdano.base.section.model.contracts.GenericErrorResponse;
import com.valdano.base.section.model.defaultValue.BaseDefaultValue;
import com.valdano.base.section.utils.SingleLiveData;
import com.valdano.base.section.view.bottomView.model.BottomComponentData;

import java.util.List;

public class SectionLiveData {
    /**
     * The three toolbar channels are independent; setting one leaves the other two at their last
     * values.
     */
    private MutableLiveData<TemplateData.Title> updateToolbarTitle = new MutableLiveData<>();
    private MutableLiveData<TemplateData.HelpMetaData> updateToolbarHelpTag = new MutableLiveData<>();
    private MutableLiveData<Boolean> updateToolbarVisibility = new MutableLiveData<>();
    /**
     * Reachable only through the package-private getInitSectionView, so only classes in this
     * package can set or observe it.
     */
    private MutableLiveData<TemplateData.SectionMapping> initSectionView = new MutableLiveData<>();

    /**
     * Carries the same metadata type as the refresh channel; observers tell a move from a refresh
     * only by which channel fires.
     */
    private MutableLiveData<MoveToSectionActionMetaData> moveToSection = new MutableLiveData<>();
    private MutableLiveData<MoveToSectionAndClearStackMetaData> moveToSectionAndClearBackStack = new MutableLiveData<>();

    private MutableLiveData<MoveToSectionActionMetaData> resfreshSection = new MutableLiveData<>();
    /**
     * A MediatorLiveData, so holders can attach source LiveData with addSource and derive one
     * Boolean from them.
     */
    private MediatorLiveData<Boolean> enableNextMergerLiveData = new MediatorLiveData<>();
    private MutableLiveData<Boolean> sectionSubmitted = new MutableLiveData<>();
    private MutableLiveData<BaseDefaultValue> openBottomSheet = new MutableLiveData<>();
    private MutableLiveData<BaseDefaultValue> baseDefaultValueMutableViewDetailsLiveData = new MutableLiveData<>();
    private MutableLiveData<List<TemplateData.SectionMapping>> moveToNativeMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Metadata> actionMetadataLiveData = new MutableLiveData<>();
    private MutableLiveData<BottomComponentData> sectionInfoBottomButtonLiveData = new MutableLiveData<>();

    private MutableLiveData<BaseDefaultValue> baseDefaultValueOpenBottomSheetLiveData = new MutableLiveData<>();

    private MutableLiveData<BaseSectionAction> actionMutableLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> showBlockingProgress = new MutableLiveData<>();

    private MutableLiveData<Boolean> blockUiInteraction = new MutableLiveData<>();

    /**
     * Errors raised during initialization and during submission go through separate channels, so
     * each can be observed and shown differently.
     */
    private SingleLiveData<GenericErrorResponse> initError = new SingleLiveData<>();
    private SingleLiveData<GenericErrorResponse> showErrorSubmitSnackbar = new SingleLiveData<>();
    private MutableLiveData<Pair<String, String>> openWebView = new MutableLiveData<>();
    private MutableLiveData<String> openPrivacyPolicyView = new MutableLiveData<>();
    private MutableLiveData<String> expandCollapsibleCard = new MutableLiveData<>();
    private MutableLiveData<Boolean> onFragmentPauseState = new MutableLiveData<>();
    private MutableLiveData<String> benefitsClick = new MutableLiveData<>();
    private SingleLiveData<Boolean> viewBenefitsTapped = new SingleLiveData<>();
    private SingleLiveData<Boolean> tncTapped = new SingleLiveData<>();
    private SingleLiveData<String> priceBreakupTapped = new SingleLiveData<>();
    private MutableLiveData<String> showToolTip = new MutableLiveData<>();
    private SingleLiveData<Boolean> calendarWidgetTapped = new SingleLiveData<>();
    private SingleLiveData<String>  formAutoPopulated= new SingleLiveData<>();
    private SingleLiveData<String> submitButtonClicked = new SingleLiveData<>();
    private MutableLiveData<SectionFormData> formData = new MutableLiveData<>();
    private MutableLiveData<SectionErrorData> shadowErrorData = new MutableLiveData<>();
    private MutableLiveData<String> sectionBackPress = new MutableLiveData<>();
    private MutableLiveData<String> actionClearBackStack = new MutableLiveData<>();
    private MutableLiveData<RedirectionHurdleAction> redirectionHurdleLiveData = new MutableLiveData<>();
    /**
     * Pairs a Boolean flag with the loader it applies to; kotlin.Pair is written in full because
     * android.util.Pair is the imported Pair.
     */
    private MutableLiveData<kotlin.Pair<Boolean, BaseSubmitLoader>> submitLoaderLiveData = new MutableLiveData<>();
    private MutableLiveData<DialogFragment> popupLiveData = new MutableLiveData<>();
    private MutableLiveData<OTPHurdleActionV2> otpHurdleLiveData = new MutableLiveData<>();

    private MutableLiveData<TerminalSectionAction> terminalActionLiveData = new MutableLiveData<>();

    private MutableLiveData<ExitWorkflowAction> exitWorkflowActionLiveData = new MutableLiveData<>();

    private SingleLiveData<PermissionData> permissionLiveData = new SingleLiveData<>();

    /**
     * Declared as MutableLiveData although the field is a SingleLiveData, so callers work through
     * the MutableLiveData API.
     */
    public MutableLiveData<PermissionData> getPermissionLiveData() {
        return permissionLiveData;
    }

    /**
     * Writes to the same SingleLiveData instance the getter above returns.
     */
    public void setPermissionLiveData(PermissionData permissionData) {
        permissionLiveData.setValue(permissionData);
    }

    public MutableLiveData<ExitWorkflowAction> getExitWorkflowActionLiveData() {
        return exitWorkflowActionLiveData;
    }

    public MutableLiveData<TerminalSectionAction> getTerminalActionLiveData() {
        return terminalActionLiveData;
    }

    public MutableLiveData<OTPHurdleActionV2> getOtpHurdleLiveData() {
        return otpHurdleLiveData;
    }

    public MutableLiveData<DialogFragment> getPopupLiveData() {
        return popupLiveData;
    }

    public MutableLiveData<kotlin.Pair<Boolean, BaseSubmitLoader>> getSubmitLoaderLiveData() {
        return submitLoaderLiveData;
    }

    public MutableLiveData<RedirectionHurdleAction> getRedirectionHurdleLiveData() {
        return redirectionHurdleLiveData;
    }



    /**
     * Read-only view; writes go through setSubmitButtonClicked with the button's type string.
     */
    public LiveData<String> getSubmitButtonClicked() {
        return submitButtonClicked;
    }

    public void setSubmitButtonClicked(String type) {
        this.submitButtonClicked.setValue(type);
    }

    public MutableLiveData<String> getSectionBackPress() {
        return sectionBackPress;
    }

    public MutableLiveData<MoveToSectionActionMetaData> getMoveToSection() {
        return moveToSection;
    }

    /**
     * Unlike its neighbours it has no get prefix; it returns the resfreshSection channel.
     */
    public MutableLiveData<MoveToSectionActionMetaData> refreshSection() {
        return resfreshSection;
    }

    public MutableLiveData<BaseSectionAction> getActionMutableLiveData() {
        return actionMutableLiveData;
    }

    public MutableLiveData<TemplateData.Title> getUpdateToolbarTitle() {
        return updateToolbarTitle;
    }

    public MutableLiveData<Boolean> getUpdateToolbarVisibility() {
        return updateToolbarVisibility;
    }

    public MutableLiveData<TemplateData.HelpMetaData> getUpdateToolbarHelpTag() {
        return updateToolbarHelpTag;
    }

    MutableLiveData<TemplateData.SectionMapping> getInitSectionView() {
        return initSectionView;
    }

    public MediatorLiveData<Boolean> getEnableNextMergerLiveData() {
        return enableNextMergerLiveData;
    }

    public MutableLiveData<Boolean> getSectionSubmitted() {
        return sectionSubmitted;
    }


    public MutableLiveData<BaseDefaultValue> getBaseDefaultValueOpenBottomSheetLiveData() {
        return baseDefaultValueOpenBottomSheetLiveData;
    }

    public MutableLiveData<List<TemplateData.SectionMapping>> getMoveToNativeMutableLiveData() {
        return moveToNativeMutableLiveData;
    }


    public MutableLiveData<Metadata> getActionMetadataLiveData() {
        return actionMetadataLiveData;
    }

    public MutableLiveData<BaseDefaultValue> getOpenBottomSheet() {
        return openBottomSheet;
    }

    public MutableLiveData<BottomComponentData> getSectionInfoBottomButtonLiveData() {
        return sectionInfoBottomButtonLiveData;
    }

    public MutableLiveData<Boolean> getBlockUiInteraction() {
        return blockUiInteraction;
    }

    public SingleLiveData<GenericErrorResponse> getInitError() {
        return initError;
    }

    public SingleLiveData<GenericErrorResponse> getShowErrorSubmitSnackbar() {
        return showErrorSubmitSnackbar;
    }

    public MutableLiveData<Boolean> getShowBlockingProgress() {
        return showBlockingProgress;
    }

    public MutableLiveData<Boolean> getOnFragmentPauseState() {
        return onFragmentPauseState;
    }

    public MutableLiveData<Pair<String, String>> getOpenWebView() {
        return openWebView;
    }

    public MutableLiveData<String> getOpenPrivacyPolicyView() {
        return openPrivacyPolicyView;
    }

    public SingleLiveData<Boolean> getTncTapped() {
        return tncTapped;
    }

    public SingleLiveData<Boolean> getCalendarWidgetTapped() {
        return calendarWidgetTapped;
    }

    public MutableLiveData<String> getExpandCollapsibleCard() {
        return expandCollapsibleCard;
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread and which throws
     * IllegalStateException on any other thread.
     */
    public void setFormData(SectionFormData sectionFormData) {
        formData.setValue(sectionFormData);
    }

    /**
     * Read-only view of the shadow error channel; setShadowErrorData below is its writer.
     */
    public LiveData<SectionErrorData> getShadowErrorData() {
        return shadowErrorData;
    }

    /**
     * Same main-thread rule as setFormData; readers observe through the read-only getter above.
     */
    public void setShadowErrorData(SectionErrorData errorData) {
        shadowErrorData.setValue(errorData);
    }
    public MutableLiveData<MoveToSectionAndClearStackMetaData> getMoveToSectionAndClearBackStack() {
        return moveToSectionAndClearBackStack;
    }

    /**
     * Declared below the accessors but initialized with the other fields at construction, so it is
     * non-null whenever preActions() is read.
     */
    private SingleLiveData<List<BaseSectionAction>> preActions=new SingleLiveData<>();

    public LiveData<List<BaseSectionAction>> preActions(){
        return preActions;
    }

    /**
     * Each call passes a whole list, which replaces the previous value rather than appending to
     * it.
     */
    public void setPreActions(List<BaseSectionAction> actions){
        preActions.setValue(actions);
    }
}
