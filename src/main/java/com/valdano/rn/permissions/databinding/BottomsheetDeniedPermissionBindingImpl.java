/*
 * Concrete binding for the denied-permission bottom sheet. Its public constructor walks the
 * inflated view tree once with mapBindings, filling a seven-slot array from sViewsWithIds, and
 * passes the slots to the parent's view fields. There are no variables or observed fields, so a
 * binding pass only clears the dirty flag.
 */
package com.valdano.rn.permissions.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.rn.permissions.R;

public class BottomsheetDeniedPermissionBindingImpl extends BottomsheetDeniedPermissionBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers index the array built by mapBindings. Slot 0 is the root ConstraintLayout, so
    // ids start at 1, and 7 slots cover the root plus six views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imageIV, 1);
    sViewsWithIds.put(R.id.negativeBtn, 2);
    sViewsWithIds.put(R.id.titleTV, 3);
    sViewsWithIds.put(R.id.descriptionTV, 4);
    sViewsWithIds.put(R.id.containerLayout, 5);
    sViewsWithIds.put(R.id.positiveBtn, 6);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public BottomsheetDeniedPermissionBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private BottomsheetDeniedPermissionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots must follow the parent's parameter order. For example, containerLayout is slot 5 and
    // is passed first, and titleTV is slot 3 and is passed last.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
        , (androidx.appcompat.widget.AppCompatButton) bindings[6]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's layout tag is cleared once it has served to choose this class. setRootTag then
    // records this binding on the root so it can be found from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Value 1 is the single invalidate-all bit. requestRebind schedules executeBindings, which
        // resets the flag to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The flag starts at all ones and is set to 1 by invalidateAll, so this stays true until
        // executeBindings runs.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and reports success without storing anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever requests a rebind.
    return false;
  }

}
