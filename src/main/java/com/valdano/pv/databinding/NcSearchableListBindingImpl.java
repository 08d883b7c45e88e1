/*
 * Binds a SearchableListVM to a searchable-list layout through one long of dirty bits: each of the
 * view model's four observed Boolean LiveData values, the view model reference and a full
 * invalidation own one bit each. Setters and change callbacks set their bit and ask for a rebind.
 * executeBindings then copies and clears those bits, re-reads only the values whose bits are set,
 * re-registers the LiveData observers and writes visibilities and error texts into the views. A
 * missing view model or a null LiveData value falls back to false, so the affected views take
 * their hidden or default state rather than failing.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.searchablelist.SearchableListVM;

/**
 * Bits 0x1 to 0x8 follow LiveData slots 0 to 3, bit 0x10 the view model and bit 0x20 a full
 * invalidation, so every mask tested below is a union of these six bits.
 */
public class NcSearchableListBindingImpl extends NcSearchableListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Two views that carry an id but no binding expression are found by id; 9 and 10 are their
        // slots in the bindings array unpacked by the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_combined_item, 9);
        sViewsWithIds.put(R.id.rv_searched_items, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the inflated hierarchy and fills an 11-slot array (indices 0 to 10) with
     * the views, which the private constructor then unpacks by index.
     */
    public NcSearchableListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 passed to super is the number of LiveData slots (0 to 3) used by
     * updateLiveDataRegistration and onFieldChange. Index 0 of the array is the root layout, kept
     * here as a private field because the base class does not expose it.
     */
    private NcSearchableListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[1]
            , (com.valdano.pv.core.widget.searchablelist.EmptyRecyclerView) bindings[3]
            , (com.valdano.pv.core.widget.searchablelist.EmptyRecyclerView) bindings[10]
            , (com.valdano.pv.core.widget.searchablelist.SearchView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // The layout tags were only needed by mapBindings to find these views, so they are cleared
        // here; setRootTag afterwards links the root view to this binding.
        this.btnTryAgain.setTag(null);
        this.errorDesc.setTag(null);
        this.errorTitle.setTag(null);
        this.errorView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.rvItems.setTag(null);
        this.searchContainer.setTag(null);
        this.tvSearchResultLabel.setTag(null);
        setRootTag(root);
        // Java runs the field initializer before this body, so this call replaces the all-ones
        // initial value with just the full-invalidation bit, and the first pass reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x20 instead of OR-ing it in is enough, because every mask tested in
        // executeBindings contains 0x20, so this one bit refreshes every view.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, whether from a setter, a LiveData change or invalidateAll, means
        // executeBindings still has work to do.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // vm is the only variable this layout accepts; any other id returns false so the caller
        // can tell the variable was not applied.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.searchablelist.SearchableListVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable SearchableListVM Vm) {
        // Bit 0x10 appears in every mask in executeBindings, so a new view model re-reads all four
        // LiveData values, moves the observers onto them and re-reads the component data.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 showSearchView, 1
        // progressBarLiveData, 2 enableSearchLiveData, 3 showErrorView. An unknown slot returns
        // false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVmShowSearchView((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmProgressBarLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmEnableSearchLiveData((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmShowErrorView((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) sets bit 0x1 and returns true so a rebind is scheduled;
     * any other field id is ignored. The three handlers below follow the same pattern with bits
     * 0x2, 0x4 and 0x8.
     */
    private boolean onChangeVmShowSearchView(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowSearchView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmProgressBarLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmProgressBarLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEnableSearchLiveData(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmEnableSearchLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowErrorView(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowErrorView, int fieldId) {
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
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being written therefore sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> vmShowSearchView = null;
        java.lang.Boolean vmShowSearchViewValue = null;
        boolean vmShowSearchViewSafeUnbox = false;
        int vmShowSearchViewViewVISIBLEViewGONE = 0;
        int vmShowSearchViewViewGONEViewVISIBLE = 0;
        com.valdano.pv.core.widget.searchablelist.SearchableListComponentData vmComponentData = null;
        com.valdano.pv.core.widget.searchablelist.SearchableListComponentData.ErrorData vmComponentDataError = null;
        java.lang.String vmComponentDataErrorDescription = null;
        java.lang.String vmComponentDataErrorTitle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmProgressBarLiveData = null;
        java.lang.Boolean vmProgressBarLiveDataValue = null;
        boolean vmProgressBarLiveDataSafeUnbox = false;
        int vmProgressBarLiveDataViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmEnableSearchLiveData = null;
        java.lang.Boolean vmEnableSearchLiveDataValue = null;
        boolean vmEnableSearchLiveDataSafeUnbox = false;
        int vmEnableSearchLiveDataViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmShowErrorView = null;
        java.lang.Boolean vmShowErrorViewValue = null;
        boolean vmShowErrorViewSafeUnbox = false;
        int vmShowErrorViewViewVISIBLEViewGONE = 0;

        // mVm is read once so every block in this pass works on the same view model reference.
        com.valdano.pv.core.widget.searchablelist.SearchableListVM vm = mVm;

        // 0x3f is the union of all six bits; when none is set, no value is re-read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 means a showSearchView change (0x1), a new view model (0x10) or a full
            // invalidation (0x20).
            if ((dirtyFlags & 0x31L) != 0) {

                    if (vm != null) {
                        // read vm.showSearchView
                        vmShowSearchView = vm.getShowSearchView();
                    }
                    // Slot 0 is re-registered on each pass, with the null value included, so its
                    // observer follows whichever LiveData the current view model returns.
                    updateLiveDataRegistration(0, vmShowSearchView);


                    if (vmShowSearchView != null) {
                        // read vm.showSearchView.getValue()
                        vmShowSearchViewValue = vmShowSearchView.getValue();
                    }


                    // read safeUnbox(vm.showSearchView.getValue())
                    vmShowSearchViewSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmShowSearchViewValue);
                if((dirtyFlags & 0x31L) != 0) {
                    if(vmShowSearchViewSafeUnbox) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x100L;
                    }
                }


                    // Example: a value of true makes the result label VISIBLE and the results list
                    // GONE. false, or null (which safeUnbox turns into false), makes the list
                    // VISIBLE and the label GONE.
                    vmShowSearchViewViewVISIBLEViewGONE = (vmShowSearchViewSafeUnbox)? View.VISIBLE : View.GONE;
                    vmShowSearchViewViewGONEViewVISIBLE = (vmShowSearchViewSafeUnbox)? View.GONE : View.VISIBLE;
            }

            // Component data and its error come from plain getters with no LiveData registration.
            // The error texts therefore refresh only on a new view model (0x10) or invalidateAll
            // (0x20), not when that data changes by itself.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (vm != null) {
                        // read vm.componentData
                        vmComponentData = vm.getComponentData();
                    }


                    if (vmComponentData != null) {
                        // read vm.componentData.error
                        vmComponentDataError = vmComponentData.getError();
                    }


                    // A null view model, null component data or null error leaves both strings
                    // null, and those nulls are what get written into the two text views.
                    if (vmComponentDataError != null) {
                        // read vm.componentData.error.description
                        vmComponentDataErrorDescription = vmComponentDataError.getDescription();
                        // read vm.componentData.error.title
                        vmComponentDataErrorTitle = vmComponentDataError.getTitle();
                    }
            }

            if ((dirtyFlags & 0x32L) != 0) {

                    if (vm != null) {
                        // read vm.progressBarLiveData
                        vmProgressBarLiveData = vm.getProgressBarLiveData();
                    }
                    // Slot 1 follows the progress LiveData in the same way as slot 0 above.
                    updateLiveDataRegistration(1, vmProgressBarLiveData);


                    if (vmProgressBarLiveData != null) {
                        // read vm.progressBarLiveData.getValue()
                        vmProgressBarLiveDataValue = vmProgressBarLiveData.getValue();
                    }


                    // read safeUnbox(vm.progressBarLiveData.getValue())
                    vmProgressBarLiveDataSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmProgressBarLiveDataValue);
                if((dirtyFlags & 0x32L) != 0) {
                    if(vmProgressBarLiveDataSafeUnbox) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // true shows the progress bar; false or null hides it with GONE, so it takes
                    // no space in the layout.
                    vmProgressBarLiveDataViewVISIBLEViewGONE = (vmProgressBarLiveDataSafeUnbox)? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x34L) != 0) {

                    if (vm != null) {
                        // read vm.enableSearchLiveData
                        vmEnableSearchLiveData = vm.getEnableSearchLiveData();
                    }
                    // Slot 2 tracks enableSearchLiveData; the search container below is VISIBLE
                    // only while it holds true.
                    updateLiveDataRegistration(2, vmEnableSearchLiveData);


                    if (vmEnableSearchLiveData != null) {
                        // read vm.enableSearchLiveData.getValue()
                        vmEnableSearchLiveDataValue = vmEnableSearchLiveData.getValue();
                    }


                    // read safeUnbox(vm.enableSearchLiveData.getValue())
                    vmEnableSearchLiveDataSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmEnableSearchLiveDataValue);
                if((dirtyFlags & 0x34L) != 0) {
                    if(vmEnableSearchLiveDataSafeUnbox) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read safeUnbox(vm.enableSearchLiveData.getValue()) ? View.VISIBLE : View.GONE
                    vmEnableSearchLiveDataViewVISIBLEViewGONE = (vmEnableSearchLiveDataSafeUnbox)? View.VISIBLE : View.GONE;
            }
            // 0x38 means a showErrorView change (0x8), a new view model or a full invalidation.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (vm != null) {
                        // read vm.showErrorView
                        vmShowErrorView = vm.getShowErrorView();
                    }
                    // Slot 3 tracks showErrorView, whose single value drives all four error views.
                    updateLiveDataRegistration(3, vmShowErrorView);


                    if (vmShowErrorView != null) {
                        // read vm.showErrorView.getValue()
                        vmShowErrorViewValue = vmShowErrorView.getValue();
                    }


                    // read safeUnbox(vm.showErrorView.getValue())
                    vmShowErrorViewSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(vmShowErrorViewValue);
                if((dirtyFlags & 0x38L) != 0) {
                    if(vmShowErrorViewSafeUnbox) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    vmShowErrorViewViewVISIBLEViewGONE = (vmShowErrorViewSafeUnbox)? View.VISIBLE : View.GONE;
            }
        }
        // Views are written only after every value is computed, and each group is guarded by the
        // same mask that computed its value. A group whose bits are clear keeps its current state.
        if ((dirtyFlags & 0x38L) != 0) {

            // The button, both texts and their container share one visibility, so they appear and
            // disappear together.
            this.btnTryAgain.setVisibility(vmShowErrorViewViewVISIBLEViewGONE);
            this.errorDesc.setVisibility(vmShowErrorViewViewVISIBLEViewGONE);
            this.errorTitle.setVisibility(vmShowErrorViewViewVISIBLEViewGONE);
            this.errorView.setVisibility(vmShowErrorViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Both texts come from the same ErrorData read, so title and description always come
            // from one error object or are both null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorDesc, vmComponentDataErrorDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorTitle, vmComponentDataErrorTitle);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.progressBar.setVisibility(vmProgressBarLiveDataViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The list and the result label take opposite visibilities from the same flag, so
            // exactly one of them is shown.
            this.rvItems.setVisibility(vmShowSearchViewViewGONEViewVISIBLE);
            this.tvSearchResultLabel.setVisibility(vmShowSearchViewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // The search container hides with GONE whenever enableSearchLiveData is false or null.
            this.searchContainer.setVisibility(vmEnableSearchLiveDataViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
