package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.ProductAttributes;

import obsavex.BR;

/**
 * Binds data.key, data.keyValueMetadata.subtitle and data.value to the three texts. Dirty bits:
 * 0x1 data, 0x2 forces a full rebind.
 */
public class NcAttributeRowBindingImpl extends NcAttributeRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public NcAttributeRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 the root, 1 the key, 2 the key's subtitle, 3 the value.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private NcAttributeRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No local fields: the row data is not observable.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textView.setTag(null);
    this.tvKey.setTag(null);
    this.tvValue.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((com.valdano.base.section.model.ProductAttributes) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable ProductAttributes Data) {
    this.mData = Data;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.valdano.base.section.model.ProductAttributes data = mData;
    java.lang.String dataKey = null;
    java.lang.String dataValue = null;
    com.valdano.base.section.model.ProductAttributes.KeyValueMetadata dataKeyValueMetadata = null;
    java.lang.String dataKeyValueMetadataSubtitle = null;

    if ((dirtyFlags & 0x3L) != 0) {
        if (data != null) {
          // read data.key
          dataKey = data.getKey();
          // read data.value
          dataValue = data.getValue();
          // read data.keyValueMetadata
          dataKeyValueMetadata = data.getKeyValueMetadata();
        }
        if (dataKeyValueMetadata != null) {
          // read data.keyValueMetadata.subtitle
          dataKeyValueMetadataSubtitle = dataKeyValueMetadata.getSubtitle();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvKey, dataKey);
      obsavex.util.BindingUtil.setTextWithVisibility(this.textView, dataKeyValueMetadataSubtitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, dataValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
    flag mapping end*/
}
