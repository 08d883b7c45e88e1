/*
 * Binds a MultiLinkCheckBoxWidgetVm to the checkbox layout, using the bit set mDirtyFlags to track
 * which inputs changed so that only the affected views are rewritten. setVm sets one bit and
 * requests a rebind, and a change to the view model's hidden LiveData sets another.
 * executeBindings then takes a snapshot of the bits, clears them under the lock, reads the view
 * model, and applies the results. It sets the root's visibility and the checkbox's visibility and
 * checked state. The title, subtitle and description views are located but never written by this
 * class.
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

public class NcMultiLinkCheckboxBindingImpl extends NcMultiLinkCheckboxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no data expressions are looked up by id and placed at
        // binding-array slots 2 to 4, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.subtitleTextView, 3);
        sViewsWithIds.put(R.id.descriptionTextView, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NcMultiLinkCheckboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array from the root. The private constructor takes slot 0
        // as the root ConstraintLayout and slot 1 as the checkbox.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NcMultiLinkCheckboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 1 reserves one observed-field slot, which the hidden LiveData uses when it is
        // registered at index 0 in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[1]
            , (com.valdano.base.ui.view.expendableTextView.ExpandableTextView) bindings[4]
            , (com.valdano.base.ui.view.expendableTextView.ExpandableTextView) bindings[3]
            , (com.valdano.base.ui.view.expendableTextView.ExpandableTextView) bindings[2]
            );
        this.checkbox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means every input is dirty. Both masks in executeBindings (0x7 and 0x6)
                // include it, so the next pass recomputes every bound view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true while any bit is set, including the all-ones starting value of
            // mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted. Any other id returns false and changes nothing.
        if (BR.vm == variableId) {
            setVm((obsavex.viewmodel.MultiLinkCheckBoxWidgetVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable obsavex.viewmodel.MultiLinkCheckBoxWidgetVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 marks the view model as replaced, which selects both the hidden block (mask
            // 0x7) and the component-data block (mask 0x6).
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
        // request a rebind; any other field id is ignored.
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
            // The snapshot is taken and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        boolean vmHiddenGetValue = false;
        int vmHiddenViewGONEViewVISIBLE = 0;
        obsavex.viewmodel.MultiLinkCheckBoxWidgetVm vm = mVm;
        java.lang.Boolean vmGetRichCheckBoxMultiSelectComponentDataIsChecked = null;
        boolean vmGetRichCheckBoxMultiSelectComponentDataIsChecked_1 = false;
        java.lang.Boolean vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox = null;
        com.valdano.base.section.model.MultiLinkCheckBoxWidgetComponentData vmGetRichCheckBoxMultiSelectComponentData = null;
        boolean vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox_1 = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                // Moves the observer to the current hidden LiveData, or drops it when that is
                // null. A replaced view model therefore stops driving this layout through its old
                // LiveData.
                updateLiveDataRegistration(0, vmHidden);


                if (vmHidden != null) {
                    // read safeUnbox(vm.hidden.getValue())
                    vmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHidden.getValue());
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(vmHiddenGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read vm.hidden.getValue() ? View.GONE : View.VISIBLE
                vmHiddenViewGONEViewVISIBLE = ((vmHiddenGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Runs on view-model replacement (0x2) or full invalidation (0x4), but not when only
        // hidden changes (0x1), because the component data is not observed.
        if ((dirtyFlags & 0x6L) != 0) {

                if (vm != null) {
                    // read vm.richCheckBoxMultiSelectComponentData
                    vmGetRichCheckBoxMultiSelectComponentData = vm.getRichCheckBoxMultiSelectComponentData();
                }


                // When the component data is null, both values stay null and unbox to false before
                // being applied.
                if (vmGetRichCheckBoxMultiSelectComponentData != null) {
                    // read vm.richCheckBoxMultiSelectComponentData.hideCheckbox
                    vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox = vmGetRichCheckBoxMultiSelectComponentData.getHideCheckbox();
                    // read vm.richCheckBoxMultiSelectComponentData.isChecked
                    vmGetRichCheckBoxMultiSelectComponentDataIsChecked = vmGetRichCheckBoxMultiSelectComponentData.isChecked();
                }


                // read safeUnbox(vm.richCheckBoxMultiSelectComponentData.hideCheckbox)
                vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox_1 = androidx.databinding.ViewDataBinding.safeUnbox(vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox);
                // read safeUnbox(vm.richCheckBoxMultiSelectComponentData.isChecked)
                vmGetRichCheckBoxMultiSelectComponentDataIsChecked_1 = androidx.databinding.ViewDataBinding.safeUnbox(vmGetRichCheckBoxMultiSelectComponentDataIsChecked);
                if((dirtyFlags & 0x6L) != 0) {
                    if(vmGetRichCheckBoxMultiSelectComponentDataIsChecked_1) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // hideCheckbox is passed to BindingUtil.visibleUnless. isChecked goes to the standard
            // setChecked adapter, which writes the checkbox only when its current state differs.
            BindingUtil.visibleUnless(this.checkbox, vmGetRichCheckBoxMultiSelectComponentDataHideCheckbox_1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, vmGetRichCheckBoxMultiSelectComponentDataIsChecked_1);
        }
        // Mask 0x7 covers every input bit, so the root's visibility is reapplied on any pass that
        // follows a change.
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView0.setVisibility(vmHiddenViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
