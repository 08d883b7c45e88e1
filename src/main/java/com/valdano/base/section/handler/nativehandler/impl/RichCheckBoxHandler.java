/*
 * Relays a rich checkbox's terms-and-conditions URLs to the section as an open-web-view event with
 * a localized title, and flags that the terms were tapped.
 */
package com.valdano.base.section.handler.nativehandler.impl;

import android.content.Context;
import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.R;
import com.valdano.base.section.SectionViewModel;
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler;

import obsavex.viewmodel.RichCheckboxVM;

public class RichCheckBoxHandler extends NativeComponentVMHandler<RichCheckboxVM, SectionViewModel> {

    private Context context;

    public RichCheckBoxHandler(LifecycleOwner lifecycleOwner, Context context) {
        super(lifecycleOwner);
        this.context = context;
    }

    @Override
    public void handleVM(RichCheckboxVM checkboxVM, SectionViewModel sectionViewModel) {
        checkboxVM.getOpenTermsAndCondition().observe(lifecycleOwner, (url) -> {
            // Unlike CheckBoxHandler, the title is looked up again on each emission.
            String title = context.getResources().getString(R.string.terms_and_conditions);
            sectionViewModel.getSectionLiveData().getOpenWebView().setValue(new Pair<>(url, title));
            // The web-view event is set at once, while the tapped flag arrives on a later
            // main-thread pass.
            sectionViewModel.getSectionLiveData().getTncTapped().postValue(true);
        });
    }
}
