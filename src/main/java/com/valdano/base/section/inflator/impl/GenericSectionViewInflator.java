/*
 * Builds the Android view tree for one templated form section: it creates the section container,
 * fills it with field groups and their field views, and adds sticky, floating and bottom-button
 * areas around it. Each field view and its component view model come from the shared component
 * factory. The view models are gathered in baseComponentVMS and, with a map from each field-group
 * view model to its fields' view models, handed to SectionViewModel. Field padding comes from
 * FieldPaddingRegistry and is trimmed by the field's position, its stacking direction and whether
 * a card is open. Layout-change listeners keep the section container's padding in step with the
 * heights of the sticky, floating and bottom areas, so getSectionContainerView must run before
 * those areas are laid out.
 */
package com.valdano.base.section.inflator.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.base.section.R;
import com.valdano.base.section.SectionViewModel;
import com.valdano.base.section.databinding.LineSeperatorBinding;
import com.valdano.base.section.databinding.SectionFieldGroupContainerBinding;
import com.valdano.base.section.databinding.SectionFieldGroupContainerCardBinding;
import com.valdano.base.section.databinding.SectionStickyFieldContainerBinding;
import com.valdano.base.section.handler.SectionHandler;
import com.valdano.base.section.inflator.ISectionViewInflator;
import com.valdano.base.section.model.CollapsibleData;
import com.valdano.base.section.model.HorizontalStackingData;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.TemplateData;
import com.valdano.base.section.utils.FieldPaddingRegistry;
import com.valdano.base.section.utils.SectionUtils;
import com.valdano.base.section.viewFactory.FloatingViewFactory;
import com.valdano.base.section.viewFactory.ISectionBottomButtonFactory;
import com.valdano.base.section.viewFactory.SectionBottomButtonFactory;
import com.valdano.base.section.viewFactory.SectionBottomButtonV2Factory;
import com.valdano.base.section.viewFactory.SectionBottomViewFactory;
import com.valdano.base.section.viewFactory.SectionContainerViewFactory;
import com.valdano.base.section.viewModel.BaseFieldGroupVM;
import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.base.ui.util.Util;
import com.valdano.base.widget.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import obsavex.util.NCUtils;
import obsavex.view.divider.DividerVisitorImp;
import obsavex.viewmodel.BaseComponentVM;

/**
 * Holds build state between calls, such as the open card, the first-group flag and the collected
 * view models, so the order of calls on one instance matters.
 */
@SuppressWarnings("rawtypes")
public class GenericSectionViewInflator implements ISectionViewInflator {


    private Context context;
    private Component<SectionComponentData, Pair<View, BaseComponentVM>> component;
    private LifecycleOwner lifecycleOwner;
    private SectionBottomViewFactory sectionBottomViewFactory;
    private String sectionFieldGroupContainerBackgroundColor;
    /**
     * Set by getSectionContainerView. Every padding update writes to it, so it must be assigned
     * before any of the layout listeners fire.
     */
    private View sectionContainerView;
    /**
     * The card view currently open for nesting. It is set when a CARD or CARD_V2 group is built
     * and kept while later groups with a divider other than NONE are nested in it. A NONE group
     * clears it, and so does the end of addFieldGroupsToSectionContainer. While it is set,
     * vertical field padding is halved on both top and bottom.
     */
    private View cardSectionFieldGroupContainerView;
    private SectionViewModel sectionViewModel;
    /**
     * Measured height in pixels of the last floating container. It is added to the bottom padding
     * of a scrollable section and stays 0 when no floating view exists or the section is not
     * scrollable.
     */
    private int floatingViewHeight = 0;
    /**
     * Accumulates the view models of every field built by this instance (in-flow, sticky, floating
     * and bottom button). The whole list is passed to initializeComponentVM each time, not just
     * the newly added part.
     */
    protected List<BaseComponentVM> baseComponentVMS;
    /**
     * Maps each field-group view model to the view models of its fields. Keys are fresh objects
     * from getFieldGroupVM, so each group adds its own entry.
     */
    private Map<BaseFieldGroupVM,List<BaseComponentVM>> fieldGroupVMComponentVMListMap;
    /**
     * True only while the first group of a pass is being built. When it is false, groups with
     * divider NONE or STICKY get top padding 0 on their fields.
     */
    private boolean isFirstFieldGroup = true;
    private String sectionId;
    FieldPaddingRegistry fieldPaddingRegistry;
    /**
     * Screen density used to turn registry padding in dp into pixels, e.g. 12 dp at density 2.5
     * gives 30 px.
     */
    float density;

    /**
     * Computes density once and resets the collapsible-card state in the view model to null, so no
     * previously stored group id matches a group built here.
     */
    public GenericSectionViewInflator(Context context,
                                      SectionViewModel sectionViewModel, Component<SectionComponentData, Pair<View, BaseComponentVM>> component,
                                      LifecycleOwner lifecycleOwner, String sectionId, FieldPaddingRegistry fieldPaddingRegistry) {
        this.sectionBottomViewFactory = new SectionBottomViewFactory(context);
        this.sectionViewModel = sectionViewModel;
        this.context = context;
        this.component = component;
        this.lifecycleOwner = lifecycleOwner;
        this.baseComponentVMS = new ArrayList<>();
        this.fieldGroupVMComponentVMListMap = new HashMap<>();
        this.fieldPaddingRegistry = fieldPaddingRegistry;
        density = context.getResources().getDisplayMetrics().density;
        this.sectionId = sectionId;
        sectionViewModel.setCollapsibleCardState(null);
    }

