/*
 * Fills the popup action dialog's views from the RichTextBottomSheetPopupData held in mPopupData.
 * Setting the data marks dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2, and the
 * constructor calls it so the first bind always runs. executeBindings takes and clears the dirty
 * bits under the object's lock. It then rewrites the title, description, button text and the
 * cancel icon's visibility whenever either bit was set. mDirtyFlags is the state these calls
 * share, and every read or change after construction goes through synchronized(this).
 */
package com.valdano.business.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.business.pv.BR;
import com.valdano.business.pv.R;
import com.valdano.business.pv.action.popupAction.model.RichTextBottomSheetPopupData;

import obsavex.util.BindingUtil;

public class PopupActionDialogFragmentBindingImpl extends PopupActionDialogFragmentBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Indexes 5 to 7 are the three views looked up by id, and mapBindings gets 8 slots, so indexes
    // 0 to 7 all fit.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.linearLayout, 5);
    sViewsWithIds.put(R.id.imageIV, 6);
    sViewsWithIds.put(R.id.contentTV, 7);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public PopupActionDialogFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private PopupActionDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[7]
      , (android.widget.TextView) bindings[3]
      , (android.widget.ImageView) bindings[6]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.Button) bindings[4]
      , (android.widget.TextView) bindings[2]
      );
    // Clears the tags of the views now held in fields, and the root tag is set afterwards by
    // setRootTag.
    this.cancel.setTag(null);
    this.descTV.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rightButton.setTag(null);
    this.titleTV.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending 0x1 bit is replaced, but both bits trigger the
        // same full rebind and nothing is lost.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.popupData (27) is accepted. BR.vm (37) or any other id returns false, and a value of
    // another type under id 27 throws ClassCastException.
    if (BR.popupData == variableId) {
      setPopupData((RichTextBottomSheetPopupData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPopupData(@Nullable RichTextBottomSheetPopupData PopupData) {
    this.mPopupData = PopupData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.popupData);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, as the local field count passed up is 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a setPopupData that lands during the bind sets the bit
    // again and is bound on the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int descTVVisibilityAndroidViewViewGONEDescTV = 0;
    java.lang.String popupDataRightButtonText = null;
    java.lang.String popupDataDescription = null;
    java.lang.String popupDataTitle = null;
    boolean popupDataCancelable = false;
    com.valdano.business.pv.action.popupAction.model.RichTextBottomSheetPopupData popupData = mPopupData;

    // Example: with popupData null the strings stay null and cancelable stays false, so the cancel
    // icon becomes GONE, and with cancelable true it becomes VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {



                if (popupData != null) {
                    // read popupData.rightButtonText
                    popupDataRightButtonText = popupData.getRightButtonText();
                    // read popupData.title
                    popupDataTitle = popupData.getTitle();
                    // read popupData.description
                    popupDataDescription = popupData.getDescription();
                    // read popupData.cancelable
                    popupDataCancelable = popupData.getCancelable();
                }
        if((dirtyFlags & 0x3L) != 0) {
            if(popupDataCancelable) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // read popupData.cancelable ? View.VISIBLE : View.GONE
        descTVVisibilityAndroidViewViewGONEDescTV = ((popupDataCancelable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.cancel.setVisibility(descTVVisibilityAndroidViewViewGONEDescTV);
      BindingUtil.setTextWithVisibility(this.descTV, popupDataDescription);
      BindingUtil.setTextWithVisibility(this.rightButton, popupDataRightButtonText);
      BindingUtil.setTextWithVisibility(this.titleTV, popupDataTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
