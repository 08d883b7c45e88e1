/*
 * Binds a ProgressTimelineVM to the timeline layout, where only the wrapper's visibility depends
 * on data. setVm sets bit 0x2 and a change in the hidden LiveData sets bit 0x1, and each requests
 * a rebind. executeBindings snapshots and clears the bits, re-registers the LiveData, and passes
 * the negated hidden value to BindingUtil.isViewVisible for the wrapper. The StepsView is located
 * by id but is not written by this class.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;
import obsavex.R;
import obsavex.util.BindingUtil;

public class NcProgressTimelineBindingImpl extends NcProgressTimelineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The StepsView is looked up by id into slot 1. Slot 0 is the wrapper, which is also the
        // root.
        sViewsWithIds.put(R.id.stepsView, 1);
    }

    public NcProgressTimelineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NcProgressTimelineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observed slot, which the hidden LiveData uses at index 0.
        super(bindingComponent, root, 1
            , (com.valdano.base.ui.view.timelineStepsView.StepsView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.wrapper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is full invalidation, and it lies inside the 0x7 mask that guards the
                // only view update.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted. Any other id returns false.
        if (BR.vm == variableId) {
            setVm((obsavex.viewmodel.ProgressTimelineVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable obsavex.viewmodel.ProgressTimelineVM Vm) {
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
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> Vm, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1. Returning true makes the base class
        // schedule a rebind.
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
            // The snapshot is taken and cleared under the lock, so a change that arrives mid-pass
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmHiddenGetValueViewVISIBLEViewGONE = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        boolean vmHiddenGetValue = false;
        obsavex.viewmodel.ProgressTimelineVM vm = mVm;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                // Moves the observer to the current hidden LiveData, or drops it when the view
                // model or LiveData is null.
                updateLiveDataRegistration(0, vmHidden);


                if (vmHidden != null) {
                    // read safeUnbox(vm.hidden.getValue())
                    vmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHidden.getValue());
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
                androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValue);
                // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue())
                vmHiddenGetValueViewVISIBLEViewGONE = !androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for a hidden change (0x1), a view-model replacement (0x2) and full invalidation
            // (0x4), because mask 0x7 covers all three bits.
            BindingUtil.isViewVisible(this.wrapper, vmHiddenGetValueViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
