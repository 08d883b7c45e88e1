/*
 * Renders a form section from a TemplateData.SectionMapping that arrives through the section view
 * model's live data, and wires its component view models to native handlers. init subscribes to
 * three streams. When a mapping arrives, initRendering picks an inflator by section type, replaces
 * the contents of containerView with the section body, then adds top sticky groups, a bottom
 * container with bottom sticky groups and buttons, and floating groups. Each component view model
 * is then passed to the handler registered for its type. Back presses and section validity are
 * passed on to the component view models, and the container, bottom and floating setters must be
 * called before a mapping is rendered.
 */
package com.valdano.base.section;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.databinding.SectionBottomContainerBinding;
import com.valdano.base.section.handler.SectionHandler;
import com.valdano.base.section.handler.bottomview.impl.GenericBottomButtonHandler;
import com.valdano.base.section.handler.bottomview.impl.GenericBottomViewBindingHandler;
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler;
import com.valdano.base.section.handler.nativehandler.impl.CheckBoxHandler;
import com.valdano.base.section.handler.nativehandler.impl.DateHandler;
import com.valdano.base.section.handler.nativehandler.impl.DateV2WidgetHandler;
import com.valdano.base.section.handler.nativehandler.impl.DisclaimerWidgetHandler;
import com.valdano.base.section.handler.nativehandler.impl.DocumentNumberFieldHandler;
import com.valdano.base.section.handler.nativehandler.impl.DropDownV2WidgetHandler;
import com.valdano.base.section.handler.nativehandler.impl.FormV2WidgetHandler;
import com.valdano.base.section.handler.nativehandler.impl.RichCheckBoxHandler;
import com.valdano.base.section.inflator.ISectionViewInflator;
import com.valdano.base.section.inflator.impl.GenericSectionViewInflator;
import com.valdano.base.section.inflator.impl.StickyCheckBoxSectionViewInflator;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.TemplateData;
import com.valdano.base.section.utils.FieldPaddingRegistry;
import com.valdano.base.ui.util.Util;
import com.valdano.base.widget.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obsavex.viewmodel.BaseComponentVM;

public class SectionView {
    private Context context;
    private SectionViewModel sectionViewModel;
    private LifecycleOwner lifecycleOwner;
    private ViewGroup containerView;
    private ViewGroup bottomView;
    private ViewGroup floatingView;
    /**
     * Root of the last bottom container that was inflated; it is kept so that a later render can
     * detach it from its parent before adding a new one.
     */
    private View bottomContainerRoot;

    /**
     * Passed unchanged into every inflator that getViewInflator creates.
     */
    private Component<SectionComponentData, Pair<View, BaseComponentVM>> component;
    private ISectionViewInflator viewInflator;
    private FieldPaddingRegistry fieldPaddingRegistry;
    /**
     * Keyed by the SectionComponentData type string; holds the built-in handlers plus any supplied
     * by the caller.
     */
    private Map<String, NativeComponentVMHandler> ncVMHandlerMap = new HashMap<>();

    /**
     * The fields are assigned before registerNativeComponentVM runs because the built-in handlers
     * are built from the lifecycleOwner and context fields; a null handler map just leaves the
     * built-ins.
     */
    SectionView(Context context,
                Component<SectionComponentData, Pair<View, BaseComponentVM>> component,
                ViewGroup containerView,
                LifecycleOwner lifecycleOwner,
                SectionViewModel sectionViewModel,
                Map<String, NativeComponentVMHandler<?, ?>> ncVmHandlerMap,
                FieldPaddingRegistry fieldPaddingRegistry) {
        this.context = context;
        this.component = component;
        this.containerView = containerView;
        this.lifecycleOwner = lifecycleOwner;
        this.sectionViewModel = sectionViewModel;
        this.fieldPaddingRegistry = fieldPaddingRegistry;
        registerNativeComponentVM(ncVmHandlerMap);
    }

    /**
     * Affects only later renders; views already added to the old container are not moved.
     */
    public void setContainerView(ViewGroup container) {
        this.containerView = container;
    }

