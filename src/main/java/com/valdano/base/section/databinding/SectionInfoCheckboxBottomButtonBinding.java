package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.view.bottomView.model.BottomComponentData;

public abstract class SectionInfoCheckboxBottomButtonBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbTermsAndCondition;

  @NonNull
  public final SectionInfoBottomButtonBinding lytInfo;

  protected BottomComponentData mData;

  protected SectionInfoCheckboxBottomButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbTermsAndCondition, SectionInfoBottomButtonBinding lytInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbTermsAndCondition = cbTermsAndCondition;
    this.lytInfo = lytInfo;
  }

  public abstract void setData(BottomComponentData data);
}
