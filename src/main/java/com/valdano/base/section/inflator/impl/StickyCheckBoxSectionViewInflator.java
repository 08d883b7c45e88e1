/*
 * Builds a section whose CHECKBOX field is shown in a sticky bottom view rather than among the
 * fields. Filling a field group creates, pads and adds each field view, hiding a CHECKBOX field's
 * view and keeping its view model. addBottomView must run after that pass, since it ties the kept
 * view model to the bottom view's checkbox, its clickable terms text and its initial checked
 * state.
 */
package com.valdano.base.section.inflator.impl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.R;
import com.valdano.base.section.SectionViewModel;
import com.valdano.base.section.databinding.SectionInfoCheckboxBottomButtonBinding;
import com.valdano.base.section.handler.SectionHandler;
import com.valdano.base.section.model.HyperLinkCheckboxComponentData;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.TemplateData;
import com.valdano.base.section.model.request.fieldData.BooleanFieldData;
import com.valdano.base.section.utils.FieldPaddingRegistry;
import com.valdano.base.section.viewFactory.SectionBottomViewFactory;
import com.valdano.base.widget.Component;

import java.util.ArrayList;
import java.util.List;

import obsavex.viewmodel.BaseComponentVM;
import obsavex.viewmodel.CheckboxVM;

public class StickyCheckBoxSectionViewInflator extends GenericSectionViewInflator {
    private Context context;
    /**
     * Set while field groups are filled and read by addBottomView; stays null if no CHECKBOX field
     * was added.
     */
    protected CheckboxVM checkboxVM;
    private Component<SectionComponentData, Pair<View, BaseComponentVM>> component;
    /**
     * Created in the constructor; builds the bottom view pair for a section type and its title
     * data.
     */
    private SectionBottomViewFactory sectionBottomViewFactory;
    private SectionViewModel sectionViewModel;

    public StickyCheckBoxSectionViewInflator(@NonNull Context context, @NonNull SectionViewModel sectionViewModel, Component<SectionComponentData, Pair<View, BaseComponentVM>> component, LifecycleOwner lifecycleOwner, @Nullable String contentBgColor, @NonNull FieldPaddingRegistry fieldPaddingRegistry) {
        super(context, sectionViewModel, component, lifecycleOwner, contentBgColor, fieldPaddingRegistry);
        this.context = context;
        this.component = component;
        this.sectionViewModel = sectionViewModel;
        sectionBottomViewFactory = new SectionBottomViewFactory(context);
    }

    /**
     * Returns one view model per created field, in field order. A field whose component returns
     * null adds nothing, yet still advances the position, so padding follows each field's place in
     * the full list.
     */
    @Override
    public List<BaseComponentVM> addFieldsToFieldGroupContainer(@NonNull TemplateData.FieldGroup fieldGroup, @NonNull ViewGroup fieldGroupContainer,@Nullable Boolean isMarginTop,@Nullable Boolean isMarginBottom) {
        List<SectionComponentData> sectionComponentDataList = fieldGroup.getFields();
        List<BaseComponentVM> componentVMS = new ArrayList<>();
        int positionIndex = 0;
        for (SectionComponentData sectionComponentData : sectionComponentDataList) {
            Pair<View, BaseComponentVM> viewBaseComponentVMPair = component.create(sectionComponentData);
            if (viewBaseComponentVMPair != null) {
                FieldPaddingRegistry.FieldPadding fieldPadding = fieldPaddingRegistry.getFieldPadding(sectionComponentData.getType());
                if (fieldPadding != null) {
                    fieldPadding = getFieldPadding(positionIndex, fieldPadding, sectionComponentDataList.size(), isMarginBottom, fieldGroup.getDividerType());
                    // Each side is multiplied by density and cast to int, which truncates: 8 at
                    // density 2.5 gives 20 px, 5 at 1.5 gives 7.
                    viewBaseComponentVMPair.first.setPadding((int) (fieldPadding.getLeft() * density), (int) (fieldPadding.getTop() * density), (int) (fieldPadding.getRight() * density), (int) (fieldPadding.getBottom() * density));
                }
                fieldGroupContainer.addView(viewBaseComponentVMPair.first);
                componentVMS.add(viewBaseComponentVMPair.second);
                // The checkbox is shown in the bottom view instead, so its field view stays hidden
                if (sectionComponentData.getType().equals("CHECKBOX")) {
                    // GONE frees the field's space in the layout. If there are several
                    // CHECKBOX fields, only the last one's view model is kept.
                    viewBaseComponentVMPair.first.setVisibility(View.GONE);
                    checkboxVM = (CheckboxVM) viewBaseComponentVMPair.second;
                }
            }
            positionIndex++;
        }
        return componentVMS;
    }

