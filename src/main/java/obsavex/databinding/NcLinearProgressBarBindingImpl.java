/*
 * Drives a progress row from a LinearProgressBarVM whose max, hidden, desc and progress are
 * LiveData. Each LiveData sits in observer slot 0 to 3 and owns one dirty bit (0x1, 0x2, 0x4,
 * 0x8); setVm sets 0x10 and invalidateAll sets 0x20. executeBindings takes and clears the bits
 * under the lock, recomputes only the sections whose mask is hit, re-registers those LiveData, and
 * applies the results to the container, the description text and the progress bar. LiveData
 * changes reach onFieldChange only once a lifecycle owner has been set on the binding with
 * setLifecycleOwner.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.viewmodel.LinearProgressBarVM;

public class NcLinearProgressBarBindingImpl extends NcLinearProgressBarBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No view is located by id alone; indexes 0 to 2 all come from binding tags.
    sViewsWithIds = null;
  }

  public NcLinearProgressBarBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private NcLinearProgressBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 is the number of LiveData observer slots used by updateLiveDataRegistration below.
    super(bindingComponent, root, 4
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ProgressBar) bindings[1]
        );
    this.llProgressBarContainer.setTag(null);
    this.progressDescTv.setTag(null);
    this.progressLpi.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 falls inside every section mask (0x31, 0x32, 0x34, 0x38), so all four values are
        // read again.
        mDirtyFlags = 0x20L;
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
      // Any id other than vm returns false, so the caller can tell the variable does not belong to
      // this layout.
      if (BR.vm == variableId) {
      setVm((obsavex.viewmodel.LinearProgressBarVM) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVm(LinearProgressBarVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
        // 0x10 also sits in every section mask, so a new view model refreshes all views and moves
        // every observer to its LiveData.
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot number is the first argument given to updateLiveDataRegistration, so case 2 is
    // always the desc LiveData.
    switch (localFieldId) {
      case 0 :
        return onChangeVmMax((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeVmDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeVmProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmMax(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmMax, int fieldId) {
    // LiveData changes arrive with BR._all; returning true tells the binding to schedule a rebind.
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
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmDesc(androidx.lifecycle.MutableLiveData<java.lang.String> VmDesc, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmProgress, int fieldId) {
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
    androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
    int vmMaxGetValue = 0;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> vmMax = null;
    java.lang.Integer vmMaxGetValueJavaLangInteger = null;
    androidx.lifecycle.LiveData<java.lang.String> vmDesc = null;
    obsavex.viewmodel.LinearProgressBarVM vm = mVm;
    int vmProgressGetValue = 0;
    java.lang.Boolean vmHiddenGetValueJavaLangBoolean = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> vmProgress = null;
    java.lang.Integer vmProgressGetValueJavaLangInteger = null;
    java.lang.String vmDescGetValue = null;
    boolean vmHiddenGetValueUnboxed = false;
    boolean vmDescIsEmpty = false;

    // 0x3f is the union of all six bits; each inner mask pairs one LiveData bit with the vm and
    // invalidate bits.
    if ((dirtyFlags & 0x3fL) != 0) {

        if ((dirtyFlags & 0x31L) != 0) {

            if (vm != null) {
                // read vm.max
                vmMax = vm.getMax();
            }
            // Runs even when vmMax is null, so the slot then drops its old observer and a replaced
            // or missing LiveData stops driving this view.
            updateLiveDataRegistration(0, vmMax);

            if (vmMax != null) {
                // read vm.max.getValue()
                vmMaxGetValueJavaLangInteger = vmMax.getValue();
            }

            // read androidx.databinding.ViewDataBinding.safeUnbox(vm.max.getValue())
            vmMaxGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmMaxGetValueJavaLangInteger);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            if (vm != null) {
                // read vm.hidden
                vmHidden = vm.getHidden();
            }
            updateLiveDataRegistration(1, vmHidden);

            if (vmHidden != null) {
                // read vm.hidden.getValue()
                vmHiddenGetValueJavaLangBoolean = vmHidden.getValue();
            }

            // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
            vmHiddenGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValueJavaLangBoolean);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            if (vm != null) {
                // read vm.desc
                vmDesc = vm.getDesc();
            }
            updateLiveDataRegistration(2, vmDesc);

            if (vmDesc != null) {
                // read vm.desc.getValue()
                vmDescGetValue = vmDesc.getValue();
            }

            // read android.text.TextUtils.isEmpty(vm.desc.getValue())
            vmDescIsEmpty = android.text.TextUtils.isEmpty(vmDescGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            if (vm != null) {
                // read vm.progress
                vmProgress = vm.getProgress();
            }
            updateLiveDataRegistration(3, vmProgress);

            if (vmProgress != null) {
                // read vm.progress.getValue()
                vmProgressGetValueJavaLangInteger = vmProgress.getValue();
            }

            // read androidx.databinding.ViewDataBinding.safeUnbox(vm.progress.getValue())
            vmProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmProgressGetValueJavaLangInteger);
        }
    }
    // Example: only desc changes, so onChangeVmDesc sets 0x4; 0x4 hits only 0x34, so only the desc
    // block runs and the container, max and progress stay as they are.
    if ((dirtyFlags & 0x32L) != 0) {

      obsavex.util.BindingUtil.visibleUnless(this.llProgressBarContainer, vmHiddenGetValueUnboxed);
    }
    if ((dirtyFlags & 0x34L) != 0) {

      obsavex.util.BindingUtil.visibleUnless(this.progressDescTv, vmDescIsEmpty);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressDescTv, vmDescGetValue);
    }
    if ((dirtyFlags & 0x31L) != 0) {

      // Max is applied before progress because ProgressBar clamps progress to max; going from max
      // 100 to 200 with progress 150 in one pass would otherwise clamp it to 100.
      this.progressLpi.setMax(vmMaxGetValue);
    }
    if ((dirtyFlags & 0x38L) != 0) {

      this.progressLpi.setProgress(vmProgressGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.max
      flag 1 (0x2L): vm.hidden
      flag 2 (0x4L): vm.desc
      flag 3 (0x8L): vm.progress
      flag 4 (0x10L): vm
      flag 5 (0x20L): null
    flag mapping end*/
}
