package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.notificationWidget.PVNotificationWidgetVM;

/**
 * Binds vm.title to the title text and vm.hidden to the card's visibility. Dirty bits: 0x1 vm.title, 0x2 vm,
 * 0x4 forces a full rebind, 0x8 vm.hidden.
 */
public class PvNotificationWidgetBindingImpl extends PvNotificationWidgetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.infoIcon, 2);
  }

  public PvNotificationWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the card (root), the title (binding_1) and the info icon (by id).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private PvNotificationWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 vm.title, 1 vm.hidden.
    super(bindingComponent, root, 2
        , (androidx.cardview.widget.CardView) bindings[0]
        , (android.widget.ImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.card.setTag(null);
    this.titleTV.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
      setVm((PVNotificationWidgetVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable PVNotificationWidgetVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVmTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmTitle(androidx.databinding.ObservableField<java.lang.String> VmTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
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
    PVNotificationWidgetVM vm = mVm;
    androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
    java.lang.String vmTitleGet = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
    boolean vmHiddenUnboxed = false;

    if ((dirtyFlags & 0x7L) != 0) {
        if (vm != null) {
          // read vm.title
          vmTitle = vm.getTitle();
        }
        updateRegistration(0, vmTitle);
        if (vmTitle != null) {
          // read vm.title.get()
          vmTitleGet = vmTitle.get();
        }
    }
    if ((dirtyFlags & 0xeL) != 0) {
        if (vm != null) {
          // read vm.hidden
          vmHidden = vm.getHidden();
        }
        updateLiveDataRegistration(1, vmHidden);
        if (vmHidden != null) {
          // read safeUnbox(vm.hidden.getValue())
          vmHiddenUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmHidden.getValue());
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTV, vmTitleGet);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.card, vmHiddenUnboxed);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.title
      flag 1 (0x2L): vm
      flag 2 (0x4L): null
      flag 3 (0x8L): vm.hidden
    flag mapping end*/
}
