/*
 * Binds an IconActionWidgetVM to an icon-action row whose container and title are driven by data
 * and whose icons are only held. setVm and the two LiveData hooks set bits in mDirtyFlags under
 * synchronized(this) and request a rebind. executeBindings takes and clears those bits, reads
 * vm.title and vm.hidden only when their masks match, and then sets the title text and the
 * container's visibility.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.pv.BR;
import com.valdano.pv.R;

public class NcIconActionWidgetBindingImpl extends NcIconActionWidgetBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The icons are found by id in slots 2 and 3 and are never bound to data; the title in
        // slot 1 is found by its tag.
        sViewsWithIds.put(R.id.leftIconIV, 2);
        sViewsWithIds.put(R.id.rightIconIV, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout containerLayout;

    // ViewDataBinding const
    public NcIconActionWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the LinearLayout root container, 1 the title, 2 and 3 the icons.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NcIconActionWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two tracked fields, the title and hidden LiveData, as registration ids 0 and 1.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.titleTV.setTag(null);
        setRootTag(root);
        // Sets flag 3 so the first pass reads both values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks, 0xd and 0xe, so a full invalidation refreshes title
                // and visibility.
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
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.widget.iconActionWidget.IconActionWidgetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.valdano.pv.core.widget.iconActionWidget.IconActionWidgetVM Vm) {
        // Flag 2 (0x4) is in both 0xd and 0xe, so a new vm re-reads both the title and the hidden
        // state.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes made during the pass cause another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> vmTitle = null;
        java.lang.String vmTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHidden = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = false;
        com.valdano.pv.core.widget.iconActionWidget.IconActionWidgetVM vm = mVm;
        int vmHiddenViewGONEViewVISIBLE = 0;
        java.lang.Boolean vmHiddenGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is flags 0, 2 and 3: a title change, a new vm, or a full invalidation.
            if ((dirtyFlags & 0xdL) != 0) {



                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
                // LiveData is observed only once a lifecycle owner has been set on this binding;
                // until then title updates do not reach onFieldChange.
                updateLiveDataRegistration(0, vmTitle);


                if (vmTitle != null) {
                    // read vm.title.getValue()
                    vmTitleGetValue = vmTitle.getValue();
                }
            }
            // 0xe is flags 1, 2 and 3.
            if ((dirtyFlags & 0xeL) != 0) {



                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                updateLiveDataRegistration(1, vmHidden);


                if (vmHidden != null) {
                    // read vm.hidden.getValue()
                    vmHiddenGetValue = vmHidden.getValue();
                }

                    // safeUnbox turns a null Boolean into false, so a null vm, a null LiveData or
                    // a null value all leave the row VISIBLE; only TRUE gives GONE.
                    androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmHiddenGetValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.hidden.getValue()) ? View.GONE : View.VISIBLE
                    vmHiddenViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxVmHiddenGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // Hiding affects the whole container, not just the title.
            this.containerLayout.setVisibility(vmHiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Gets null when the vm or its title is missing, and passes that null straight to
            // setTextWithVisibility.
            obsavex.util.BindingUtil.setTextWithVisibility(this.titleTV, vmTitleGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.title
        flag 1 (0x2L): vm.hidden
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
