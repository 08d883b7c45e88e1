/*
 * Turns each terms-and-conditions URL a checkbox view model emits into an open-web-view event on
 * the section, paired with a localized title.
 */
package com.valdano.base.section.handler.nativehandler.impl;

import android.content.Context;
import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.R;
import com.valdano.base.section.SectionViewModel;
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler;

import obsavex.viewmodel.CheckboxVM;

public class CheckBoxHandler extends NativeComponentVMHandler<CheckboxVM, SectionViewModel> {

    private Context context;
    public CheckBoxHandler(LifecycleOwner lifecycleOwner, Context context) {
        super(lifecycleOwner);
        this.context = context;
    }

    @Override
    public void handleVM(CheckboxVM checkboxVM, SectionViewModel sectionViewModel) {

        // Resolved once when the handler is attached and reused for every emitted URL.
        String title = context.getResources().getString(R.string.terms_and_conditions);
        checkboxVM.getOpenTermsAndCondition().observe(lifecycleOwner, (url) -> {
            // setValue is allowed here because LiveData observers run on the main thread.
            sectionViewModel.getSectionLiveData().getOpenWebView().setValue(new Pair<>(url, title));
        });
    }
}
