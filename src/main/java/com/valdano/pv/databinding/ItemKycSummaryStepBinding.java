/*
 * Declares the binding type for the item_kyc_summary_step layout: public references to its six
 * views, protected slots for the three bound variables, and abstract setters that a concrete
 * subclass implements. The static inflate methods inflate R.layout.item_kyc_summary_step through
 * ViewDataBinding.inflateInternal and return the result typed as this class; the shorter form
 * supplies DataBindingUtil.getDefaultComponent() as the component.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.summaryWidget.ISummaryStepsClickListener;
import com.valdano.pv.core.widget.summaryWidget.StepDetailsVm;

public abstract class ItemKycSummaryStepBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivKyc;

  @NonNull
  public final AppCompatImageView ivKycStatus;

  @NonNull
  public final FrameLayout ivKycStepInfo;

  @NonNull
  public final AppCompatTextView tvActionButton;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Protected so the subclass's executeBindings and click callback can read them; the setters are
   * what also mark the binding dirty, so values should go through them.
   */
  protected SectionActionHandler mSectionActionHandler;

  protected StepDetailsVm mVm;

  protected ISummaryStepsClickListener mSummaryStepsClickListener;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the view arguments
   * come from the subclass's mapped bindings array.
   */
  protected ItemKycSummaryStepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivKyc, AppCompatImageView ivKycStatus, FrameLayout ivKycStepInfo,
      AppCompatTextView tvActionButton, AppCompatTextView tvSubTitle, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivKyc = ivKyc;
    this.ivKycStatus = ivKycStatus;
    this.ivKycStepInfo = ivKycStepInfo;
    this.tvActionButton = tvActionButton;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setSectionActionHandler(@Nullable SectionActionHandler sectionActionHandler);

  public abstract void setVm(@Nullable StepDetailsVm vm);

  public abstract void setSummaryStepsClickListener(@Nullable
      ISummaryStepsClickListener summaryStepsClickListener);

  @NonNull
  public static ItemKycSummaryStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemKycSummaryStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root, and component may be null.
    return ViewDataBinding.<ItemKycSummaryStepBinding>inflateInternal(inflater, R.layout.item_kyc_summary_step, root, attachToRoot, component);
  }
}
