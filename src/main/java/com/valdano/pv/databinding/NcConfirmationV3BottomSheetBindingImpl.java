/*
 * Binds a confirmation bottom sheet layout to a ConfirmationV3Action, writing the action's title
 * and subtitle into two text views. setAction records the change as a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object's lock and
 * updates the views. The constructor ends with invalidateAll so a first pass runs even if no
 * action is ever set.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class NcConfirmationV3BottomSheetBindingImpl extends NcConfirmationV3BottomSheetBinding  {

    /**
     * There are no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to binding-array slots for views that carry no expression; slots 1 and 2 are absent
     * because mapBindings locates those views by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.actionContainer, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * The count 6 sizes the bindings array: slot 0 is the root, 1 and 2 are the subtitle and
     * title, and 3 to 5 come from sViewsWithIds.
     */
    public NcConfirmationV3BottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NcConfirmationV3BottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable field is watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings pass writes both views even
        // when setAction is never called; both strings are then null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces the initial all-ones value, and 0x2 still
                // passes the 0x3 mask in executeBindings.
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

    /**
     * Only BR.action is accepted; any other id returns false, and a value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.action == variableId) {
            setAction((com.valdano.pv.core.model.action.ConfirmationV3Action) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAction(@Nullable com.valdano.pv.core.model.action.ConfirmationV3Action Action) {
        this.mAction = Action;
        synchronized(this) {
            // OR keeps an invalidate-all bit that may already be pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.action);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting in one locked step means a setAction during binding leaves its bit
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String actionSubtitle = null;
        com.valdano.pv.core.model.action.ConfirmationV3Action action = mAction;
        java.lang.String actionTitle = null;

        // Mask 0x3 covers both bits, so flags 0x1 after setAction and 0x2 after invalidateAll each
        // pass and the getters run.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null action leaves both strings null, and those nulls are still passed to the
                // views below.
                if (action != null) {
                    // read action.title
                    actionTitle = action.getTitle();
                    // read action.subtitle
                    actionSubtitle = action.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtil.setTextWithVisibility(this.tvSubtitle, actionSubtitle);

            BindingUtil.setTextWithVisibility(this.tvTitle, actionTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): action
        flag 1 (0x2L): null
    flag mapping end*/
}