    /**
     * Only observers added by a later init, and inflators or bottom handlers made in a later
     * render, use the new owner; native handlers made in the constructor keep the owner given
     * there.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Each call registers a fresh set of observers, so it should run once, after the lifecycle
     * owner is final.
     */
    public void init(){
        sectionViewModel.getSectionLiveData()
                .getInitSectionView()
                .observe(lifecycleOwner, this::initRendering);

        sectionViewModel.getSectionLiveData()
                .getSectionBackPress()
                .observe(lifecycleOwner, this::handleBackPress);

        sectionViewModel.getSectionLiveData()
                    .getEnableNextMergerLiveData()
                    .observe(lifecycleOwner, this::updateWidgetsForSectionValidation);

    }

    /**
     * Only view models whose data has validateSection set to TRUE receive the flag;
     * Boolean.TRUE.equals treats a null setting as false, and isValid is passed on as received,
     * null included.
     */
    private void updateWidgetsForSectionValidation(Boolean isValid) {
        for(BaseComponentVM componentVM : sectionViewModel.getBaseComponentVMS()){
            if(Boolean.TRUE.equals(componentVM.getSectionComponentData().getValidateSection())){
                componentVM.isSectionValid.setValue(isValid);
            }
        }
    }


    /**
     * The inflator must be chosen first because every later step uses the viewInflator field. Top
     * views are added after prepareAndAttachSectionView because that step clears containerView,
     * which would otherwise remove them.
     */
    private void initRendering(TemplateData.SectionMapping sectionMapping){
        viewInflator = getViewInflator(sectionMapping.getSectionType(), sectionMapping.getSectionId());
        prepareAndAttachSectionView(sectionMapping);
        addTopView(sectionMapping);
        addBottomView(sectionMapping);
        observeNativeComponentVM();
    }

