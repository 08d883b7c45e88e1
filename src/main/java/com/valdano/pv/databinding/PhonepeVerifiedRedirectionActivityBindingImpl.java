/*
 * Binds the redirection screen, whose only bound value is toolbar title data that is forwarded to
 * an included toolbar layout. The included layout has its own binding, customToolbar, and this
 * class couples the two. Invalidation, pending-binding checks and the lifecycle owner are passed
 * down to it, and each executeBindings pass runs the nested binding right after giving it the
 * current title. Dirty bits in mDirtyFlags decide whether the title is pushed again on a given
 * pass.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

public class PhonepeVerifiedRedirectionActivityBindingImpl extends PhonepeVerifiedRedirectionActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots in total; the toolbar layout is included inside the view at slot 1 and its
        // binding is placed at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1
            , new String[] {"phonepe_verified_toolbar"}
            , new int[] {2}
            , new int[] {R.layout.phonepe_verified_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.webView, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;
    @NonNull
    private final android.widget.LinearLayout boundView1;

    public PhonepeVerifiedRedirectionActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PhonepeVerifiedRedirectionActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field, slot 0, is the nested toolbar binding, which lets its changes
        // reach onFieldChange.
        super(bindingComponent, root, 1
            , (com.valdano.pv.databinding.PhonepeVerifiedToolbarBinding) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.valdano.pv.core.ui.customviews.LollipopFixedWebView) bindings[4]
            );
        // Registers the toolbar binding as a child, so changes inside it notify this binding
        // through local field 0.
        setContainedBinding(this.customToolbar);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView1 = (android.widget.LinearLayout) bindings[1];
        this.boundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        // Invalidates the nested binding too, otherwise the toolbar could keep stale values after
        // a full refresh of this screen.
        customToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work in the nested binding as well, because its updates run as part of
        // this binding's pass.
        if (customToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.toolbarInfo == variableId) {
            setToolbarInfo((com.valdano.base.section.model.TemplateData.Title) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setToolbarInfo(com.valdano.base.section.model.TemplateData.Title ToolbarInfo) {
        this.mToolbarInfo = ToolbarInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.toolbarInfo);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding needs the same owner; without it, any lifecycle-aware values it
        // binds would not be observed.
        this.customToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCustomToolbar((com.valdano.pv.databinding.PhonepeVerifiedToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCustomToolbar(com.valdano.pv.databinding.PhonepeVerifiedToolbarBinding CustomToolbar, int fieldId) {
        // Only BR._all marks the toolbar dirty; this flag does not by itself re-push the title,
        // because the title check uses mask 0x6.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.base.section.model.TemplateData.Title toolbarInfo = mToolbarInfo;
        // 0x6 matches a new title (0x2) or a full refresh (0x4), so the first pass always pushes
        // the current title, null included.
        if ((dirtyFlags & 0x6L) != 0) {

            this.customToolbar.setToolbarInfo(toolbarInfo);
        }
        // Runs the nested binding's pending work right after its title is set, so the toolbar
        // shows the new title in this same pass.
        executeBindingsOn(customToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customToolbar
        flag 1 (0x2L): toolbarInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
