/*
 * Holds typed references to the views of the status page layout plus two bindable slots. One holds
 * the OpenStatusPageAction that supplies page content and the other a PhonePeVerifiedVM. A
 * subclass passes the located views to the constructor and implements both setters. inflate
 * creates an instance from R.layout.fragment_pv_status, using the default binding component unless
 * one is given.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.model.action.OpenStatusPageAction;
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM;

public abstract class FragmentPvStatusBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout assetView;

  @NonNull
  public final AppCompatTextView bottomButton;

  @NonNull
  public final TextView descTV;

  @NonNull
  public final CardView footerCard;

  @NonNull
  public final AppCompatTextView footerTV;

  @NonNull
  public final RelativeLayout imageIV;

  @NonNull
  public final AppCompatImageView largeImageIV;

  @NonNull
  public final CardView noteCard;

  @NonNull
  public final TextView noteTV;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final AppCompatImageView smallImageIV;

  @NonNull
  public final TextView subtitleTV;

  @NonNull
  public final TextView titleTV;

  /**
   * The page content for the bound views, set through setData. It may be null.
   */
  @Bindable
  protected OpenStatusPageAction mData;

  /**
   * Set through setVm and may be null.
   */
  @Bindable
  protected PhonePeVerifiedVM mVm;

  /**
   * The views arrive already found in the inflated hierarchy. _localFieldCount is how many
   * observable fields the subclass tracks.
   */
  protected FragmentPvStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout assetView, AppCompatTextView bottomButton, TextView descTV,
      CardView footerCard, AppCompatTextView footerTV, RelativeLayout imageIV,
      AppCompatImageView largeImageIV, CardView noteCard, TextView noteTV,
      ConstraintLayout rootContainer, AppCompatImageView smallImageIV, TextView subtitleTV,
      TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetView = assetView;
    this.bottomButton = bottomButton;
    this.descTV = descTV;
    this.footerCard = footerCard;
    this.footerTV = footerTV;
    this.imageIV = imageIV;
    this.largeImageIV = largeImageIV;
    this.noteCard = noteCard;
    this.noteTV = noteTV;
    this.rootContainer = rootContainer;
    this.smallImageIV = smallImageIV;
    this.subtitleTV = subtitleTV;
    this.titleTV = titleTV;
  }

  public abstract void setData(@Nullable OpenStatusPageAction data);

  public abstract void setVm(@Nullable PhonePeVerifiedVM vm);

  @NonNull
  public static FragmentPvStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Gives the same result as the four-argument form called with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPvStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true, the inflated layout is added to root. With false, root only
    // supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pv_status, root, attachToParent, component)
    ;
  }
}
