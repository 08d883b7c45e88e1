package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.cardCheckbox.CardCheckboxVM;

/**
 * Binds vm.hidden to the card's visibility, vm.isChecked to the checkbox and
 * vm.componentData.description to its text. Dirty bits: 0x1 vm.hidden, 0x2 vm.isChecked, 0x4 vm,
 * 0x8 forces a full rebind.
 */
public class NcCardCheckboxBindingImpl extends NcCardCheckboxBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iconIV, 2);
  }

  public NcCardCheckboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the card (root), the checkbox and the icon.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private NcCardCheckboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 vm.hidden, 1 vm.isChecked.
    super(bindingComponent, root, 2
        , (com.google.android.material.card.MaterialCardView) bindings[0]
        , (android.widget.CheckBox) bindings[1]
        , (android.widget.ImageView) bindings[2]
        );
    this.card.setTag(null);
    this.checkboxCB.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((com.valdano.pv.core.widget.cardCheckbox.CardCheckboxVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable CardCheckboxVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeVmIsChecked((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmIsChecked(androidx.lifecycle.LiveData<java.lang.Boolean> VmIsChecked, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.valdano.pv.core.widget.cardCheckbox.CardCheckboxVM vm = mVm;
    androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
    boolean vmHiddenUnboxed = false;
    androidx.lifecycle.LiveData<java.lang.Boolean> vmIsChecked = null;
    boolean vmIsCheckedUnboxed = false;
    java.lang.String vmComponentDataDescription = null;

    if ((dirtyFlags & 0xdL) != 0) {
        if (vm != null) {
          // read vm.hidden
          vmHidden = vm.getHidden();
        }
        updateLiveDataRegistration(0, vmHidden);
        if (vmHidden != null) {
          // read safeUnbox(vm.hidden.getValue())
          vmHiddenUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmHidden.getValue());
        }
    }
    if ((dirtyFlags & 0xeL) != 0) {
        if (vm != null) {
          // read vm.isChecked
          vmIsChecked = vm.isChecked();
        }
        updateLiveDataRegistration(1, vmIsChecked);
        if (vmIsChecked != null) {
          // read safeUnbox(vm.isChecked.getValue())
          vmIsCheckedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmIsChecked.getValue());
        }
    }
    if ((dirtyFlags & 0xcL) != 0) {
        if (vm != null) {
          // read vm.componentData.description
          vmComponentDataDescription = vm.getComponentData().getDescription();
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.card, vmHiddenUnboxed);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkboxCB, vmIsCheckedUnboxed);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.checkboxCB, vmComponentDataDescription);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.hidden
      flag 1 (0x2L): vm.isChecked
      flag 2 (0x4L): vm
      flag 3 (0x8L): null
    flag mapping end*/
}