    /**
     * Chooses between two bottom areas. A bottom-button field group is built when the template has
     * no bottom title and has a V1 or V2 bottom button. Otherwise a title view is built when a
     * title with title data exists. If neither holds, nothing is added. In the title case the
     * handlers receive the progress button and the binding.
     */
    @Override
    public void addBottomView(ViewGroup bottomButtonContainer, TemplateData.SectionMapping sectionMappingDto, SectionHandler bottomButtonHandler, SectionHandler bottomButtonVMHandler) {
        if(containsBottomButton(sectionMappingDto)){
            addBottomFieldGroup(bottomButtonContainer,sectionMappingDto,bottomButtonHandler,bottomButtonVMHandler);
        }else if(sectionMappingDto.getBottomButtonTitle() != null && sectionMappingDto.getBottomButtonTitle().getTitleData() != null) {
            Pair<ViewDataBinding,ProgressButton> titleView = sectionBottomViewFactory.create(sectionMappingDto.getSectionType(),sectionMappingDto.getBottomButtonTitle().getTitleData());
            bottomButtonContainer.addView(titleView.first.getRoot());
            // Runs on every layout of the container, so the section's bottom padding follows later
            // changes in the area's height.
            bottomButtonContainer.addOnLayoutChangeListener((view, l, t, r, b, oldL, oldT, oldR, oldB) -> setSectionBottomPadding(view));
            bottomButtonHandler.handle(titleView.second,sectionViewModel);
            bottomButtonVMHandler.handle(titleView.first,sectionViewModel);
        }
    }

    /**
     * True only when bottomButtonTitle is null and a V1 or V2 bottom button is set.
     * addBottomFieldGroup later prefers V2 when both are set.
     */
    private boolean containsBottomButton(TemplateData.SectionMapping sectionMappingDto) {
        return isSectionContainsBottomButtonFieldGroup(sectionMappingDto) && (sectionMappingDto.getBottomButton() != null || sectionMappingDto.getBottomButtonV2() != null);
    }

    /**
     * Creates the container view for the section type and stores it in sectionContainerView, which
     * isParentScrollable and all padding updates read.
     */
    @Override
    public View getSectionContainerView(TemplateData.SectionMapping sectionMappingDto) {
        SectionContainerViewFactory sectionContainerViewFactory = new SectionContainerViewFactory(context);
        sectionContainerView = sectionContainerViewFactory.create(sectionMappingDto.getSectionType());
        return sectionContainerView;
    }

    /**
     * Builds one view per field through the component factory and adds the views to the given
     * parent in template order. Returns a new list of their view models, which callers merge into
     * the field of the same name. A null from the factory skips that field, but the index still
     * counts: with three fields and the middle one null, the last one still gets last-position
     * padding.
     */
    public List<BaseComponentVM> addFieldsToFieldGroupContainer(TemplateData.FieldGroup fieldGroup, ViewGroup fieldContainerParent, Boolean isEquallyDivided, Boolean hasHorizontalStacking) {
        List<SectionComponentData> fieldData = fieldGroup.getFields();
        List<BaseComponentVM> baseComponentVMS = new ArrayList<>();

        for(int index = 0; index < fieldData.size(); index++) {
            SectionComponentData data = fieldData.get(index);

            Pair<View, BaseComponentVM> field = component.create(data);

            if(field == null) continue;

            // Padding is applied only to field types the registry knows. Other fields keep
            // whatever padding their own view carries.
            FieldPaddingRegistry.FieldPadding padding = fieldPaddingRegistry.getFieldPadding(data.getType());

            if(padding != null) {
                padding = getFieldPadding(index, padding, fieldData.size(), hasHorizontalStacking,fieldGroup.getDividerType());
                // Registry values are in dp. Each side is multiplied by density and truncated to
                // int.
                field.first.setPadding((int)(padding.getLeft()*density), (int)( padding.getTop()*density), (int)(padding.getRight()*density), (int) ( padding.getBottom()*density));
            }
            // DIVIDE stacking: width 0 with weight 1 gives each field an equal share of the
            // horizontal row, e.g. three fields in 300 px get 100 px each.
            if(Boolean.TRUE.equals(isEquallyDivided)){
                View rootView = field.first.getRootView();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                rootView.setLayoutParams(layoutParams);
            }

            fieldContainerParent.addView(field.first);

            baseComponentVMS.add(field.second);

        }

        return baseComponentVMS;

    }

    /**
     * Dispatches on stacking. Horizontal stacking halves only the side padding, while vertical
     * stacking trims top and bottom by position.
     */
    protected FieldPaddingRegistry.FieldPadding getFieldPadding(int index, FieldPaddingRegistry.FieldPadding padding, int size, Boolean hasHorizontalStacking,String dividerType) {
        return Boolean.TRUE.equals(hasHorizontalStacking)? getHorizontalFieldPadding(padding,dividerType) : getVerticalFieldPadding(index,padding,size,dividerType);
    }

    /**
     * Returns a new FieldPadding built from the registry one, and only that new object is changed.
     * Inside an open card every field gets half top and half bottom padding. Otherwise, with more
     * than one field, the first halves its bottom, the last halves its top, and the middle ones
     * halve both, so two neighbours add up to one full gap: top 16 and bottom 16 give 8 + 8
     * between them. A single field keeps full padding.
     */
    private FieldPaddingRegistry.FieldPadding getVerticalFieldPadding(int index, FieldPaddingRegistry.FieldPadding padding, int size, String dividerType) {
        FieldPaddingRegistry.FieldPadding returnPadding = new FieldPaddingRegistry.FieldPadding(padding);
        if (cardSectionFieldGroupContainerView!=null){
            returnPadding.setBottom(returnPadding.getBottom()/2);
            returnPadding.setTop(returnPadding.getTop()/2);
            return returnPadding;
        }
        if(size > 1) {
            if( index == 0 ) {
                returnPadding.setBottom(returnPadding.getBottom()/2);
            }else if( index == size - 1) {
                returnPadding.setTop(returnPadding.getTop()/2);
            }else {
                returnPadding.setBottom(returnPadding.getBottom()/2);
                returnPadding.setTop(returnPadding.getTop()/2);
            }
        }
        // Outside the first group of a pass, NONE and STICKY groups set every field's top padding
        // to 0. The card branch above returns before this check.
        if(("NONE".equals(dividerType) || "STICKY".equals(dividerType)) && !isFirstFieldGroup){
            returnPadding.setTop(0);
        }
            return returnPadding;
    }
    /**
     * Halves left and right so two neighbouring horizontal fields share one full gap, e.g. 16 dp
     * sides become 8 dp each. Top and bottom stay as registered unless the NONE/STICKY rule below
     * applies.
     */
    private FieldPaddingRegistry.FieldPadding getHorizontalFieldPadding(FieldPaddingRegistry.FieldPadding padding, String dividerType) {
        FieldPaddingRegistry.FieldPadding returnPadding = new FieldPaddingRegistry.FieldPadding(padding);
        returnPadding.setRight(returnPadding.getRight()/2);
        returnPadding.setLeft(returnPadding.getLeft()/2);
        if(("NONE".equals(dividerType) || "STICKY".equals(dividerType)) && !isFirstFieldGroup){
            returnPadding.setTop(0);
        }
        return returnPadding;
    }