    @Override
    public void addBottomView(ViewGroup sectionContainerView, TemplateData.SectionMapping sectionMapping, SectionHandler sectionBottomViewComponentHandler, SectionHandler sectionbottomViewHandler) {
        // The factory returns a raw pair: first is used as a data binding whose root is appended,
        // second goes to the component handler.
        Pair bottomPair = sectionBottomViewFactory.create(sectionMapping.getSectionType(), sectionMapping.getBottomButtonTitle().getTitleData());
        sectionContainerView.addView(((ViewDataBinding) bottomPair.first).getRoot());
        // setSectionBottomPadding runs on every layout change of the container, not only once.
        sectionContainerView.addOnLayoutChangeListener((view, l, t, r, b, oldL, oldT, oldR, oldB) -> setSectionBottomPadding(view));
        sectionBottomViewComponentHandler.handle(bottomPair.second, sectionViewModel);
        sectionbottomViewHandler.handle(bottomPair.first, sectionViewModel);
        // Both casts assume the factory built the checkbox bottom layout for this section type,
        // and both helpers use the kept checkbox view model directly.
        handleTermsAndConditionCheckBoxClick((SectionInfoCheckboxBottomButtonBinding) bottomPair.first, checkboxVM);
        // Runs after the check listener is attached, so a stored value that differs from the
        // current state is also reported through onValueChange.
        setCheckboxFieldData((SectionInfoCheckboxBottomButtonBinding) bottomPair.first, checkboxVM);
    }

    /**
     * The label is the view model's title, or a default phrase when empty, followed by the terms
     * text; only the terms part is clickable.
     */
    protected void handleTermsAndConditionCheckBoxClick(SectionInfoCheckboxBottomButtonBinding sectionInfoCheckboxBottomButtonBinding, CheckboxVM checkboxVM) {
        sectionInfoCheckboxBottomButtonBinding.cbTermsAndCondition.setText(checkboxVM.getTitle());
        String checkBoxTitle = checkboxVM.getTitle();
        if (TextUtils.isEmpty(checkBoxTitle)) {
            checkBoxTitle = context.getString(R.string.section_i_agree_to_the);
        }
        // The span runs from the title's length to the full length: a 10-character title and
        // 12-character terms text give 22 characters, clickable over 10 to 22.
        String termsAndCondition = checkBoxTitle + context.getString(R.string.insurance_section_term_and_condition);
        SpannableString spannableString = new SpannableString(termsAndCondition);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // The cast assumes hyperlink component data; its href becomes the open-terms
                // value, which CheckBoxHandler turns into an open-web-view event when attached.
                HyperLinkCheckboxComponentData hyperLinkCheckboxComponentData = (HyperLinkCheckboxComponentData) checkboxVM.getSectionComponentData();
                checkboxVM.getOpenTermsAndCondition().setValue(hyperLinkCheckboxComponentData.getHref());
            }
        }, checkBoxTitle.length(), termsAndCondition.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sectionInfoCheckboxBottomButtonBinding.cbTermsAndCondition.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not react to taps.
        sectionInfoCheckboxBottomButtonBinding.cbTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
        // Check changes go to the hidden field's view model, so its value follows the bottom
        // checkbox.
        sectionInfoCheckboxBottomButtonBinding.cbTermsAndCondition.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkboxVM.onValueChange(isChecked);
        });
    }
    private void setCheckboxFieldData(SectionInfoCheckboxBottomButtonBinding sectionInfoCheckboxBottomButtonBinding, CheckboxVM checkboxVM) {
        BooleanFieldData fieldData = (BooleanFieldData) checkboxVM.getSectionComponentData().getFieldData();
        // With no field data the checkbox keeps its current state.
        if (fieldData != null) {
            sectionInfoCheckboxBottomButtonBinding.cbTermsAndCondition.setChecked(fieldData.isValue());
        }
    }
}
