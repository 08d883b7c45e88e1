/*
 * Binds an InfoListItem's text and subtext to a two-line info-list row. setItem stores the item
 * and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings copies both strings into their
 * text views whenever either bit is set. The icon is located but never bound here.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

public class NcInfoListItemBindingImpl extends NcInfoListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The icon has only an id, so this table places it at index 3; the root and the two text
        // views come from tags at 0 to 2.
        sViewsWithIds.put(R.id.iconIV, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NcInfoListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NcInfoListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 2 is the subtext and index 1 the text, matching the base constructor's order of
        // icon, subtext, text.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // The icon's tag is not cleared, since the icon was found by id rather than by tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subTextTV.setTag(null);
        this.textTV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.item == variableId) {
            setItem((com.valdano.pv.core.model.action.InfoListItem) variable);
        }
        else {
            variableSet = false;
        }
            // True only for BR.item; other ids leave the binding unchanged and return false.
            return variableSet;
    }

    @Override
    public void setItem(com.valdano.pv.core.model.action.InfoListItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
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
            dirtyFlags = mDirtyFlags;
            // Read and reset together under the lock so a setItem during the pass is not lost.
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.model.action.InfoListItem item = mItem;
        java.lang.String itemText = null;
        java.lang.String itemSubText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.text
                    itemText = item.getText();
                    // read item.subText
                    itemSubText = item.getSubText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged; a null
            // item passes null to both views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTextTV, itemSubText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTV, itemText);
        }
    }
    /**
     * All ones until the constructor's invalidateAll sets it to 0x2.
     */
    private  long mDirtyFlags = -1L;
}
