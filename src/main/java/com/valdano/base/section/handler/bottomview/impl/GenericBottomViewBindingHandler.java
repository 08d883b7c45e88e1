/*
 * Feeds the section's bottom-button info live data into whichever of two bottom-view bindings it
 * is given, and for the checkbox variant also wires the hint icon to the section's bottom-sheet
 * live data.
 */
package com.valdano.base.section.handler.bottomview.impl;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.SectionViewModel;
import com.valdano.base.section.databinding.SectionInfoBottomButtonBinding;
import com.valdano.base.section.databinding.SectionInfoCheckboxBottomButtonBinding;
import com.valdano.base.section.handler.SectionHandler;

public class GenericBottomViewBindingHandler implements SectionHandler<ViewDataBinding, SectionViewModel> {

    private LifecycleOwner lifecycleOwner;

    public GenericBottomViewBindingHandler(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void handle(ViewDataBinding viewDataBinding,SectionViewModel sectionViewModel) {

        // The checks are exclusive, so a binding of any other type gets no observer and no
        // listener.
        if(viewDataBinding instanceof SectionInfoBottomButtonBinding) {
            SectionInfoBottomButtonBinding sectionInfoBottomButtonBinding = (SectionInfoBottomButtonBinding) viewDataBinding;
            sectionViewModel.getSectionLiveData().getSectionInfoBottomButtonLiveData().observe(lifecycleOwner,sectionInfoBottomButtonBinding::setData);
        }

        else if(viewDataBinding instanceof SectionInfoCheckboxBottomButtonBinding) {
            SectionInfoCheckboxBottomButtonBinding sectionInfoBottomButtonBinding = (SectionInfoCheckboxBottomButtonBinding) viewDataBinding;

            // The default value is read when the hint is tapped, not when the listener is set.
            sectionInfoBottomButtonBinding.lytInfo.ivH2Hint.setOnClickListener(view -> {
                // A hint tap re-emits the current default value as an open-bottom-sheet event.
                sectionViewModel.getSectionLiveData().getOpenBottomSheet().setValue(sectionViewModel.getSectionLiveData().getBaseDefaultValueOpenBottomSheetLiveData().getValue());
            });
            // Observing with the owner's lifecycle means updates reach the binding only while the
            // owner is active and stop once it is destroyed.
            sectionViewModel.getSectionLiveData().getSectionInfoBottomButtonLiveData().observe(lifecycleOwner,(data) -> sectionInfoBottomButtonBinding.setData(data));
        }
    }
}
