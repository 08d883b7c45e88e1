/*
 * Binds a MultiButtonFlowWidgetVM to a layout holding a title, a button flow, a description and a
 * validation error text. Two LiveData are observed: hidden in slot 0 with bit 0x1, and
 * canShowListValidationErrorMessage in slot 1 with bit 0x2; setVm sets 0x4 and invalidateAll sets
 * 0x8. executeBindings takes and clears the bits, then recomputes three groups by mask: 0xd for
 * the root visibility, 0xe for the error text visibility, and 0xc for everything read through
 * plain getters. Those plain values, including button texts and selection limits, are read again
 * only after setVm or invalidateAll, never on a LiveData change.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.R;
import obsavex.viewmodel.MultiButtonFlowWidgetVM;

public class NcMultiButtonFlowWidgetBindingImpl extends NcMultiButtonFlowWidgetBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // listedIssues has no binding tag and is found by id at index 5; the views at indexes 0 to 4
    // come from tags.
    sViewsWithIds.put(R.id.listedIssues, 5);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Description text at index 2; it receives the component data's description through
   * BindingUtil.setTextWithVisibility.
   */
  @NonNull
  private final TextView mboundView2;
  /**
   * Index 4, the list validation error text, whose visibility follows
   * canShowListValidationErrorMessage.
   */
  @NonNull
  private final TextView mboundView4;

  public NcMultiButtonFlowWidgetBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private NcMultiButtonFlowWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observer slots for the two LiveData; flowLayout is index 3 and
    // tvTitle index 1.
    super(bindingComponent, root, 2
        , (obsavex.view.MultiButtonFlowLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.flowLayout.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is in all three masks (0xc, 0xd, 0xe), so every view is refreshed.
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Only vm is accepted; other ids return false, and a value of the wrong type fails at the
      // cast.
      if (BR.vm == variableId) {
      setVm((obsavex.viewmodel.MultiButtonFlowWidgetVM) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVm(MultiButtonFlowWidgetVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
        // 0x4 is also in all three masks, so a new view model re-reads the plain getters and moves
        // both observers.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slots match the updateLiveDataRegistration calls: 0 is hidden and 1 is
    // canShowListValidationErrorMessage; any other slot is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeVmCanShowListValidationErrorMessage((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
    // Only BR._all, the id LiveData changes use, marks bit 0x1 and asks for a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmCanShowListValidationErrorMessage(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmCanShowListValidationErrorMessage, int fieldId) {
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
      // Taking and clearing the bits under the lock lets a LiveData change during binding set a
      // new bit and trigger another pass.
      mDirtyFlags = 0;
    }
    java.util.List<com.valdano.base.section.model.Value> vmMultiButtonFlowWidgetComponentDataValues = null;
    java.lang.String vmErrorMessage = null;
    java.lang.String vmMultiButtonFlowWidgetComponentDataDescription = null;
    obsavex.viewmodel.MultiButtonFlowWidgetVM vm = mVm;
    int vmCanShowListValidationErrorMessageGetValueViewVISIBLEViewGONE = 0;
    int vmMinLengthValidation = 0;
    int vmMaxLengthValidation = 0;
    int vmHiddenGetValueViewGONEViewVISIBLE = 0;
    androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
    com.valdano.base.section.model.MultiButtonFlowWidgetComponentData vmMultiButtonFlowWidgetComponentData = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmCanShowListValidationErrorMessage = null;
    java.lang.Boolean vmCanShowListValidationErrorMessageGetValueJavaLangBoolean = null;
    java.lang.String vmMultiButtonFlowWidgetComponentDataTitle = null;
    java.lang.Boolean vmHiddenGetValueJavaLangBoolean = null;
    java.lang.String vmListValidationErrorMessage = null;
    obsavex.view.MultiButtonFlowLayout.ActionHandler vmActionHandler = null;
    java.lang.Boolean[] vmDefaultSelectedItems = null;
    boolean vmHiddenGetValueUnboxed = false;
    boolean vmCanShowListValidationErrorMessageGetValueUnboxed = false;

    // 0xf covers the four input bits; bits 0x10 to 0x80 are set only on the local copy below.
    if ((dirtyFlags & 0xfL) != 0) {


        if ((dirtyFlags & 0xdL) != 0) {

                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                // Called even with a null LiveData, so the slot drops any observer left from a
                // previous view model.
                updateLiveDataRegistration(0, vmHidden);

                if (vmHidden != null) {
                    // read vm.hidden.getValue()
                    vmHiddenGetValueJavaLangBoolean = vmHidden.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
                vmHiddenGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValueJavaLangBoolean);
            // Records in the local copy which branch the hidden value selected: 0x80 for GONE when
            // hidden is true, 0x40 for VISIBLE otherwise.
            if((dirtyFlags & 0xdL) != 0) {
                if(vmHiddenGetValueUnboxed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue()) ? View.GONE : View.VISIBLE
                vmHiddenGetValueViewGONEViewVISIBLE = ((vmHiddenGetValueUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0xc leaves out 0x1 and 0x2, so these getters are not read again when either LiveData
        // fires.
        if ((dirtyFlags & 0xcL) != 0) {

                // With a null vm every value here stays null or 0, and the component data's title,
                // values and description stay null too.
                if (vm != null) {
                    // read vm.errorMessage
                    vmErrorMessage = vm.getErrorMessage();
                    // read vm.defaultSelectedItems
                    vmDefaultSelectedItems = vm.getDefaultSelectedItems();
                    // read vm.minLengthValidation
                    vmMinLengthValidation = vm.getMinLengthValidation();
                    // read vm.listValidationErrorMessage
                    vmListValidationErrorMessage = vm.getListValidationErrorMessage();
                    // read vm.multiButtonFlowWidgetComponentData
                    vmMultiButtonFlowWidgetComponentData = vm.getMultiButtonFlowWidgetComponentData();
                    // read vm.actionHandler
                    vmActionHandler = vm.getActionHandler();
                    // read vm.maxLengthValidation
                    vmMaxLengthValidation = vm.getMaxLengthValidation();
                }

                if(vmMultiButtonFlowWidgetComponentData != null) {
                    // read vm.multiButtonFlowWidgetComponentData.title
                    vmMultiButtonFlowWidgetComponentDataTitle = vmMultiButtonFlowWidgetComponentData.getTitle();
                    // read vm.multiButtonFlowWidgetComponentData.values
                    vmMultiButtonFlowWidgetComponentDataValues = vmMultiButtonFlowWidgetComponentData.getValues();
                    // read vm.multiButtonFlowWidgetComponentData.description
                    vmMultiButtonFlowWidgetComponentDataDescription = vmMultiButtonFlowWidgetComponentData.getDescription();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

                if (vm != null) {
                    // read vm.canShowListValidationErrorMessage
                    vmCanShowListValidationErrorMessage = vm.getCanShowListValidationErrorMessage();
                }
                updateLiveDataRegistration(1, vmCanShowListValidationErrorMessage);

                if (vmCanShowListValidationErrorMessage != null) {
                    // read vm.canShowListValidationErrorMessage.getValue()
                    vmCanShowListValidationErrorMessageGetValueJavaLangBoolean = vmCanShowListValidationErrorMessage.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.canShowListValidationErrorMessage.getValue())
                vmCanShowListValidationErrorMessageGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmCanShowListValidationErrorMessageGetValueJavaLangBoolean);
            // Same branch record for the error visibility: 0x20 for VISIBLE and 0x10 for GONE.
            if((dirtyFlags & 0xeL) != 0) {
                if(vmCanShowListValidationErrorMessageGetValueUnboxed) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.canShowListValidationErrorMessage.getValue()) ? View.VISIBLE : View.GONE
                vmCanShowListValidationErrorMessageGetValueViewVISIBLEViewGONE = ((vmCanShowListValidationErrorMessageGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }

    if ((dirtyFlags & 0xcL) != 0) {

        // All six flow layout inputs are passed again each time this group runs, even when only
        // one getter's value changed.
        this.flowLayout.setActionHandler(vmActionHandler);
        this.flowLayout.setDefaultSelectedItems(vmDefaultSelectedItems);
        this.flowLayout.setMaxSelectionAllowed(vmMaxLengthValidation);
        this.flowLayout.setMinSelectionAllowed(vmMinLengthValidation);
        this.flowLayout.setErrorMessage(vmErrorMessage);
        // Button texts come from the component data's values and are null when the component data
        // is null.
        this.flowLayout.setButtonTextArray(vmMultiButtonFlowWidgetComponentDataValues);
            obsavex.util.BindingUtil.setTextWithVisibility(this.mboundView2, vmMultiButtonFlowWidgetComponentDataDescription);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, vmListValidationErrorMessage);
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, vmMultiButtonFlowWidgetComponentDataTitle);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // Example: hidden true gives GONE here, so the whole widget takes no layout space.
        this.mboundView0.setVisibility(vmHiddenGetValueViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0xeL) != 0) {

        // Only mboundView4's visibility follows canShowListValidationErrorMessage; its text is set
        // in the 0xc group above.
        this.mboundView4.setVisibility(vmCanShowListValidationErrorMessageGetValueViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.hidden
      flag 1 (0x2L): vm.canShowListValidationErrorMessage
      flag 2 (0x4L): vm
      flag 3 (0x8L): null
      flag 4 (0x10L): vm.canShowListValidationErrorMessage.getValue() ? View.VISIBLE : View.GONE
      flag 5 (0x20L): vm.canShowListValidationErrorMessage.getValue() ? View.VISIBLE : View.GONE
      flag 6 (0x40L): vm.hidden.getValue() ? View.GONE : View.VISIBLE
      flag 7 (0x80L): vm.hidden.getValue() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
