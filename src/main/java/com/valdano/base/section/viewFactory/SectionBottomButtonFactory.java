/*
 * Builds the bottom action button area for a section and returns the binding paired with its
 * ProgressButton. create picks the inline layout or the standard layout from the bottom button's
 * type, then fills in the button text. For the inline layout, fields listed by id are collected
 * from the section's field groups, turned into views through SectionUtils with the shared
 * component, and added to the bottom and sticky containers. The view model list handed to
 * SectionUtils is the one that getBaseComponentVMS returns.
 */
package com.valdano.base.section.viewFactory;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.R;
import com.valdano.base.section.databinding.SectionBottomButtonBinding;
import com.valdano.base.section.databinding.SectionInlineBottomButtonBinding;
import com.valdano.base.section.model.SectionComponentData;
import com.valdano.base.section.model.TemplateData;
import com.valdano.base.section.utils.SectionUtils;
import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.base.widget.Component;

import java.util.ArrayList;
import java.util.List;

import obsavex.viewmodel.BaseComponentVM;

public class SectionBottomButtonFactory implements ISectionBottomButtonFactory {

   private Context context;

   /**
    * One list for the life of the factory: it is passed to SectionUtils.getViews on every inline
    * build and is never cleared here.
    */
   private List<BaseComponentVM> baseComponentVMS = new ArrayList<>();

   private Component<SectionComponentData, Pair<View, BaseComponentVM>> component;

    public SectionBottomButtonFactory(Context context, Component<SectionComponentData, Pair<View, BaseComponentVM>> component) {
        this.context = context;
        this.component = component;
    }

    @Override
    public @NonNull Pair<ViewDataBinding, ProgressButton> create(TemplateData.SectionMapping sectionMapping) {
        // Only the exact string "INLINE" selects the inline layout. Any other type, including
        // null, falls through to the standard layout because the constant is compared first.
        if("INLINE".equals(sectionMapping.getBottomButton().getType())){
            return inlineButtonTypeView(sectionMapping);
        }
        return bottomButtonTypeView(sectionMapping.getBottomButton());
    }

    private Pair<ViewDataBinding, ProgressButton> bottomButtonTypeView(TemplateData.BottomButton bottomButtonModel) {
        // Inflated without a parent and not attached, so the caller must add the binding's root
        // view to a container itself.
        SectionBottomButtonBinding bottomButtonBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.section_bottom_button, null, false);
        bottomButtonBinding.actionButton.setText(bottomButtonModel.getTitle().getTitleData());
        // Only the standard layout sets a subtitle; the inline layout sets the title alone.
        bottomButtonBinding.actionButton.setSubText(bottomButtonModel.getTitle().getSubTitle());
        return new Pair<>(bottomButtonBinding, bottomButtonBinding.actionButton);
    }

    private Pair<ViewDataBinding, ProgressButton>  inlineButtonTypeView(TemplateData.SectionMapping sectionMapping) {
        TemplateData.BottomButton bottomButtonModel = sectionMapping.getBottomButton();
        SectionInlineBottomButtonBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.section_inline_bottom_button, null, false);
        inflate.actionButton.setText(bottomButtonModel.getTitle().getTitleData());
        // The divider is hidden only when the flag is explicitly TRUE; null or FALSE leaves it as
        // the layout defines it.
        if(bottomButtonModel.getHideStickyDivider() != null
                && bottomButtonModel.getHideStickyDivider().equals(Boolean.TRUE))  inflate.stickyContainerDivider.setVisibility(View.GONE);
      // Inline ids fill bottomContainer and sticky ids fill llStickyContainer. Each container is
      // made visible only when at least one of its ids matches a field.
      inflateViewToBottomView(inflate.bottomContainer,bottomButtonModel.getInlineFieldIds(),sectionMapping);
      inflateViewToBottomView(inflate.llStickyContainer,bottomButtonModel.getStickyFieldIds(),sectionMapping);
         return new Pair<>(inflate, inflate.actionButton);
    }


    private void  inflateViewToBottomView(ViewGroup parent ,List<String> fieldId,TemplateData.SectionMapping sectionMapping){
        // An empty id list skips all work; a null list would throw here.
        if(fieldId.isEmpty()) return;
        List<SectionComponentData> sectionComponentDataList = getSectionComponentDataList(fieldId,sectionMapping);
        // When no field matches, the container keeps whatever visibility the layout gave it.
        if(!sectionComponentDataList.isEmpty()){
            parent.setVisibility(View.VISIBLE);
            List<View> views = SectionUtils.INSTANCE.getViews(sectionComponentDataList, component, baseComponentVMS);
            for(View v : views){
                parent.addView(v);
            }
        }
    }

    private List<SectionComponentData> getSectionComponentDataList(List<String> fieldId , TemplateData.SectionMapping sectionMapping){
       List<SectionComponentData> sectionComponentDataList = new ArrayList<>();
        // Walks every field group in section order, so views follow the section's field order
        // rather than the id list's order. For example, ids [b, a] over fields a then b yield a,
        // b. Repeating an id in the list does not add the field twice.
        for( TemplateData.FieldGroup f : sectionMapping.getSection().getFieldGroups()) {
            for (SectionComponentData data : f.getFields()) {
                Boolean isVisible = fieldId.contains(data.getId());
                if (isVisible) {
                    sectionComponentDataList.add(data);
                }
            }
        }
       return sectionComponentDataList;
    }

    @NonNull
    @Override
    public List<BaseComponentVM> getBaseComponentVMS() {
        return baseComponentVMS;
    }
}