    /**
     * View models whose type has no registered handler are skipped.
     */
    private void handleBackPress(String backPressHandler) {
        List<BaseComponentVM> baseComponentVMS = sectionViewModel.getBaseComponentVMS();
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            if (ncVMHandlerMap.containsKey(baseComponentVM.getSectionComponentData().getType()))
                ncVMHandlerMap.get(baseComponentVM.getSectionComponentData().getType()).onBackPress(baseComponentVM, backPressHandler);
        }
    }

    private void addBottomView(TemplateData.SectionMapping sectionMapping){
        // The bottom container goes into bottomView when one was set, otherwise into
        // containerView.
        ViewGroup viewToFindWith = containerView;
        // Removes the previous bottom container so repeated renders do not stack bottom bars. If
        // containerView was cleared, its parent is already null and nothing is removed here.
        if(bottomContainerRoot != null && bottomContainerRoot.getParent() instanceof ViewGroup){
            ((ViewGroup) bottomContainerRoot.getParent()).removeView(bottomContainerRoot);
        }
        if(this.bottomView != null){
            viewToFindWith = this.bottomView;
        }
        // Inflated with attachToRoot false so the root is added by hand below with explicit layout
        // params.
        SectionBottomContainerBinding bottomContainerBinding = DataBindingUtil
                .inflate(LayoutInflater.from(context),
                        R.layout.section_bottom_container,
                        viewToFindWith,
                        false);

        addBottomStickyViews(sectionMapping, bottomContainerBinding.sectionBottomContainer);
        addBottomButtonView(sectionMapping, bottomContainerBinding.sectionBottomContainer);

        // Full width and wrap height. ALIGN_PARENT_BOTTOM only takes effect when the target parent
        // is a RelativeLayout.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            viewToFindWith.addView(bottomContainerBinding.getRoot(), params);
        bottomContainerRoot = bottomContainerBinding.getRoot();

        // Runs after the bottom container is attached, so the inflator gets a container that is
        // already placed.
        addFloatingViews(sectionMapping, bottomContainerBinding.sectionBottomContainer);

    }

    /**
     * Top sticky groups are added directly to containerView, after the section body.
     */
    private void addTopView(TemplateData.SectionMapping sectionMapping) {
        ViewGroup view;
        view = containerView;
        List<TemplateData.FieldGroup> sectionFieldGroups = getStickyFieldGroups(sectionMapping ,"TOP");
        if(!sectionFieldGroups.isEmpty())
            viewInflator.addTopStickyViews(view, sectionFieldGroups, "TOP", getDividerVisibility(sectionMapping, "TOP"));
    }

    /**
     * The first sticky group whose alignment position matches decides. For example, if the first
     * BOTTOM sticky group hides its divider, the result is false whatever later groups say. If no
     * group matches, the result is true.
     */
    private boolean getDividerVisibility(TemplateData.SectionMapping sectionMapping, String position) {
        for (TemplateData.FieldGroup fieldGroup : sectionMapping.getSection().getFieldGroups()) {
            if ("STICKY".equals(fieldGroup.getDividerType()) && fieldGroup.getProperties() != null && fieldGroup.getProperties().getAlignment() != null && position.equals(fieldGroup.getProperties().getAlignment().getPosition())) {
                return fieldGroup.getProperties().getAlignment().isDividerVisible();
            }
        }
        return true;
    }

    private void addBottomButtonView(TemplateData.SectionMapping sectionMapping, LinearLayout bottomContainer){
        viewInflator.addBottomView(bottomContainer,
                sectionMapping,
                getBottomButtonHandler(sectionMapping.getSectionType()),
                new GenericBottomViewBindingHandler(lifecycleOwner));
    }
    private void addBottomStickyViews(TemplateData.SectionMapping sectionMapping, LinearLayout bottomContainer){
        List<TemplateData.FieldGroup> sectionFieldGroups = getStickyFieldGroups(sectionMapping, "BOTTOM");
        if(!sectionFieldGroups.isEmpty())
            viewInflator.addBottomStickyViews(bottomContainer, sectionFieldGroups, "BOTTOM", getDividerVisibility(sectionMapping, "BOTTOM"));
    }

    /**
     * A group qualifies only with dividerType STICKY, non-null properties and alignment, and a
     * position that exactly equals the argument (case-sensitive). A sticky group without an
     * alignment lands in neither the TOP nor the BOTTOM list, and template order is kept.
     */
    private List<TemplateData.FieldGroup> getStickyFieldGroups(TemplateData.SectionMapping sectionMapping, String position) {
        List<TemplateData.FieldGroup> filteredFieldGroups = new ArrayList<>();
        for (TemplateData.FieldGroup fieldGroup : sectionMapping.getSection().getFieldGroups()) {
            if ("STICKY".equals(fieldGroup.getDividerType()) && fieldGroup.getProperties() != null && fieldGroup.getProperties().getAlignment() != null && position.equals(fieldGroup.getProperties().getAlignment().getPosition())) {
                filteredFieldGroups.add(fieldGroup);
            }
        }
        return filteredFieldGroups;
    }


    /**
     * Nothing happens unless setFloatingView was called. Any group with dividerType FLOATING is
     * taken, and its alignment is not checked.
     */
    private void addFloatingViews(TemplateData.SectionMapping sectionMapping, LinearLayout bottomContainerView) {
        if(floatingView == null)
            return;
        List<TemplateData.FieldGroup> sectionFieldGroups = new ArrayList<>();
        for (TemplateData.FieldGroup fieldGroup : sectionMapping.getSection().getFieldGroups()) {
            if ("FLOATING".equals(fieldGroup.getDividerType())) {
                sectionFieldGroups.add(fieldGroup);
            }
        }
        if(!sectionFieldGroups.isEmpty()){
            viewInflator.addFloatingViews(floatingView, sectionFieldGroups, bottomContainerView);
        }
    }

    /**
     * The body is built before the container is cleared. removeAllViews also drops the top sticky
     * views and any bottom container from an earlier render that lived in containerView.
     * Permission data is published after the new view is attached.
     */
    private void prepareAndAttachSectionView(TemplateData.SectionMapping sectionMapping){
        View fullScreenView = viewInflator.getSectionContainerView(sectionMapping);
        LinearLayout sectionContainer = fullScreenView.findViewById(R.id.section_container);
        viewInflator.addFieldGroupsToSectionContainer(sectionMapping.getSection().getFieldGroups(), sectionContainer);
        containerView.removeAllViews();
        setContainerViewBackground(containerView);
        containerView.addView(fullScreenView);
        sectionViewModel.getSectionLiveData().setPermissionLiveData(sectionMapping.getPermissionData());
    }

    /**
     * Passes each view model whose type has a registered handler to that handler together with the
     * section view model.
     */
    private void observeNativeComponentVM() {
        List<BaseComponentVM> baseComponentVMS = sectionViewModel.getBaseComponentVMS();
        for (BaseComponentVM baseComponentVM : baseComponentVMS) {
            if (ncVMHandlerMap.containsKey(baseComponentVM.getSectionComponentData().getType()))
                ncVMHandlerMap.get(baseComponentVM.getSectionComponentData().getType()).handleVM(baseComponentVM, sectionViewModel);
        }
    }

    /**
     * The parameter differs from the field only in letter case. putAll runs last, so a caller
     * handler with the same type key replaces the built-in one.
     */
    private void registerNativeComponentVM(Map<String, NativeComponentVMHandler<?, ?>> ncVmHandlerMap) {
        ncVMHandlerMap.put("CHECKBOX", new CheckBoxHandler(lifecycleOwner, context));
        ncVMHandlerMap.put("RICH_CHECKBOX", new RichCheckBoxHandler(lifecycleOwner, context));
        ncVMHandlerMap.put("DATE", new DateHandler(lifecycleOwner));
        ncVMHandlerMap.put("DISCLAIMER", new DisclaimerWidgetHandler(lifecycleOwner));
        ncVMHandlerMap.put("DOCUMENT_NO_FIELD", new DocumentNumberFieldHandler(lifecycleOwner));
        ncVMHandlerMap.put("FORM_V2", new FormV2WidgetHandler(lifecycleOwner));
        ncVMHandlerMap.put("DATE_V2", new DateV2WidgetHandler(lifecycleOwner));
        ncVMHandlerMap.put("DROPDOWN_V2", new DropDownV2WidgetHandler(lifecycleOwner));
        if(ncVmHandlerMap != null)
            ncVMHandlerMap.putAll(ncVmHandlerMap);
    }

    /**
     * The colour is resolved from the theme's windowBackground attribute on every render.
     */
    private void setContainerViewBackground(ViewGroup parentLayout) {
        parentLayout.setBackgroundColor(Util.getColorFromAttr(context, android.R.attr.windowBackground));
    }

    /**
     * Three review and insurance-detail types get the sticky-checkbox inflator. The product and
     * plan selection types keep the generic inflator but with a white field-group background, and
     * every other type gets the plain generic inflator. Switching on a null sectionType throws a
     * NullPointerException.
     */
    private ISectionViewInflator getViewInflator(String sectionType, String sectionId) {
        ISectionViewInflator viewInflator = new GenericSectionViewInflator(context, sectionViewModel, component, lifecycleOwner, sectionId, fieldPaddingRegistry);
        switch (sectionType){
            case "REVIEW_AND_BUY":
            case "DOMESTIC_INSURANCE_DETAILS":
            case "COVID_INSURANCE_DETAILS":
                viewInflator = new StickyCheckBoxSectionViewInflator(context, sectionViewModel, component, lifecycleOwner, sectionId, fieldPaddingRegistry);
                break;
            case "PRODUCT_SELECTION_V2":
            case "SELECT_PLAN":
            case "HEALTH_DEDUCTIBLE_SELECTION_SECTION":
            case "HEALTH_PRODUCT_SELECTION":
            case "THIRD_PARTY_PRODUCT_SELECTION":
            case "PRODUCT_SELECTION":
            case "COMPREHENSIVE_LIFE_PRODUCT_SELECTION":
            case "COMPREHENSIVE_PRODUCT_SELECTION":
                viewInflator.setFieldGroupContainerBackgroundColor("WHITE");

        }
        return viewInflator;
    }

    /**
     * Returns a new GenericBottomButtonHandler built with the current lifecycle owner for every
     * section type.
     */
    private SectionHandler getBottomButtonHandler(String sectionType) {
        GenericBottomButtonHandler bottomButtonHandler = new GenericBottomButtonHandler(lifecycleOwner);
        if ("REVIEW_AND_BUY".equals(sectionType)) {
            bottomButtonHandler = new GenericBottomButtonHandler(lifecycleOwner);
        }
        return bottomButtonHandler;
    }

    /**
     * Must be called before a mapping is rendered; otherwise the bottom container is added to
     * containerView.
     */
    public void setBottomView(ViewGroup bottomContainerView) {
        this.bottomView = bottomContainerView;
    }

    /**
     * Floating groups are skipped for any render that happens while this is unset.
     */
    public void setFloatingView(ViewGroup floatingView) {
        this.floatingView = floatingView;
    }
}
