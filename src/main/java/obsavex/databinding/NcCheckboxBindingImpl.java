package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.viewmodel.CheckboxVM;

/**
 * Binds data.hidden to the checkbox's visibility and data.titleTextLiveData to its text. Dirty bits: 0x1 data.hidden, 0x2 data.titleTextLiveData, 0x4
 * data, 0x8 forces a full rebind.
 */
public class NcCheckboxBindingImpl extends NcCheckboxBinding {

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
  private final android.widget.CheckBox mboundView0;

  public NcCheckboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot: the checkbox, which is the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private NcCheckboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 data.hidden, 1 data.titleTextLiveData.
    super(bindingComponent, root, 2
        );
    this.mboundView0 = (android.widget.CheckBox) bindings[0];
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
    if (BR.data == variableId) {
      setData((obsavex.viewmodel.CheckboxVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable CheckboxVM Data) {
    this.mData = Data;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeDataHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeDataTitleTextLiveData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeDataHidden(androidx.lifecycle.LiveData<java.lang.Boolean> DataHidden, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDataTitleTextLiveData(androidx.lifecycle.LiveData<java.lang.String> DataTitleTextLiveData, int fieldId) {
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
    obsavex.viewmodel.CheckboxVM data = mData;
    androidx.lifecycle.LiveData<java.lang.Boolean> dataHidden = null;
    boolean dataHiddenUnboxed = false;
    androidx.lifecycle.LiveData<java.lang.String> dataTitleTextLiveData = null;
    java.lang.String dataTitleTextLiveDataGetValue = null;

    if ((dirtyFlags & 0xdL) != 0) {
        if (data != null) {
          // read data.hidden
          dataHidden = data.getHidden();
        }
        updateLiveDataRegistration(0, dataHidden);
        if (dataHidden != null) {
          // read safeUnbox(data.hidden.getValue())
          dataHiddenUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(dataHidden.getValue());
        }
    }
    if ((dirtyFlags & 0xeL) != 0) {
        if (data != null) {
          // read data.titleTextLiveData
          dataTitleTextLiveData = data.getTitleTextLiveData();
        }
        updateLiveDataRegistration(1, dataTitleTextLiveData);
        if (dataTitleTextLiveData != null) {
          // read data.titleTextLiveData.getValue()
          dataTitleTextLiveDataGetValue = dataTitleTextLiveData.getValue();
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.mboundView0, dataHiddenUnboxed);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, dataTitleTextLiveDataGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data.hidden
      flag 1 (0x2L): data.titleTextLiveData
      flag 2 (0x4L): data
      flag 3 (0x8L): null
    flag mapping end*/
}
