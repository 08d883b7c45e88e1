package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.R;
import obsavex.viewmodel.RadioButtonVM;

/**
 * Binds data.hidden to the wrapper's visibility, data.titleTextLiveData to the title and the two
 * option names to the buttons. Dirty bits: 0x1 data.hidden, 0x2 data.titleTextLiveData, 0x4 data,
 * 0x8 forces a full rebind.
 */
public class NcRadioButtonBindingImpl extends NcRadioButtonBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The group has an id but no expression: slot 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.radioGroup, 4);
  }

  public NcRadioButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 the wrapper (root), 1 the title, 2 and 3 the buttons, 4 the group.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private NcRadioButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 data.hidden, 1 data.titleTextLiveData.
    super(bindingComponent, root, 2
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.RadioGroup) bindings[4]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.llWrapper.setTag(null);
    this.rgBtn1.setTag(null);
    this.rgBtn2.setTag(null);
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
      setData((obsavex.viewmodel.RadioButtonVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable RadioButtonVM Data) {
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
    obsavex.viewmodel.RadioButtonVM data = mData;
    androidx.lifecycle.LiveData<java.lang.Boolean> dataHidden = null;
    boolean dataHiddenUnboxed = false;
    androidx.lifecycle.LiveData<java.lang.String> dataTitleTextLiveData = null;
    java.lang.String dataTitleTextLiveDataGetValue = null;
    java.lang.String dataRadioButtonFirstText = null;
    java.lang.String dataRadioButtonSecondText = null;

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
    if ((dirtyFlags & 0xcL) != 0) {
        if (data != null) {
          // read data.radioButtonFirstText
          dataRadioButtonFirstText = data.getRadioButtonFirstText();
          // read data.radioButtonSecondText
          dataRadioButtonSecondText = data.getRadioButtonSecondText();
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.llWrapper, dataHiddenUnboxed);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rgBtn1, dataRadioButtonFirstText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rgBtn2, dataRadioButtonSecondText);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, dataTitleTextLiveDataGetValue);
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
