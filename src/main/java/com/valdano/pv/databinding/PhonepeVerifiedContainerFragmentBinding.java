/*
 * Holds typed references to the six views of the container fragment layout, plus the view model
 * that a concrete subclass reads whenever it refreshes those views. Callers get an instance
 * through inflate, which passes the layout resource to the data binding library's internal
 * inflater. The library builds the concrete subclass, and that subclass's constructor passes the
 * found views up to this constructor. The view model arrives only through setViewModel, which the
 * subclass implements.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.pv.R;
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM;

public abstract class PhonepeVerifiedContainerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton btnCta;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout flGenericError;

  @NonNull
  public final FrameLayout flProgressLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvError;

  /**
   * Written only by the subclass's setViewModel and read on each binding pass; it may be null, in
   * which case the bound views fall back to empty text and a false visibility flag.
   */
  protected PhonePeVerifiedVM mViewModel;

  protected PhonepeVerifiedContainerFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton btnCta, FrameLayout container,
      FrameLayout flGenericError, FrameLayout flProgressLayout, ProgressBar progressBar,
      AppCompatTextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCta = btnCta;
    this.container = container;
    this.flGenericError = flGenericError;
    this.flProgressLayout = flProgressLayout;
    this.progressBar = progressBar;
    this.tvError = tvError;
  }

  public abstract void setViewModel(PhonePeVerifiedVM viewModel);

  @NonNull
  public static PhonepeVerifiedContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component, so callers do not have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhonepeVerifiedContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast is unchecked and depends on the library mapping this layout resource to a subclass
    // of this type.
    return ViewDataBinding.<PhonepeVerifiedContainerFragmentBinding>inflateInternal(inflater, R.layout.phonepe_verified_container_fragment, root, attachToRoot, component);
  }
}
