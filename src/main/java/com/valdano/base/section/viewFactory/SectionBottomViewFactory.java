/*
 * Chooses between a plain bottom button layout and one with an info and checkbox area, based on a
 * screen type string, and returns the binding together with its button. create stores the title in
 * a field before calling a helper, and the helpers read the title from that field.
 */
package com.valdano.base.section.viewFactory;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.R;
import com.valdano.base.section.databinding.SectionBottomButtonBinding;
import com.valdano.base.section.databinding.SectionInfoCheckboxBottomButtonBinding;
import com.valdano.base.ui.progressButton.ProgressButton;

public class SectionBottomViewFactory {

    private Context context;
    private String actionTitle;

    public SectionBottomViewFactory(Context context) {
        this.context = context;
    }

    /**
     * Three screen types get the checkbox layout and every other type gets the plain one. A null
     * type throws NullPointerException, because a switch on a String rejects null.
     */
    public  Pair<ViewDataBinding, ProgressButton> create(String type, String actionTitle) {
       this.actionTitle = actionTitle;
       switch (type){
           case "REVIEW_AND_BUY":
           case "DOMESTIC_INSURANCE_DETAILS":
           case "COVID_INSURANCE_DETAILS":
               return infoBottomViewWithCheckBox();
           default:
               return plainBottomView();
       }

    }

    private  Pair<ViewDataBinding, ProgressButton> plainBottomView(){
        SectionBottomButtonBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.section_bottom_button,null,false);
        binding.actionButton.setText(actionTitle);
        return new Pair<>(binding, binding.actionButton);
    }

    private Pair<ViewDataBinding, ProgressButton> infoBottomViewWithCheckBox(){
        SectionInfoCheckboxBottomButtonBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.section_info_checkbox_bottom_button,null ,false);
        // Here the button sits inside the included lytInfo layout, so the returned button is that
        // nested one.
        binding.lytInfo.actionButton.setText(actionTitle);
        return new Pair<>(binding, binding.lytInfo.actionButton);
    }
}
