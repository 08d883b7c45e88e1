package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.documentForm.DocumentFormVM;

/**
 * Binds vm.title to the title text; the parser looks up the other views. Dirty bits: 0x1 vm.title,
 * 0x2 vm, 0x4 forces a full rebind.
 */
public class WidgetDocumentFormBindingImpl extends WidgetDocumentFormBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.document_layout, 2);
    sViewsWithIds.put(R.id.et_document_number, 3);
    sViewsWithIds.put(R.id.tv_document_message, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public WidgetDocumentFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root, the title, the input box, the input and the message.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private WidgetDocumentFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: 0 vm.title.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.documentTitle.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
      setVm((com.valdano.pv.core.widget.documentForm.DocumentFormVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable DocumentFormVM Vm) {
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
        return onChangeVmTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmTitle(androidx.lifecycle.LiveData<java.lang.String> VmTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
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
    com.valdano.pv.core.widget.documentForm.DocumentFormVM vm = mVm;
    androidx.lifecycle.LiveData<java.lang.String> vmTitle = null;
    java.lang.String vmTitleGetValue = null;

    if ((dirtyFlags & 0x7L) != 0) {
        if (vm != null) {
          // read vm.title
          vmTitle = vm.getTitle();
        }
        updateLiveDataRegistration(0, vmTitle);
        if (vmTitle != null) {
          // read vm.title.getValue()
          vmTitleGetValue = vmTitle.getValue();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.documentTitle, vmTitleGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.title
      flag 1 (0x2L): vm
      flag 2 (0x4L): null
    flag mapping end*/
}
