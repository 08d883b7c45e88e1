package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.R;
import obsavex.viewmodel.SelectionInformationWithButtonVM;

/**
 * Binds data.hidden to the root's visibility; the selection's title and description, the button
 * text, and the action text's visibility (shown only when the rows have a key values context)
 * from the component data. Dirty bits: 0x1 data.hidden, 0x2 data, 0x4 forces a full rebind.
 */
public class NcSelectionInformationWithButtonWidgetBindingImpl extends NcSelectionInformationWithButtonWidgetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The two containers have ids but no expressions: slots 5 and 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 5);
    sViewsWithIds.put(R.id.collapsibleContainer, 6);
  }

  public NcSelectionInformationWithButtonWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: 0 the root, 1 title, 2 subtitle, 3 modify, 4 action text, 5 and 6 the
    // containers.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private NcSelectionInformationWithButtonWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: 0 data.hidden.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        );
    this.actionText.setTag(null);
    this.tvModify.setTag(null);
    this.tvSubTitle.setTag(null);
    this.tvTitle.setTag(null);
    this.widgetContainerView.setTag(null);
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
    if (BR.data == variableId) {
      setData((obsavex.viewmodel.SelectionInformationWithButtonVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable SelectionInformationWithButtonVM Data) {
    this.mData = Data;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeDataHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    obsavex.viewmodel.SelectionInformationWithButtonVM data = mData;
    androidx.lifecycle.LiveData<java.lang.Boolean> dataHidden = null;
    boolean dataHiddenUnboxed = false;
    com.valdano.base.section.model.SelectionInformationWithButtonComponentData dataSelectionInformationWithButtonData = null;
    com.valdano.base.section.model.SelectionInformationWithButtonData dataSelectionData = null;
    java.lang.String dataSelectionDataTitle = null;
    java.lang.String dataSelectionDataDescription = null;
    java.lang.String dataButtonText = null;
    boolean dataSelectionDataKeyValuesContextJavaLangObjectNull = true;

    if ((dirtyFlags & 0x7L) != 0) {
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
    if ((dirtyFlags & 0x6L) != 0) {
        if (data != null) {
          // read data.selectionInformationWithButtonData
          dataSelectionInformationWithButtonData = data.getSelectionInformationWithButtonData();
        }
        if (dataSelectionInformationWithButtonData != null) {
          // read data.selectionInformationWithButtonData.buttonText
          dataButtonText = dataSelectionInformationWithButtonData.getButtonText();
          // read data.selectionInformationWithButtonData.selectionData
          dataSelectionData = dataSelectionInformationWithButtonData.getSelectionData();
        }
        if (dataSelectionData != null) {
          // read data.selectionInformationWithButtonData.selectionData.title
          dataSelectionDataTitle = dataSelectionData.getTitle();
          // read data.selectionInformationWithButtonData.selectionData.description
          dataSelectionDataDescription = dataSelectionData.getDescription();
          // read data.selectionInformationWithButtonData.selectionData.keyValuesContext == null
          dataSelectionDataKeyValuesContextJavaLangObjectNull = (dataSelectionData.getKeyValuesContext()) == (null);
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.actionText, dataSelectionDataKeyValuesContextJavaLangObjectNull);
      obsavex.util.BindingUtil.setTextWithVisibility(this.tvModify, dataButtonText);
      obsavex.util.BindingUtil.setTextWithVisibility(this.tvSubTitle, dataSelectionDataDescription);
      obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, dataSelectionDataTitle);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.widgetContainerView, dataHiddenUnboxed);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data.hidden
      flag 1 (0x2L): data
      flag 2 (0x4L): null
    flag mapping end*/
}
