/*
 * Binds the disclaimer row layout: it finds the root ConstraintLayout, two guidelines and three
 * text views and hands them to the NcDisclaimerRowItemBinding base, but puts no data into them.
 * The public constructor runs mapBindings to fill a six-slot array, where slot 0 is the root and
 * slots 1 to 5 come from the ID table. The private constructor then passes those slots to the
 * base. mDirtyFlags carries the pending-rebind state: invalidateAll marks it, hasPendingBindings
 * reports it and executeBindings clears it.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import obsavex.R;

public class NcDisclaimerRowItemBindingImpl extends NcDisclaimerRowItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each view ID maps to its slot in the bindings array, and mapBindings uses this table to
        // place the views it finds by ID.
        sViewsWithIds.put(R.id.guidelineBegin, 1);
        sViewsWithIds.put(R.id.guidelineEnd, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvDescription, 4);
        sViewsWithIds.put(R.id.tvFooter, 5);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public NcDisclaimerRowItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private NcDisclaimerRowItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in numeric order: 4 and 5 come before 3, so reordering these
        // arguments would attach a different TextView to each base field. A local field count of 0
        // means nothing is observed.
        super(bindingComponent, root, 0
            , (Guideline) bindings[1]
            , (Guideline) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then ties this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables or observed fields to track
                // separately.
                mDirtyFlags = 0x1L;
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

    // This layout declares no variables.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no variables, running the bindings only resets the flag, so hasPendingBindings
            // returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    /**
     * Holds all ones until the constructor's invalidateAll replaces it with 0x1; any nonzero value
     * means a rebind is pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
