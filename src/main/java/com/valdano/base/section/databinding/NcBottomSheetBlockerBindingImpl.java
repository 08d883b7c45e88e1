/*
 * Binding for the blocker sheet layout. setData records the BaseSubmitLoader and sets dirty bit
 * 0x1, and invalidateAll sets 0x2. Either bit makes executeBindings copy the loader's title and
 * subtitle into the two TextViews. The progress bar is mapped by id only and is not bound to any
 * value.
 */
package com.valdano.base.section.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdano.base.section.BR;
import com.valdano.base.section.R;
import com.valdano.base.section.model.BaseSubmitLoader;

public class NcBottomSheetBlockerBindingImpl extends NcBottomSheetBlockerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // blockerPB carries no expression, so it is found by id and placed in slot 3.
        sViewsWithIds.put(R.id.blockerPB, 3);
    }
    /**
     * The root ConstraintLayout, kept so its binding tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    public NcBottomSheetBlockerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, title, subtitle and progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NcBottomSheetBlockerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the subtitle, slot 1 is the title and slot 3 is the progress bar.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.blockerSubTitleTV.setTag(null);
        this.blockerTitleTV.setTag(null);
        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh flag. It is kept apart from the data flag 0x1.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted. Other ids return false and change nothing.
        if (BR.data == variableId) {
            setData((BaseSubmitLoader) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(BaseSubmitLoader Data) {
        this.mData = Data;
        synchronized(this) {
            // OR keeps a pending full refresh in place.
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
            // Copies and clears the flags under the lock, so an update made during the pass marks
            // the binding dirty again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.base.section.model.BaseSubmitLoader data = mData;
        java.lang.String dataSubTitle = null;
        java.lang.String dataTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null loader, both strings stay null and the TextViews are set to null
                // text.
                if (data != null) {
                    // read data.subTitle
                    dataSubTitle = data.getSubTitle();
                    // read data.title
                    dataTitle = data.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Texts are written only when the data or the whole binding was marked dirty.
            TextViewBindingAdapter.setText(this.blockerSubTitleTV, dataSubTitle);
            TextViewBindingAdapter.setText(this.blockerTitleTV, dataTitle);
        }
    }
}