    /**
     * Builds the in-flow field groups in order and skips groups with divider BOTTOM, FLOATING or
     * STICKY. For each remaining group it creates the group view model and container, adds the
     * fields, adds a divider from the second position on and merges the view models. It then
     * attaches either the group itself or the card the group is nested in. At the end, all
     * collected view models and the group map are sent to the view model.
     */
    @Override
    public void addFieldGroupsToSectionContainer(List<TemplateData.FieldGroup> fieldGroupsData, ViewGroup sectionFieldGroupContainer) {
        TemplateData.FieldGroup fieldGroup;
        for(int index = 0 ; index < fieldGroupsData.size() ; index++){
            // Set before the skip check. If the first group is skipped, no later group counts as
            // first, so later NONE/STICKY groups lose their fields' top padding.
            isFirstFieldGroup = index == 0;
            fieldGroup = fieldGroupsData.get(index);
            if("BOTTOM".equals(fieldGroup.getDividerType()) || "FLOATING".equals(fieldGroup.getDividerType()) || "STICKY".equals(fieldGroup.getDividerType())){
                continue;
            }

            BaseFieldGroupVM fieldGroupVM = getFieldGroupVM( fieldGroup);
            View sectionFieldGroupContainerView = getSectionFieldGroupContainerView(fieldGroup);

            List<BaseComponentVM> componentVMList = setUpFieldGroup(fieldGroup, sectionFieldGroupContainerView, fieldGroupVM);

            // The test uses the template index, so the group at index 0 never gets a divider,
            // while a group that follows skipped groups still does.
            if (index > 0) addDividerToFieldGroup(fieldGroup, sectionFieldGroupContainerView);

            baseComponentVMS.addAll(componentVMList);

            View viewToBeAdded ;

            // A non-card group built while a card is open goes inside the card's inner container,
            // and the card itself is what gets attached. A card group is attached directly.
            if(cardSectionFieldGroupContainerView!=null && !"CARD".equals(fieldGroup.getDividerType()) && !"CARD_V2".equals(fieldGroup.getDividerType())){
                ViewGroup linearLayout = cardSectionFieldGroupContainerView.findViewById(R.id.ll_section_field_group_container);
                linearLayout.addView(sectionFieldGroupContainerView);
                viewToBeAdded = cardSectionFieldGroupContainerView;
            }else { viewToBeAdded = sectionFieldGroupContainerView; }

            // The card may already sit in sectionFieldGroupContainer from an earlier group, and
            // addView throws IllegalStateException for a child that already has a parent.
            // Detaching it first also moves the card to the end of the container.
            if(viewToBeAdded.getParent()!=null){
                ((ViewGroup) viewToBeAdded.getParent()).removeView(viewToBeAdded);
            }

            // Action setup runs before collapsible setup. When the group starts closed and has an
            // icon type, handleCollapsibleCardButtonVisibility can then hide the action button
            // made visible here.
            handleFieldGroupLevelAction(fieldGroup,sectionFieldGroupContainerView);
            addCollapsibleProperty(fieldGroup,fieldGroupVM,componentVMList,sectionFieldGroupContainerView);

            sectionFieldGroupContainer.addView(viewToBeAdded);

        }
        // The card only spans in-flow groups, so sticky and floating fields do not get card padding.
        cardSectionFieldGroupContainerView = null;
        initComponentVM(true);
    }

    /**
     * Resolves the field parent for the stacking style, adds the fields, ties the group's
     * visibility to the group view model's hidden flag and records the group in
     * fieldGroupVMComponentVMListMap. Used for in-flow and sticky groups alike.
     */
    private List<BaseComponentVM> setUpFieldGroup(TemplateData.FieldGroup fieldGroup, View sectionFieldGroupContainerView, BaseFieldGroupVM fieldGroupVM) {
        Pair<ViewGroup, Boolean> pair= getFieldGroupParentViewPair(fieldGroup, sectionFieldGroupContainerView);

        ViewGroup parent = pair.first;

        // Same condition as in getFieldGroupParentViewPair. It selects horizontal or vertical
        // padding, while the pair's Boolean turns on equal-width layout only for DIVIDE.
        boolean hasHorizontalStacking =fieldGroup.getProperties()!=null && fieldGroup.getProperties().getHorizontalStackingData()!=null && fieldGroup.getProperties().getHorizontalStackingData().getHorizontalStackingAllowed();

        List<BaseComponentVM> componentVMList = addFieldsToFieldGroupContainer(fieldGroup,parent, pair.second, hasHorizontalStacking);
        observeFieldGroupVM(fieldGroupVM,sectionFieldGroupContainerView.findViewById(R.id.ll_section_field_group_container_parent));
        fieldGroupVMComponentVMListMap.put(fieldGroupVM,componentVMList);
        return componentVMList;
    }

