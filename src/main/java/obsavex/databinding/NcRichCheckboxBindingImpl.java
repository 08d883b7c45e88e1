package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.R;
import obsavex.viewmodel.RichCheckboxVM;

/**
 * Binds data.hidden to the root's visibility and data.isChecked to the checkbox. Dirty bits: 0x1
 * data.hidden, 0x2 data.isChecked, 0x4 data, 0x8 forces a full rebind.
 */
public class NcRichCheckboxBindingImpl extends NcRichCheckboxBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The terms text has an id but no expression: slot 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTermsAndCondition, 2);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public NcRichCheckboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 the root, 1 the checkbox (binding_1), 2 the terms text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private NcRichCheckboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 data.hidden, 1 data.isChecked.
    super(bindingComponent, root, 2
        , (android.widget.CheckBox) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.cbTermsAndCondition.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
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
      setData((obsavex.viewmodel.RichCheckboxVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable RichCheckboxVM Data) {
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
        return onChangeDataIsChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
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
  private boolean onChangeDataIsChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> DataIsChecked, int fieldId) {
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
    obsavex.viewmodel.RichCheckboxVM data = mData;
    androidx.lifecycle.LiveData<java.lang.Boolean> dataHidden = null;
    boolean dataHiddenUnboxed = false;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> dataIsChecked = null;
    boolean dataIsCheckedUnboxed = false;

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
          // read data.isChecked
          dataIsChecked = data.getIsChecked();
        }
        updateLiveDataRegistration(1, dataIsChecked);
        if (dataIsChecked != null) {
          // read safeUnbox(data.isChecked.getValue())
          dataIsCheckedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(dataIsChecked.getValue());
        }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbTermsAndCondition, dataIsCheckedUnboxed);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.mboundView0, dataHiddenUnboxed);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data.hidden
      flag 1 (0x2L): data.isChecked
      flag 2 (0x4L): data
      flag 3 (0x8L): null
    flag mapping end*/
}
