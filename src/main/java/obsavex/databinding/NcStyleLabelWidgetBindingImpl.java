package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.StyleLabelComponentData;

import obsavex.BR;
import obsavex.viewmodel.StyleLabelVM;

public class NcStyleLabelWidgetBindingImpl extends NcStyleLabelWidgetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  public NcStyleLabelWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 the parent layout, 1 the title, 2 the label.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private NcStyleLabelWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: vm.hidden, watched in slot 0.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.clParent.setTag(null);
    this.tvLabel.setTag(null);
    this.tvTitle.setTag(null);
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
    if (BR.data == variableId) {
      setData((com.valdano.base.section.model.StyleLabelComponentData) variable);
    }
    else if (BR.vm == variableId) {
      setVm((obsavex.viewmodel.StyleLabelVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable StyleLabelComponentData Data) {
    this.mData = Data;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  public void setVm(@Nullable StyleLabelVM Vm) {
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String dataTitle = null;
    java.lang.String dataLabel = null;
    boolean dataTitleIsEmpty = false;
    com.valdano.base.section.model.StyleLabelComponentData Data = mData;
    obsavex.viewmodel.StyleLabelVM vm = mVm;
    androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
    java.lang.Boolean vmHiddenGetValue = null;
    boolean vmHiddenUnboxed = false;

    if ((dirtyFlags & 0xaL) != 0) {
        if (Data != null) {
          // read data.title
          dataTitle = Data.getTitle();
          // read data.label
          dataLabel = Data.getLabel();
        }
        // read TextUtils.isEmpty(data.title)
        dataTitleIsEmpty = android.text.TextUtils.isEmpty(dataTitle);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        if (vm != null) {
          // read vm.hidden
          vmHidden = vm.getHidden();
        }
        updateLiveDataRegistration(0, vmHidden);
        if (vmHidden != null) {
          // read vm.hidden.getValue()
          vmHiddenGetValue = vmHidden.getValue();
        }
        // read safeUnbox(vm.hidden.getValue())
        vmHiddenUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.clParent, vmHiddenUnboxed);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.tvTitle, dataTitleIsEmpty);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, dataLabel);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dataTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.hidden
      flag 1 (0x2L): data
      flag 2 (0x4L): vm
      flag 3 (0x8L): null
    flag mapping end*/
}
