/*
 * Binds a ProductListVM to a product-list layout made of a root ConstraintLayout, a title, a
 * loader progress bar and text, a divider, a list, and a refresh layout with a text view. setVm
 * and the three LiveData change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, then recomputes and writes
 * only the view properties whose inputs changed. Bits 0x1, 0x2 and 0x4 stand for the hidden,
 * refreshVisible and loading LiveData (local fields 0 to 2), 0x8 for vm itself and 0x10 for a full
 * rebind. Higher bits are set only on the local copy inside executeBindings, to record which side
 * of a condition was taken.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.pv.BR;

import obsavex.util.BindingUtil;

public class NcProductListBindingImpl extends NcProductListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings is already true before the
     * constructor's invalidateAll narrows the flags to 0x10.
     */
    private long mDirtyFlags = -1L;

    public NcProductListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills an 8-slot array by binding index; with
        // both lookup tables null, only views that carry binding tags are found.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private NcProductListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable local fields, matching ids 0, 1 and 2 handled in
        // onFieldChange.
        super(bindingComponent, root, 3
                , (android.view.View) bindings[4]
                , (android.widget.ProgressBar) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[1]
        );
        // Resets the view tags that mapBindings used to locate each view, leaving the tag free for
        // other use.
        this.dividerView.setTag(null);
        this.loaderPB.setTag(null);
        this.loaderTV.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.refreshLayout.setTag(null);
        this.rvList.setTag(null);
        this.titleTV.setTag(null);
        setRootTag(root);
        // Without this, the first executeBindings would see no dirty bits and leave every view in
        // its layout state until a variable was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone is enough, because every group mask in executeBindings (0x1f, 0x19, 0x18,
            // 0x1e, 0x1c) contains it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // mDirtyFlags only ever holds input bits, so a nonzero value means some input changed
            // since the last executeBindings cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.productList.ProductListVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valdano.pv.core.widget.productList.ProductListVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x8 lies inside every group mask, so a new model re-reads all three LiveData and its
            // componentData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the updateLiveDataRegistration calls in executeBindings: 0 is hidden, 1 is
        // refreshVisible and 2 is loading. Returning true tells the base class to schedule a
        // rebind, and unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeVmHidden(((androidx.lifecycle.LiveData<java.lang.Boolean>) object), fieldId);
            case 1:
                return onChangeVmRefreshVisible(((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object), fieldId);
            case 2:
                return onChangeVmLoading(((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object), fieldId);
        }
        return false;
    }

    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
        // Only BR._all marks the hidden bit; any other field id is ignored and returns false, so
        // no rebind follows.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmRefreshVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmRefreshVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing in one synchronized block means a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmHiddenGetValue = false;
        java.lang.Boolean vmHiddenGetValue1 = null;
        int vmHiddenViewGONEViewVISIBLE = 0;
        int vmLoadingGetValueViewGONEViewVISIBLE = 0;
        int vmLoadingGetValueViewVISIBLEViewGONE = 0;
        boolean vmLoadingGetValue = false;
        java.lang.String vmComponentDataRefreshButtonText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        boolean vmRefreshVisibleGetValue = false;
        java.lang.Boolean vmRefreshVisibleGetValue1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmRefreshVisible = null;
        int refreshLayoutVisibility = 0;
        java.lang.String vmComponentDataTitle = null;
        com.valdano.pv.core.widget.productList.ProductListVM vm = mVm;
        java.lang.Boolean vmComponentDataShowDivider = null;
        boolean hideDivider = false;
        int dividerViewVisibility = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmLoading = null;
        java.lang.Boolean vmLoadingGetValue1 = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmComponentDataShowDivider = false;
        com.valdano.pv.core.widget.productList.ProductListComponentData vmComponentData = null;
        java.lang.String vmComponentDataLoaderText = null;

        // 0x1f is the union of all five input bits; when none is set, the later blocks cannot fire
        // either, because their extra bits are only set in here.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                // Points the observer for local field 0 at the current hidden LiveData, so its
                // later changes come back through onFieldChange with id 0.
                updateLiveDataRegistration(0, vmHidden);


                if (vmHidden != null) {
                    // read vm.hidden.getValue()
                    vmHiddenGetValue1 = vmHidden.getValue();
                }


                // A null Boolean becomes false, so a missing vm or an unset LiveData leaves the
                // root visible.
                vmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValue1);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (vmHiddenGetValue) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                vmHiddenViewGONEViewVISIBLE = ((vmHiddenGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x18L) != 0) {

                if (vm != null) {
                    // read vm.componentData
                    vmComponentData = vm.getComponentData();
                }


                if (vmComponentData != null) {
                    // read vm.componentData.loaderText
                    vmComponentDataLoaderText = vmComponentData.getLoaderText();
                    // read vm.componentData.title
                    vmComponentDataTitle = vmComponentData.getTitle();
                    // read vm.componentData.refreshButtonText
                    vmComponentDataRefreshButtonText = vmComponentData.getRefreshButtonText();
                }
            }
            // 0x1e adds the loading bit 0x4 to refreshVisible's own bits, because the refresh
            // layout's visibility combines both values and must be recomputed when either changes.
            if ((dirtyFlags & 0x1eL) != 0) {



                if (vm != null) {
                    // read vm.refreshVisible
                    vmRefreshVisible = vm.getRefreshVisible();
                }
                updateLiveDataRegistration(1, vmRefreshVisible);


                if (vmRefreshVisible != null) {
                    // read vm.refreshVisible.getValue()
                    vmRefreshVisibleGetValue1 = vmRefreshVisible.getValue();
                }


                vmRefreshVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmRefreshVisibleGetValue1);
                if ((dirtyFlags & 0x1eL) != 0) {
                    if (vmRefreshVisibleGetValue) {
                        // Bit 0x4000 makes the block below read loading again when the loading
                        // block itself did not run, for example when only refreshVisible changed.
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
            // 0x1c covers loading, vm and a full rebind; the loaders, list, title and divider all
            // depend on these.
            if ((dirtyFlags & 0x1cL) != 0) {



                if (vm != null) {
                    // read vm.loading
                    vmLoading = vm.getLoading();
                }
                updateLiveDataRegistration(2, vmLoading);


                if (vmLoading != null) {
                    // read vm.loading.getValue()
                    vmLoadingGetValue1 = vmLoading.getValue();
                }


                vmLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmLoadingGetValue1);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (vmLoadingGetValue) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x401cL) != 0) {
                    if (vmLoadingGetValue) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // The two visibilities are opposites: while loading, the list and title are GONE
                // and the loader views VISIBLE, and the reverse when not loading.
                vmLoadingGetValueViewGONEViewVISIBLE = ((vmLoadingGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                vmLoadingGetValueViewVISIBLEViewGONE = ((vmLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Example: only refreshVisible changes to true, so the dirty bits are 0x2. The 0x1e block
        // sets 0x4000 and the 0x1c block is skipped, so this block reads loading; with loading
        // false the refresh layout becomes VISIBLE. It also keeps the observer on loading
        // registered.
        if ((dirtyFlags & 0x4000L) != 0) {


            if (vm != null) {
                // read vm.loading
                vmLoading = vm.getLoading();
            }
            updateLiveDataRegistration(2, vmLoading);


            if (vmLoading != null) {
                // read vm.loading.getValue()
                vmLoadingGetValue1 = vmLoading.getValue();
            }


            vmLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmLoadingGetValue1);
            if ((dirtyFlags & 0x1cL) != 0) {
                if (vmLoadingGetValue) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x401cL) != 0) {
                if (vmLoadingGetValue) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            vmLoadingGetValueViewGONEViewVISIBLE = ((vmLoadingGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Worked cases: refreshVisible true and loading false gives VISIBLE, refreshVisible true
        // and loading true gives GONE, and refreshVisible false gives GONE whatever loading is.
        if ((dirtyFlags & 0x1eL) != 0) {
            // read vm.refreshVisible.getValue() ? (vm.loading.getValue() ? View.GONE : View.VISIBLE) : View.GONE
            refreshLayoutVisibility = ((vmRefreshVisibleGetValue) ? (vmLoadingGetValueViewGONEViewVISIBLE) : (android.view.View.GONE));
        }
        // Bit 0x20 is set only when loading was read as false, so showDivider is read only when it
        // can change the result; while loading the divider hides regardless.
        if ((dirtyFlags & 0x20L) != 0) {

            if (vm != null) {
                // read vm.componentData
                vmComponentData = vm.getComponentData();
            }


            if (vmComponentData != null) {
                // read vm.componentData.showDivider
                vmComponentDataShowDivider = vmComponentData.getShowDivider();
            }


            // read AndroidxDatabindingViewDataBinding.safeUnbox(vm.componentData.showDivider)
            androidxDatabindingViewDataBindingSafeUnboxVmComponentDataShowDivider = androidx.databinding.ViewDataBinding.safeUnbox(vmComponentDataShowDivider);


            // read !AndroidxDatabindingViewDataBinding.safeUnbox(vm.componentData.showDivider)
            androidxDatabindingViewDataBindingSafeUnboxVmComponentDataShowDivider = !androidxDatabindingViewDataBindingSafeUnboxVmComponentDataShowDivider;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // the divider is hidden while loading or when the component data turns it off
            hideDivider = ((vmLoadingGetValue) ? (true) : (androidxDatabindingViewDataBindingSafeUnboxVmComponentDataShowDivider));
            if ((dirtyFlags & 0x1cL) != 0) {
                if (hideDivider) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // Example: loading false and showDivider true make hideDivider false, so the divider
            // is VISIBLE; with showDivider false or null it is GONE.
            dividerViewVisibility = ((hideDivider) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Views are written only for groups whose inputs were dirty, so unchanged views are not
        // touched again.
        if ((dirtyFlags & 0x1cL) != 0) {
            this.dividerView.setVisibility(dividerViewVisibility);
            this.loaderPB.setVisibility(vmLoadingGetValueViewVISIBLEViewGONE);
            this.loaderTV.setVisibility(vmLoadingGetValueViewVISIBLEViewGONE);
            this.rvList.setVisibility(vmLoadingGetValueViewGONEViewVISIBLE);
            this.titleTV.setVisibility(vmLoadingGetValueViewGONEViewVISIBLE);
        }
        // componentData is not observed, so changes to its texts reach the views only after setVm
        // or invalidateAll.
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loaderTV, vmComponentDataLoaderText);
            BindingUtil.setTextWithVisibility(this.mboundView3, vmComponentDataRefreshButtonText);
            BindingUtil.setTextWithVisibility(this.titleTV, vmComponentDataTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // hidden true makes the whole root GONE; false or null leaves it VISIBLE.
            this.mboundView0.setVisibility(vmHiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            this.refreshLayout.setVisibility(refreshLayoutVisibility);
        }
    }
}