    /**
     * Picks which container of the group layout receives the fields and makes it visible. Without
     * horizontal stacking it is the vertical container. With stacking, SCROLL, CENTER and any
     * unknown style use the horizontal scroll row, WRAP uses the fl_ container and DIVIDE uses the
     * plain horizontal row. The returned Boolean is true only for DIVIDE.
     */
    private Pair<ViewGroup,Boolean> getFieldGroupParentViewPair(TemplateData.FieldGroup fieldGroup, View sectionFieldGroupContainerView) {
        ViewGroup parent;
        boolean isHorizontal  = false;

        if(fieldGroup.getProperties()!=null && fieldGroup.getProperties().getHorizontalStackingData()!=null && fieldGroup.getProperties().getHorizontalStackingData().getHorizontalStackingAllowed()){
           String horizontalStackingStyle= getHorizontalStackStyle(fieldGroup.getProperties().getHorizontalStackingData());
              switch (horizontalStackingStyle){
                case "SCROLL":
                    parent = sectionFieldGroupContainerView.findViewById(R.id.ll_section_field_group_container_horizontal_scroll);
                    break;
                // fillViewport stretches the row to the scroll view's width, so center gravity
                // centers fields that fit, while wider content still scrolls.
                case "CENTER":
                    ((HorizontalScrollView)sectionFieldGroupContainerView.findViewById(R.id.horizontal_scroll_view)).setFillViewport(true);
                    parent = sectionFieldGroupContainerView.findViewById(R.id.ll_section_field_group_container_horizontal_scroll);
                    ((LinearLayout)parent).setGravity(Gravity.CENTER_HORIZONTAL);
                    break;
                case "WRAP":
                    parent = sectionFieldGroupContainerView.findViewById(R.id.fl_section_field_group_container_horizontal);
                    break;
                case "DIVIDE":
                    isHorizontal = true;
                    parent = sectionFieldGroupContainerView.findViewById(R.id.ll_section_field_group_container_horizontal);
                    break;
                default:
                    parent = sectionFieldGroupContainerView.findViewById(R.id.ll_section_field_group_container_horizontal_scroll);
            }
        } else {
             parent =  sectionFieldGroupContainerView.findViewById(R.id.ll_section_field_group_container);
        }
        parent.setVisibility(View.VISIBLE);

        return new Pair<>(parent,isHorizontal);
    }

    /**
     * A missing stacking style falls back to SCROLL.
     */
    private String getHorizontalStackStyle(HorizontalStackingData horizontalStackingData) {
        if(horizontalStackingData.getStackingStyle()!=null){
            return horizontalStackingData.getStackingStyle();
        }
        return "SCROLL";
    }


    /**
     * Only groups with a collapsible property for their divider type get validation wiring in the
     * view model and the open/close behaviour.
     */
    private void addCollapsibleProperty(TemplateData.FieldGroup fieldGroup,BaseFieldGroupVM fieldGroupVM, List<BaseComponentVM> componentVMList, View sectionFieldGroupContainerView) {
        if(fieldGroup.getProperties()!=null && fieldGroup.getProperties().getCollapsibleProperty(fieldGroup.getDividerType())!= null){
            sectionViewModel.initFieldGroupValidation(fieldGroupVM,componentVMList);
            handleCollapsibleCardState(fieldGroup,sectionFieldGroupContainerView,fieldGroupVM);
        }
    }

    /**
     * Inflates the container for a group and updates the open-card state. CARD and CARD_V2 inflate
     * the card layout and become the open card. Any other group except NONE, while a card is open,
     * gets the plain layout with an 8 dp top margin on its line container and no section-level
     * color, and stays nested. Otherwise the plain layout gets the section color and the open card
     * is cleared.
     */
    private View getSectionFieldGroupContainerView(TemplateData.FieldGroup fieldGroup) {
        View sectionFieldGroupContainerView;
        if("CARD".equals(fieldGroup.getDividerType()) || "CARD_V2".equals(fieldGroup.getDividerType())){
            sectionFieldGroupContainerView = LayoutInflater.from(context).inflate(R.layout.section_field_group_container_card, null, false);
            decorateFieldGroupViewCard(fieldGroup,sectionFieldGroupContainerView);
            cardSectionFieldGroupContainerView=sectionFieldGroupContainerView;
            setFieldGroupContainerBackground(sectionFieldGroupContainerView, fieldGroup, null);
        }else{
            if(!"NONE".equals(fieldGroup.getDividerType()) && cardSectionFieldGroupContainerView !=null){
                //if field Group is nested inside some divider Type
                    sectionFieldGroupContainerView = LayoutInflater.from(context).inflate(R.layout.section_field_group_container, null, false);
                    decorateFieldGroupView(fieldGroup,sectionFieldGroupContainerView);
                    ViewGroup.MarginLayoutParams marginLayoutParams= (ViewGroup.MarginLayoutParams) sectionFieldGroupContainerView.findViewById(R.id.fl_line_container).getLayoutParams();
                    marginLayoutParams.topMargin= Util.convertDpToPixels(8,context);
                    setFieldGroupContainerBackground(sectionFieldGroupContainerView, fieldGroup, null);
            }else {
                sectionFieldGroupContainerView = LayoutInflater.from(context).inflate(R.layout.section_field_group_container, null, false);
                decorateFieldGroupView(fieldGroup, sectionFieldGroupContainerView);
                setFieldGroupContainerBackground(sectionFieldGroupContainerView, fieldGroup, sectionFieldGroupContainerBackgroundColor);
                cardSectionFieldGroupContainerView = null;
            }
        }
        return sectionFieldGroupContainerView;
    }

