/*
 * Binds a bottom progress button to the section view model: a tap shows progress and submits, and
 * live-data observers keep the button's progress, enabled state and optional visibility in step
 * with the section.
 */
package com.valdano.base.section.handler.bottomview.impl;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.valdano.base.section.SectionViewModel;
import com.valdano.base.section.handler.SectionHandler;
import com.valdano.base.ui.progressButton.ProgressButton;

public class GenericBottomButtonHandler implements SectionHandler<ProgressButton, SectionViewModel> {

  private LifecycleOwner lifecycleOwner;

  public GenericBottomButtonHandler(LifecycleOwner lifecycleOwner) {
    this.lifecycleOwner = lifecycleOwner;
  }

  @Override
  public void handle(ProgressButton button, SectionViewModel sectionViewModel) {
    button.registerCallback(() -> {
      button.setInProgress(true);
      sectionViewModel.onSubmitButtonClick(sectionViewModel.getSectionMapping().getSubmitLoader(), null);
      // Registered anew on each tap; its first emission stops the progress and removes every
      // observer this owner has on the error live data.
      sectionViewModel.getSectionLiveData().getShowErrorSubmitSnackbar().observe(lifecycleOwner, (response) -> {
        button.setInProgress(false);
        sectionViewModel.getSectionLiveData().getShowErrorSubmitSnackbar().removeObservers(lifecycleOwner);
      });
    });
    sectionViewModel.getSectionLiveData().getEnableNextMergerLiveData().observe(lifecycleOwner, (value) -> {
      // Visibility follows the enabled value only when the mapping's bottom button sets
      // hide-when-disabled to true.
      if (sectionViewModel.getSectionMapping().getBottomButton() != null) {
        if (sectionViewModel.getSectionMapping().getBottomButton().getHideWhenDisabled() != null) {
          if (sectionViewModel.getSectionMapping().getBottomButton().getHideWhenDisabled().equals(true)) {
            button.setVisibility(value.equals(true) ? View.VISIBLE : View.GONE);
          }
        }
      }
      button.setEnabled(value.equals(true));
    });
    sectionViewModel.getSectionLiveData().getBlockUiInteraction().observe(lifecycleOwner, value -> {
      // A blocked UI keeps the button enabled but in progress; unblocking falls back to the latest
      // next-enabled value, with null counting as disabled.
      if (Boolean.TRUE.equals(value)) {
        button.setEnabled(true);
        button.setInProgress(true);
      } else {
        button.setInProgress(false);
        button.setEnabled(Boolean.TRUE.equals(sectionViewModel.getSectionLiveData().getEnableNextMergerLiveData().getValue()));
      }
    });
  }
}
