package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.audioWidget.AudioWidgetVM;

/**
 * Binding of nc_audio_widget: the row (parentLL, the root), the title and the icon with its progress
 * on each side, with an AudioWidgetVM as vm.
 */
public abstract class NcAudioWidgetBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout parentLL;

  @NonNull
  public final android.widget.FrameLayout leftFL;

  @NonNull
  public final android.widget.ImageView leftIconIV;

  @NonNull
  public final android.widget.ProgressBar leftProgress;

  @NonNull
  public final android.widget.FrameLayout rightFL;

  @NonNull
  public final android.widget.ImageView rightIconIV;

  @NonNull
  public final android.widget.ProgressBar rightProgress;

  @NonNull
  public final android.widget.TextView titleTV;

  @Bindable
  protected AudioWidgetVM mVm;

  protected NcAudioWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout parentLL, android.widget.FrameLayout leftFL, android.widget.ImageView leftIconIV, android.widget.ProgressBar leftProgress, android.widget.FrameLayout rightFL, android.widget.ImageView rightIconIV, android.widget.ProgressBar rightProgress, android.widget.TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLL = parentLL;
    this.leftFL = leftFL;
    this.leftIconIV = leftIconIV;
    this.leftProgress = leftProgress;
    this.rightFL = rightFL;
    this.rightIconIV = rightIconIV;
    this.rightProgress = rightProgress;
    this.titleTV = titleTV;
  }

  public abstract void setVm(@Nullable AudioWidgetVM vm);

  @Nullable
  public AudioWidgetVM getVm() {
    return mVm;
  }
}
