/*
 * Binds a list row to a KeyValue<String> item and a separator string: the item's key goes to
 * nameTV, its value to valueTV, and the separator to columnSeparatorTV. Each variable has its own
 * dirty bit, so changing one rewrites only its own views, while a third bit set by invalidateAll
 * rewrites all three. executeBindings takes and clears the bits under lock before touching any
 * view.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;

public class NcDocVerifyListItemBindingImpl extends NcDocVerifyListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // All bound views are found by binding tags, so no id map is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NcDocVerifyListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root LinearLayout, and 1 to 3 are nameTV, columnSeparatorTV and
        // valueTV.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NcDocVerifyListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.columnSeparatorTV.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTV.setTag(null);
        this.valueTV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, and both masks 0x5 and 0x6 include it.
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
        if (BR.item == variableId) {
            setItem((com.valdano.pv.core.model.KeyValue<java.lang.String>) variable);
        }
        else if (BR.columnSeparator == variableId) {
            setColumnSeparator((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.valdano.pv.core.model.KeyValue<java.lang.String> Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks item; the OR keeps other pending bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setColumnSeparator(@Nullable java.lang.String ColumnSeparator) {
        this.mColumnSeparator = ColumnSeparator;
        synchronized(this) {
            // Bit 0x2 is kept apart from item's bit, so a separator change does not rewrite the
            // name and value views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.columnSeparator);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a setter call made during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.model.KeyValue<java.lang.String> item = mItem;
        java.lang.String columnSeparator = mColumnSeparator;
        java.lang.String itemValue = null;
        java.lang.String itemKey = null;

        // Mask 0x5 is item or invalidate-all. For example, after only setColumnSeparator the flags
        // are 0x2: 0x2 & 0x5 is 0, so key and value are not read, while 0x2 & 0x6 is 2 and only
        // the separator view updates.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves key and value null, and both views then receive null.
                if (item != null) {
                    // read item.value
                    itemValue = item.getValue();
                    // read item.key
                    itemKey = item.getKey();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.columnSeparatorTV, columnSeparator);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTV, itemKey);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTV, itemValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): columnSeparator
        flag 2 (0x4L): null
    flag mapping end*/
}