    /**
     * A styling property on the group wins and also carries the outline flag. bgColor is used only
     * when the group has no styling property. A color code of 0 leaves the background as it is.
     * The outline drawable goes on the inner parent view, and only for CARD and CARD_V2 groups.
     */
    public void setFieldGroupContainerBackground(View view, TemplateData.FieldGroup fieldGroup, String bgColor) {
        if (view != null) {
            int colorCode = 0;
            boolean shouldShowOutlineBorder = false;
            if (fieldGroup.getProperties() != null && fieldGroup.getProperties().getStylingProperty() != null) {
                colorCode = NCUtils.getColorFromEnum(fieldGroup.getProperties().getStylingProperty().getBackgroundColor(),context);
                shouldShowOutlineBorder = fieldGroup.getProperties().getStylingProperty().getShowOutlineBorder();
            }else if(bgColor!=null){
                colorCode = NCUtils.getColorFromEnum(bgColor,context);
            }
            if (0 != colorCode) {
                view.setBackgroundColor(colorCode);
            }
            if(shouldShowOutlineBorder && ("CARD".equals(fieldGroup.getDividerType()) || "CARD_V2".equals(fieldGroup.getDividerType()) )){
                View fieldGroupContainerParent = view.findViewById(R.id.ll_section_field_group_container_parent);
                fieldGroupContainerParent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_outline_border_section_view));
            }
        }
    }

    /**
     * Stores the section-level color used for groups outside a card and for sticky groups. It must
     * be set before those groups are built to take effect.
     */
    @Override
    public void setFieldGroupContainerBackgroundColor(String bgColor) {
        this.sectionFieldGroupContainerBackgroundColor = bgColor;
    }

    /**
     * Shows the group's text button. On click, it passes the group action to the view model and
     * sends an analytics event. Groups without an action are left untouched.
     */
    private void handleFieldGroupLevelAction(TemplateData.FieldGroup fieldGroup, View sectionFieldGroupContainerView) {
        if(fieldGroup.getAction()==null) {
            return;
        }

        TextView collapsibleCardTextbuttonAction  = sectionFieldGroupContainerView.findViewById(R.id.collaspeTextButton);
        collapsibleCardTextbuttonAction.setVisibility(View.VISIBLE);

        collapsibleCardTextbuttonAction.setOnClickListener(view -> {
            sectionViewModel.handleAction(fieldGroup.getAction(),null);
            sendFieldGroupActionClickedEvent(fieldGroup.getActionButtonText(),fieldGroup.getId(),fieldGroup.getAction().getType());
        });
    }


    /**
     * Wires one collapsible group. The field parent starts hidden with the closed icon. Each time
     * the view model's expand id changes, a value equal to this group's id flips the group between
     * open and closed. Any other value, null included, closes it, so opening one group closes the
     * others. A header click posts this group's id. expandedByDefault posts it at once, which the
     * observer treats as a request to open.
     */
    private void handleCollapsibleCardState(TemplateData.FieldGroup fieldGroup, View sectionFieldGroupContainerView, BaseFieldGroupVM fieldGroupVM) {
        CollapsibleData collapsibleProperty=fieldGroup.getProperties().getCollapsibleProperty(fieldGroup.getDividerType());
        LinearLayout collapsibleCardHeader  = sectionFieldGroupContainerView.findViewById(R.id.collapsible_card_header);
        ImageView collapsibleCardIcon  = sectionFieldGroupContainerView.findViewById(R.id.collapsible_card_icon);
        TextView collapsibleCardTextbuttonAction  = sectionFieldGroupContainerView.findViewById(R.id.collaspeTextButton);
        // Resolves the same field parent that setUpFieldGroup filled. This call makes it visible
        // again before it is hidden below.
        ViewGroup viewGroupField = getFieldGroupParentViewPair(fieldGroup, sectionFieldGroupContainerView).first;
        // A back press for this section clears openedOnce, so the validation icon stays off until
        // the group is opened again.
        sectionViewModel.getSectionLiveData().getSectionBackPress().observe(lifecycleOwner, backId -> {
            if(sectionId.equals(backId)){
                collapsibleProperty.setOpenedOnce(false);
            }
        });
        // Validity changes redraw the icon only while the group is closed. An open group shows no
        // validation icon.
        fieldGroupVM.getValid().observe(lifecycleOwner, isValid -> {
            if(viewGroupField.getVisibility() == View.GONE){
                setUpCollapsibleCardIcon(collapsibleCardIcon,collapsibleCardTextbuttonAction,fieldGroup,false, fieldGroupVM);
            }
        });

        sectionViewModel.getSectionLiveData().getExpandCollapsibleCard().observe(lifecycleOwner, s -> {
            if(s!= null && s.equals(fieldGroup.getId())){
                if(viewGroupField.getVisibility() == View.VISIBLE){
                    viewGroupField.setVisibility(View.GONE);
                    setUpCollapsibleCardIcon(collapsibleCardIcon,collapsibleCardTextbuttonAction,fieldGroup,false, fieldGroupVM);
                }else{
                    viewGroupField.setVisibility(View.VISIBLE);
                    setUpCollapsibleCardIcon(collapsibleCardIcon,collapsibleCardTextbuttonAction,fieldGroup,true, fieldGroupVM);
                    // Marks the group as opened, which setCollapsibleCardValidationIcon requires
                    // before it shows a check or error icon.
                    collapsibleProperty.setOpenedOnce(true);
                }
            }else {
                viewGroupField.setVisibility(View.GONE);
                setUpCollapsibleCardIcon(collapsibleCardIcon,collapsibleCardTextbuttonAction,fieldGroup,false, fieldGroupVM);
            }
        });

        collapsibleCardHeader.setOnClickListener(view -> sectionViewModel.setCollapsibleCardState(fieldGroup.getId()));

        // Hidden before the expand-by-default check, so a group without that flag starts closed.
        viewGroupField.setVisibility(View.GONE);
        setUpCollapsibleCardIcon(collapsibleCardIcon,collapsibleCardTextbuttonAction,fieldGroup,false, fieldGroupVM);


        if(collapsibleProperty!=null && collapsibleProperty.getExpandedByDefault()){
            sectionViewModel.setCollapsibleCardState(fieldGroup.getId());
        }
    }

    /**
     * Draws the header icon for the open or closed state. With icon type PLUS, the icon is hidden
     * when open and shown as a purple plus when closed. Any other non-empty type uses a down arrow
     * turned 180 degrees when open. When closed, the validation icon may replace either one. An
     * empty icon type returns early and leaves the icon and action button unchanged.
     */
    private void setUpCollapsibleCardIcon(ImageView collapsibleCardIcon,TextView collapsibleCardTextbuttonAction, TemplateData.FieldGroup fieldGroup, boolean isExpanded, BaseFieldGroupVM fieldGroupVM) {
        CollapsibleData collapsibleProperty=fieldGroup.getProperties().getCollapsibleProperty(fieldGroup.getDividerType());
        if(fieldGroup.getProperties() == null || collapsibleProperty == null || TextUtils.isEmpty(collapsibleProperty.getIconType())) {
            return;
        }
        if ("PLUS".equals(collapsibleProperty.getIconType())) {
            if(isExpanded){
                collapsibleCardIcon.setVisibility(View.GONE);
            }else{
                collapsibleCardIcon.setVisibility(View.VISIBLE);
                collapsibleCardIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add_circle_outline));
                collapsibleCardIcon.setColorFilter(ContextCompat.getColor(context, R.color.icon_purple));
                setCollapsibleCardValidationIcon(collapsibleCardIcon,fieldGroupVM,fieldGroup);
            }
        } else{
            collapsibleCardIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.outline_keyboard_arrow_down));
            // Clears any tint left from the validation icon.
            collapsibleCardIcon.setColorFilter(null);
            if(isExpanded){
                collapsibleCardIcon.setRotation(180f);
            }else{
                collapsibleCardIcon.setRotation(0f);
                setCollapsibleCardValidationIcon(collapsibleCardIcon, fieldGroupVM, fieldGroup);
            }
        }
        handleCollapsibleCardButtonVisibility(collapsibleCardTextbuttonAction, fieldGroup, isExpanded);
    }

    /**
     * The action button is visible only when the group has an action and is open.
     */
    private void handleCollapsibleCardButtonVisibility(TextView collapsibleCardTextbuttonAction, TemplateData.FieldGroup fieldGroup, boolean isExpanded) {
        if(fieldGroup.getAction()!=null && isExpanded){
            collapsibleCardTextbuttonAction.setVisibility(View.VISIBLE);
        }else{
            collapsibleCardTextbuttonAction.setVisibility(View.GONE);
        }
    }

    /**
     * Shows validation only when validation is required and the group has been opened once. A null
     * or false valid value then gives the red error icon, and true gives the green check.
     */
    private void setCollapsibleCardValidationIcon(ImageView collapsibleCardIcon, BaseFieldGroupVM fieldGroupVM, TemplateData.FieldGroup fieldGroup) {
        CollapsibleData collapsibleProperty=fieldGroup.getProperties().getCollapsibleProperty(fieldGroup.getDividerType());
        if (fieldGroup.getProperties() == null || collapsibleProperty == null || !Boolean.TRUE.equals(collapsibleProperty.isValidationRequired()) || !Boolean.TRUE.equals(collapsibleProperty.isOpenedOnce())) {
            return;
        }
        if (fieldGroupVM.getValid().getValue() == null || !fieldGroupVM.getValid().getValue()) {
            collapsibleCardIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.outline_error));
            collapsibleCardIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_dialog_error));
        }else{
            collapsibleCardIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.outline_check_circle));
            collapsibleCardIcon.setColorFilter(ContextCompat.getColor(context, R.color.darkGreen));
        }
    }

    /**
     * Binds the plain group layout and hands it the group data. A null binding leaves the view
     * unbound.
     */
    public void decorateFieldGroupView(TemplateData.FieldGroup fieldGroup, View sectionFieldGroupContainerView) {
        SectionFieldGroupContainerBinding binding = DataBindingUtil.bind(sectionFieldGroupContainerView);
        if (binding == null) return;
        binding.setData(fieldGroup);
    }

    /**
     * Same as decorateFieldGroupView but for the card layout's binding class.
     */
    private void decorateFieldGroupViewCard(TemplateData.FieldGroup fieldGroup, View sectionFieldGroupContainerView) {
        SectionFieldGroupContainerCardBinding binding = DataBindingUtil.bind(sectionFieldGroupContainerView);
        if (binding == null) return;
        binding.setData(fieldGroup);
    }

    /**
     * Shows the group's line container on white and lets DividerVisitorImp build the divider from
     * the divider type string. Empty, BOTTOM, CARD and CARD_V2 types get no divider.
     */
    public void addDividerToFieldGroup(TemplateData.FieldGroup fieldGroupDto, View sectionFieldGroupContainerView) {
        if(!TextUtils.isEmpty(fieldGroupDto.getDividerType()) && !"BOTTOM".equals(fieldGroupDto.getDividerType()) && !"CARD".equals(fieldGroupDto.getDividerType()) && !"CARD_V2".equals(fieldGroupDto.getDividerType()) ) {
            FrameLayout linearLayout = sectionFieldGroupContainerView.findViewById(R.id.fl_line_container);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            DividerVisitorImp dividerVisitorImp = new DividerVisitorImp();
            dividerVisitorImp.visit(dividerVisitorImp.getBenefitVisitable(context, fieldGroupDto.getDividerType(), linearLayout));
        }
    }

    /**
     * True whenever the mapping has no bottom title. Whether a bottom button exists is checked
     * separately in containsBottomButton.
     */
    public boolean isSectionContainsBottomButtonFieldGroup(TemplateData.SectionMapping sectionMappingDto) {
        return sectionMappingDto.getBottomButtonTitle() == null;
    }

    /**
     * Builds the bottom sticky area: the optional separator comes first, then the sticky groups. A
     * listener on the section's group container keeps the section's bottom padding equal to that
     * container's height. All view models collected so far are re-sent to the view model, but the
     * group map is not.
     */
    @Override
    public void addBottomStickyViews(ViewGroup sectionFieldGroupContainer, List<TemplateData.FieldGroup> stickyViewFieldGroups, String sectionType, boolean addLineSeperator) {
        SectionStickyFieldContainerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.section_sticky_field_container, null, false);
        if (addLineSeperator) {
            LineSeperatorBinding lineSeperatorBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.line_seperator, null, false);
            binding.stickyFieldsContainer.addView(lineSeperatorBinding.separator);
        }
        addFieldGroupsToStickyContainer(stickyViewFieldGroups, binding);
        sectionFieldGroupContainer.addView(binding.stickyFieldsContainer);
        sectionFieldGroupContainer.addOnLayoutChangeListener((view, l, t, r, b, oldL, oldT, oldR, oldB) -> setSectionBottomPadding(view));
        sectionViewModel.initializeComponentVM(baseComponentVMS);
    }

    /**
     * Like the bottom variant, except that the separator follows the groups and the area is pinned
     * to the top of the parent. The area's own height becomes the section's top padding on each
     * layout.
     */
    @Override
    public void addTopStickyViews(ViewGroup sectionFieldGroupContainer, List<TemplateData.FieldGroup> stickyViewFieldGroups, String sectionType, boolean addLineSeperator) {
        SectionStickyFieldContainerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.section_sticky_field_container, null, false);
        addFieldGroupsToStickyContainer(stickyViewFieldGroups,binding);
        if(addLineSeperator){
            LineSeperatorBinding lineSeperatorBinding= DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.line_seperator, null, false);
            binding.stickyFieldsContainer.addView(lineSeperatorBinding.separator);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_TOP only has effect when sectionFieldGroupContainer is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        binding.stickyFieldsContainer.addOnLayoutChangeListener((view, l, t, r, b, oldL, oldT, oldR, oldB) -> setSectionTopPadding(view));
        sectionFieldGroupContainer.addView(binding.stickyFieldsContainer, layoutParams);
        sectionViewModel.initializeComponentVM(baseComponentVMS);
    }

    /**
     * Sticky groups use the plain layout with the section color and get no divider, card, action
     * or collapsible wiring. They are stacked in list order. isFirstFieldGroup is true only for
     * the first one, so later NONE or STICKY groups lose their fields' top padding.
     */
    private void addFieldGroupsToStickyContainer( List<TemplateData.FieldGroup> stickyViewFieldGroups, SectionStickyFieldContainerBinding binding) {
        isFirstFieldGroup = true;
        for(TemplateData.FieldGroup stickyViewFieldGroup : stickyViewFieldGroups) {
            View sectionFieldGroupContainerView = LayoutInflater.from(context).inflate(R.layout.section_field_group_container, null, false);
            decorateFieldGroupView(stickyViewFieldGroup,sectionFieldGroupContainerView);
            setFieldGroupContainerBackground(sectionFieldGroupContainerView,stickyViewFieldGroup,sectionFieldGroupContainerBackgroundColor);
            BaseFieldGroupVM fieldGroupVM= getFieldGroupVM(stickyViewFieldGroup);
            List<BaseComponentVM> componentVMList = setUpFieldGroup(stickyViewFieldGroup, sectionFieldGroupContainerView, fieldGroupVM);
            baseComponentVMS.addAll(componentVMList);
            binding.stickyFieldsContainer.addView(sectionFieldGroupContainerView);
            isFirstFieldGroup = false;
        }
    }


    /**
     * For a scrollable section container, bottom padding is the area height plus
     * floatingViewHeight plus SectionUtils.getSizeInDp(8): a 160 px area and a 120 px floating
     * container give 280 px plus that value. Otherwise it is just the area height. Left and right
     * padding become 0 and top padding is kept.
     */
    public void setSectionBottomPadding(View sectionBottomFieldGroupContainer) {
        if (isParentScrollable()) {
            sectionContainerView.setPadding(0, sectionContainerView.getPaddingTop(), 0, sectionBottomFieldGroupContainer.getHeight() + floatingViewHeight + SectionUtils.INSTANCE.getSizeInDp(8, context));
        } else {
            sectionContainerView.setPadding(0, sectionContainerView.getPaddingTop(), 0, sectionBottomFieldGroupContainer.getHeight());
        }
    }

    /**
     * Sets the top padding to the sticky area's height and keeps the bottom padding. Left and
     * right padding become 0.
     */
    private void setSectionTopPadding(View topStickyViewContainer) {
            sectionContainerView.setPadding(0, topStickyViewContainer.getHeight(), 0, sectionContainerView.getPaddingBottom());
    }

    /**
     * Uses the V2 factory when bottomButtonV2 is set and the V1 factory otherwise, adds the button
     * view and runs both handlers. Any field view models the factory built are added to the shared
     * list, and the full list is re-sent to the view model.
     */
    public void addBottomFieldGroup(ViewGroup bottomButtonContainer, TemplateData.SectionMapping sectionMappingDto, SectionHandler bottomButtonHandler, SectionHandler bottomButtonVMHandler) {
        ISectionBottomButtonFactory sectionBottomButtonFactory;
        if(sectionMappingDto.getBottomButtonV2() != null){
            sectionBottomButtonFactory = new SectionBottomButtonV2Factory(context,component);
        }else {
            sectionBottomButtonFactory = new SectionBottomButtonFactory(context,component);
        }
        Pair<ViewDataBinding,ProgressButton> bottomButton = sectionBottomButtonFactory.create(sectionMappingDto);
            addViewToContainer(bottomButtonContainer, bottomButton, bottomButtonHandler);
            bottomButtonVMHandler.handle(bottomButton.first, sectionViewModel);
            if(!sectionBottomButtonFactory.getBaseComponentVMS().isEmpty()){
                baseComponentVMS.addAll(sectionBottomButtonFactory.getBaseComponentVMS());
                sectionViewModel.initializeComponentVM(baseComponentVMS);
            }
    }

    /**
     * The listener keeps the section's bottom padding equal to the button container's height.
     */
    private void addViewToContainer(ViewGroup bottomButtonContainer, Pair<ViewDataBinding,ProgressButton> bottomButton, SectionHandler bottomButtonHandler) {
        bottomButtonContainer.addView(bottomButton.first.getRoot());
        bottomButtonContainer.addOnLayoutChangeListener((view, l, t, r, b, oldL, oldT, oldR, oldB) -> setSectionBottomPadding(view));
        bottomButtonHandler.handle(bottomButton.second, sectionViewModel);
    }

    /**
     * For each floating group, the factory builds the views. When it returns a group, views and a
     * view model list, the views get padding and are added. A listener on linearLayout then
     * re-aligns the floating container from linearLayout's height on every layout, shows the
     * container and updates the scroll padding. The view model is updated only if at least one
     * group produced view models.
     */
    @Override
    public void addFloatingViews(ViewGroup floatingViewFieldGroupContainer, List<TemplateData.FieldGroup> floatingViewFieldGroups, LinearLayout linearLayout) {
        FloatingViewFactory floatingViewFactory = new FloatingViewFactory(component);
        boolean isFloatingViewCreated = false;
        for(TemplateData.FieldGroup floatingViewFieldGroup : floatingViewFieldGroups) {
            BaseFieldGroupVM fieldGroupVM= getFieldGroupVM( floatingViewFieldGroup);
            FloatingViewFactory.FloatingViewData floatingViewData = floatingViewFactory.create(floatingViewFieldGroupContainer, floatingViewFieldGroup);
            if (floatingViewData != null && floatingViewData.getFloatingViewGroup() != null && floatingViewData.getFloatingViews() != null) {
                addPaddingToFloatingView(floatingViewData,floatingViewFieldGroup);
                linearLayout.addOnLayoutChangeListener((view, l, t, r, b, oldL, oldT, oldR, oldB) -> {
                    int height = view.getHeight();
                    floatingViewFieldGroupContainer.setLayoutParams(floatingViewFactory.renderViewAlignment(floatingViewFieldGroupContainer.getLayoutParams(), floatingViewFieldGroup.getProperties(), height));
                    floatingViewFieldGroupContainer.setVisibility(View.VISIBLE);
                    checkScrollableProperty(height, floatingViewFieldGroupContainer);
                });
                observeFieldGroupVM(fieldGroupVM,floatingViewData.getFloatingViewGroup());
                // A null view model list throws NullPointerException here. Groups with an empty
                // list are not added to the map or the shared list.
                if(!Objects.requireNonNull(floatingViewData.getFloatingViewVMs()).isEmpty()) {
                    isFloatingViewCreated = true;
                    fieldGroupVMComponentVMListMap.put(fieldGroupVM,floatingViewData.getFloatingViewVMs());
                    baseComponentVMS.addAll(floatingViewData.getFloatingViewVMs());
                }
            }
        }
        initComponentVM(isFloatingViewCreated);
    }

    /**
     * Only a scrollable section gets the extra room. The container is measured with unspecified
     * size, the measured height is kept for setSectionBottomPadding, and bottom padding becomes
     * the anchor height plus that height plus SectionUtils.getSizeInDp(8).
     */
    private void checkScrollableProperty(int height, ViewGroup floatingViewFieldGroupContainer) {
        if(isParentScrollable()) {
            floatingViewFieldGroupContainer.measure(0, 0);
            floatingViewHeight = floatingViewFieldGroupContainer.getMeasuredHeight();
            sectionContainerView.setPadding(0, sectionContainerView.getPaddingTop(), 0, height + floatingViewHeight + SectionUtils.INSTANCE.getSizeInDp(8, context));
        }
    }

    /**
     * Sends all collected view models and the group-to-fields map to the view model. Does nothing
     * when the flag is false.
     */
    private void initComponentVM(boolean isFloatingViewCreated) {
        if(isFloatingViewCreated) {
            sectionViewModel.initializeComponentVM(baseComponentVMS);
            sectionViewModel.initFieldGroupVMToComponentVMMapping(fieldGroupVMComponentVMListMap);
        }
    }

    /**
     * The section counts as scrollable when its container is a NestedScrollView, ScrollView or
     * RecyclerView. A null container gives false.
     */
    private boolean isParentScrollable() {
        try {
            return sectionContainerView instanceof NestedScrollView || sectionContainerView instanceof ScrollView || sectionContainerView instanceof RecyclerView;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Pairs the i-th floating view with the i-th field of the group, so the factory's view list
     * must follow the field order and be no longer than the field list. Fields with registry
     * padding are trimmed like in-flow fields, horizontally when the group has no floating
     * property or its orientation is HORIZONTAL. Other fields get 8 dp top and bottom and no side
     * padding. Each view is then added to the floating group.
     */
    private void addPaddingToFloatingView(FloatingViewFactory.FloatingViewData floatingViewData, TemplateData.FieldGroup floatingViewFieldGroup) {
        if (floatingViewData != null && floatingViewData.getFloatingViews() != null && floatingViewData.getFloatingViewGroup() != null) {
            for (int i = 0; i < floatingViewData.getFloatingViews().size(); i++) {
                FieldPaddingRegistry.FieldPadding padding = fieldPaddingRegistry.getFieldPadding(floatingViewFieldGroup.getFields().get(i).getType());
                if (padding != null) {
                    boolean hasHorizontalStacking = !(floatingViewFieldGroup.getProperties() != null && floatingViewFieldGroup.getProperties().getFloating() != null) || floatingViewFieldGroup.getProperties().getFloating().getOrientation().equals("HORIZONTAL");
                    padding = getFieldPadding(i, padding, floatingViewData.getFloatingViews().size(), hasHorizontalStacking, floatingViewFieldGroup.getDividerType());
                    floatingViewData.getFloatingViews().get(i).setPadding((int) (padding.getLeft() * density), (int) (padding.getTop() * density), (int) (padding.getRight() * density), (int) (padding.getBottom() * density));
                } else {
                    floatingViewData.getFloatingViews().get(i).setPadding(0, (int) (8 * density), 0, (int) (8 * density));
                }
                floatingViewData.getFloatingViewGroup().addView(floatingViewData.getFloatingViews().get(i));
            }
        }
    }

    /**
     * Hides the given view when the group's hidden flag is true and shows it for false or null.
     * The observer is tied to the lifecycle owner.
     */
    public void observeFieldGroupVM(BaseFieldGroupVM fieldGroupVM, ViewGroup viewGroup){
        fieldGroupVM.getHidden().observe(lifecycleOwner, aBoolean -> {
            if(Boolean.TRUE.equals(aBoolean)){
                viewGroup.setVisibility(View.GONE);
            }else{
                viewGroup.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns a new plain BaseFieldGroupVM on every call. Being public, it is the point where a
     * subclass can supply its own group view model.
     */
    public BaseFieldGroupVM getFieldGroupVM(TemplateData.FieldGroup fieldGroup) {
        return new BaseFieldGroupVM();
    }
    /**
     * Sends the field-group action tap to analytics with the button text, field id and action type
     * as payload.
     */
    private void sendFieldGroupActionClickedEvent(String actionText, String id, String type) {
        HashMap<String, Object> payload= new HashMap<>();
        payload.put("clicked_text", actionText);
        payload.put("FIELD_ID", id);
        payload.put("action_type",type);
        sectionViewModel.sendAnalyticsEvents("FS_INS_FIELD_GROUP_ACTION_BUTTON_TAPPED",payload);
    }
}
