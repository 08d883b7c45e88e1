package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.core.widget.alertBar.AlertBarVM;

/**
 * Binds vm.hidden to the root's visibility and vm.title to the title text. Dirty bits: 0x1 vm.hidden, 0x2 vm.title, 0x4 vm, 0x8 forces a full rebind.
 */
public class NcAlertBarBindingImpl extends NcAlertBarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.TextView mboundView0;

  public NcAlertBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot: the text view, which is the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private NcAlertBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 vm.hidden, 1 vm.title.
    super(bindingComponent, root, 2
        );
    this.mboundView0 = (android.widget.TextView) bindings[0];
    this.mboundView0.setTag(null);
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
      setVm((com.valdano.pv.core.widget.alertBar.AlertBarVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable AlertBarVM Vm) {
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
        return onChangeVmTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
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
  private boolean onChangeVmTitle(androidx.lifecycle.LiveData<java.lang.String> VmTitle, int fieldId) {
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
    com.valdano.pv.core.widget.alertBar.AlertBarVM vm = mVm;
    androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
    boolean vmHiddenUnboxed = false;
    androidx.lifecycle.LiveData<java.lang.String> vmTitle = null;
    java.lang.String vmTitleGetValue = null;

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
          // read vm.title
          vmTitle = vm.getTitle();
        }
        updateLiveDataRegistration(1, vmTitle);
        if (vmTitle != null) {
          // read vm.title.getValue()
          vmTitleGetValue = vmTitle.getValue();
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.mboundView0, vmHiddenUnboxed);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, vmTitleGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.hidden
      flag 1 (0x2L): vm.title
      flag 2 (0x4L): vm
      flag 3 (0x8L): null
    flag mapping end*/
}
