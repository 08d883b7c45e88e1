package obsavex.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdano.base.section.model.ViewTooltipComponentData;

import obsavex.BR;
import obsavex.viewmodel.TooltipViewVM;

/**
 * Binds vm.viewTooltipComponentData.text to tooltipText. Dirty bits: 0x1 vm, 0x2 forces a full
 * rebind.
 */
public class NcTooltipViewWidgetBindingImpl extends NcTooltipViewWidgetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;

    public NcTooltipViewWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the tooltip text at 1 (its binding_1 tag).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NcTooltipViewWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tooltipText.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((TooltipViewVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable TooltipViewVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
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
            mDirtyFlags = 0;
        }
        TooltipViewVM vm = mVm;
        String vmViewTooltipComponentDataText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                ViewTooltipComponentData vmViewTooltipComponentData = vm.getViewTooltipComponentData();
                if (vmViewTooltipComponentData != null) {
                    vmViewTooltipComponentDataText = vmViewTooltipComponentData.getText();
                }
            }
            TextViewBindingAdapter.setText(this.tooltipText, vmViewTooltipComponentDataText);
        }
    }
}
