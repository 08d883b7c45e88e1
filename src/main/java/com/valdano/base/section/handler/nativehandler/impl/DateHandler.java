/*
 * Relays date-picker taps from a date view model to the section's calendar-tapped live data, so
 * section-level observers can react to them.
 */
package com.valdano.base.section.handler.nativehandler.impl;

import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.SectionViewModel;
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler;

import obsavex.viewmodel.DateVM;

public class DateHandler extends NativeComponentVMHandler<DateVM, SectionViewModel> {

    public DateHandler(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public void handleVM(DateVM baseComponentVM, SectionViewModel sectionViewModel) {
        baseComponentVM.getDatePickerTapped().observe(lifecycleOwner, (bool) -> {
            // postValue delivers the value on a later main-thread pass, after this callback
            // returns.
            sectionViewModel.getSectionLiveData().getCalendarWidgetTapped().postValue(bool);
        });
    }
}
