/*
 * Binds a ListItem and an enableIcon flag to a searchable-list row. The two setters set separate
 * dirty bits, 0x1 for the item and 0x2 for the flag, while invalidateAll sets 0x4. executeBindings
 * can then update only the views that depend on what changed: the icon for the flag, and the title
 * and container for the item. The selection mark and divider are located but not bound.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

public class NcItemListRowBindingImpl extends NcItemListRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two views have only ids and take indices 3 and 4; the container, icon and title
        // come from tags at 0 to 2.
        sViewsWithIds.put(R.id.iv_select, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }

    public NcItemListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NcItemListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is the container at index 0, so no separate root field is kept.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.ivIcon.setTag(null);
        this.tvTitle.setTag(null);
        this.vgItemContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x6 and 0x5 masks, so a full rebind refreshes the icon and
                // the item views.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts BR.item and BR.enableIcon and returns false for any other id.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.valdano.pv.core.widget.searchablelist.ListItem) variable);
        }
        else if (BR.enableIcon == variableId) {
            setEnableIcon((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(com.valdano.pv.core.widget.searchablelist.ListItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setEnableIcon(java.lang.Boolean EnableIcon) {
        this.mEnableIcon = EnableIcon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.enableIcon);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copied and cleared under the lock so a setter running during the pass keeps its bit for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int enableIconViewVisibleViewGone = 0;
        java.lang.String itemName = null;
        int itemViewGoneViewVisible = 0;
        java.lang.Boolean dataEnableIcon = mEnableIcon;
        boolean dataEnableIconUnboxed = false;
        com.valdano.pv.core.widget.searchablelist.ListItem item = mItem;
        boolean itemIsNull = false;

        // Mask 0x6 means the flag changed or a full rebind. safeUnbox turns a null Boolean into
        // false, so an unset flag hides the icon; bits 0x10 and 0x8 record true and false on the
        // local copy.
        if ((dirtyFlags & 0x6L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(enableIcon)
                dataEnableIconUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(dataEnableIcon);
            if((dirtyFlags & 0x6L) != 0) {
                if(dataEnableIconUnboxed) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read androidx.databinding.ViewDataBinding.safeUnbox(enableIcon) ? View.VISIBLE : View.GONE
                enableIconViewVisibleViewGone = ((dataEnableIconUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x5 means the item changed or a full rebind. A null item hides the whole container
        // and leaves the title null; bits 0x40 and 0x20 record null and non-null.
        if ((dirtyFlags & 0x5L) != 0) {

                // read item == null
                itemIsNull = (item) == (null);
            if((dirtyFlags & 0x5L) != 0) {
                if(itemIsNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read (item == null) ? View.GONE : View.VISIBLE
                itemViewGoneViewVisible = ((itemIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                if (item != null) {
                    // read item.itemName
                    itemName = item.getItemName();
                }
        }
        // Example: setEnableIcon(true) alone sets 0x2, so this write runs with VISIBLE while the
        // 0x5 block below is skipped and the title keeps its text.
        if ((dirtyFlags & 0x6L) != 0) {

            this.ivIcon.setVisibility(enableIconViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemName);
            this.vgItemContainer.setVisibility(itemViewGoneViewVisible);
        }
    }
    /**
     * All ones until the constructor's invalidateAll sets it to 0x4.
     */
    private  long mDirtyFlags = -1L;
}
