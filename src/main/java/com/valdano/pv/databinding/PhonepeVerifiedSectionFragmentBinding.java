/*
 * Declares the typed view holder for the section fragment layout: three non-null view references,
 * a constructor that stores them, and two static inflate methods. The three-argument inflate
 * forwards to the four-argument one with the default binding component. That one asks
 * ViewDataBinding to inflate the layout resource and returns the concrete subclass it creates,
 * cast to this type.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;

public abstract class PhonepeVerifiedSectionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final LinearLayout llFloatingContainer;

  protected PhonepeVerifiedSectionFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout container, FrameLayout layoutRoot,
      LinearLayout llFloatingContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.layoutRoot = layoutRoot;
    this.llFloatingContainer = llFloatingContainer;
  }

  @NonNull
  public static PhonepeVerifiedSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the process-wide default component means any binding adapters set through
    // DataBindingUtil.setDefaultComponent apply to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhonepeVerifiedSectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PhonepeVerifiedSectionFragmentBinding)ViewDataBinding.<PhonepeVerifiedSectionFragmentBinding>inflateInternal(inflater, R.layout.phonepe_verified_section_fragment, root, attachToRoot, component);
  }
}
