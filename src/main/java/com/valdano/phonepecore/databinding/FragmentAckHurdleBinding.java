/*
 * Holds typed references to the views of the AckHurdle fragment layout, so callers reach
 * guidelines, divider and text views without looking them up. The constructor stores exactly the
 * views its subclass passes, and the class declares no bindable variables.
 */
package com.valdano.phonepecore.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentAckHurdleBinding extends ViewDataBinding {
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final View notesIndicator;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final View textDivider;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvSkipOtp;

  @NonNull
  public final TextView tvSubtext;

  @NonNull
  public final TextView tvTitle;

  protected FragmentAckHurdleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline endGuideline, View notesIndicator, Guideline startGuideline, View textDivider,
      TextView tvBack, TextView tvNotes, TextView tvSkipOtp, TextView tvSubtext, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endGuideline = endGuideline;
    this.notesIndicator = notesIndicator;
    this.startGuideline = startGuideline;
    this.textDivider = textDivider;
    this.tvBack = tvBack;
    this.tvNotes = tvNotes;
    this.tvSkipOtp = tvSkipOtp;
    this.tvSubtext = tvSubtext;
    this.tvTitle = tvTitle;
  }
}
