/*
 * Binds a blocker sheet layout with a progress bar, a title and a subtitle. It holds one
 * BaseSubmitLoader variable, data, whose texts the implementing class puts on the two TextViews.
 */
package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.BaseSubmitLoader;

public abstract class NcBottomSheetBlockerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar blockerPB;

  @NonNull
  public final TextView blockerSubTitleTV;

  @NonNull
  public final TextView blockerTitleTV;

  /**
   * Latest loader passed to setData. Null is allowed, and both texts are then cleared.
   */
  protected BaseSubmitLoader mData;

  protected NcBottomSheetBlockerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar blockerPB, TextView blockerSubTitleTV, TextView blockerTitleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockerPB = blockerPB;
    this.blockerSubTitleTV = blockerSubTitleTV;
    this.blockerTitleTV = blockerTitleTV;
  }

  /**
   * Implementations store the loader and schedule a rebind instead of setting text at once.
   */
  public abstract void setData(BaseSubmitLoader data);
}
