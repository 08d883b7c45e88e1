package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

/**
 * Binds PVLivenessDetectionVM to the liveness layout: the runner's gesture message to the info
 * text, and the view model's loading state, the action's submit loader and the handler to the
 * included loader. Dirty bits: 0x1 vm.loadingState fired, 0x2 vm.runner.message fired, 0x4 the
 * included loader changed, 0x8 a new view model was set, 0x10 a new handler was set, 0x20 full
 * invalidate.
 */
public class FragmentPvLivenessBindingImpl extends FragmentPvLivenessBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 5 slots: 0 is the root, 1 the info text, 2 the included loader's binding, 3 and 4 the
        // id-only views mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
            , new String[] {"layout_liveness_loader"}
            , new int[] {2}
            , new int[] {R.layout.layout_liveness_loader});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cameraPreview, 3);
        sViewsWithIds.put(R.id.faceOutlineView, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentPvLivenessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPvLivenessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields: 0 vm.loadingState, 1 vm.runner.message, 2 the included loader.
        super(bindingComponent, root, 3
            , (androidx.camera.view.PreviewView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.valdano.pv.databinding.LayoutLivenessLoaderBinding) bindings[2]
            );
        this.info.setTag(null);
        setContainedBinding(this.loaderView);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        loaderView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loaderView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((com.valdano.base.section.model.SectionActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setHandler(@Nullable com.valdano.base.section.model.SectionActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loaderView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmLoadingState((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmRunnerMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeLoaderView((com.valdano.pv.databinding.LayoutLivenessLoaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmLoadingState(androidx.databinding.ObservableField<java.lang.String> VmLoadingState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmRunnerMessage(androidx.databinding.ObservableField<java.lang.String> VmRunnerMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoaderView(com.valdano.pv.databinding.LayoutLivenessLoaderBinding LoaderView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM vm = mVm;
        com.valdano.base.section.model.SectionActionHandler handler = mHandler;
        androidx.databinding.ObservableField<java.lang.String> vmLoadingState = null;
        java.lang.String vmLoadingStateGet = null;
        com.valdano.pv.core.liveness.viewmodel.PVEdgeModelsRunner vmRunner = null;
        androidx.databinding.ObservableField<java.lang.String> vmRunnerMessage = null;
        java.lang.String vmRunnerMessageGet = null;
        com.valdano.pv.core.model.action.PVLivenessAction vmAction = null;
        com.valdano.pv.core.model.action.PVAPICallContext vmActionApiCallContext = null;
        com.valdano.pv.core.model.loader.SubmitLoaderV2 vmActionApiCallContextSubmitLoader = null;

        if ((dirtyFlags & 0x29L) != 0) {

                if (vm != null) {
                    // read vm.loadingState
                    vmLoadingState = vm.getLoadingState();
                }
                updateRegistration(0, vmLoadingState);

                if (vmLoadingState != null) {
                    // read vm.loadingState.get()
                    vmLoadingStateGet = vmLoadingState.get();
                }
        }
        if ((dirtyFlags & 0x2aL) != 0) {

                if (vm != null) {
                    // read vm.runner (set by initVM, which the fragment calls before the first
                    // binding pass)
                    vmRunner = vm.getRunner();
                }
                if (vmRunner != null) {
                    // read vm.runner.message
                    vmRunnerMessage = vmRunner.getMessage();
                }
                updateRegistration(1, vmRunnerMessage);

                if (vmRunnerMessage != null) {
                    // read vm.runner.message.get()
                    vmRunnerMessageGet = vmRunnerMessage.get();
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {

                if (vm != null) {
                    // read vm.action
                    vmAction = vm.getAction();
                }
                if (vmAction != null) {
                    // read vm.action.apiCallContext
                    vmActionApiCallContext = vmAction.getApiCallContext();
                }
                if (vmActionApiCallContext != null) {
                    // read vm.action.apiCallContext.submitLoader
                    vmActionApiCallContextSubmitLoader = vmActionApiCallContext.getSubmitLoader();
                }
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            obsavex.util.BindingUtil.setTextWithVisibility(this.info, vmRunnerMessageGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.loaderView.setData(vmActionApiCallContextSubmitLoader);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.loaderView.setHandler(handler);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.loaderView.setLoadingState(vmLoadingStateGet);
        }
        executeBindingsOn(loaderView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.loadingState
        flag 1 (0x2L): vm.runner.message
        flag 2 (0x4L): loaderView
        flag 3 (0x8L): vm
        flag 4 (0x10L): handler
        flag 5 (0x20L): null
    flag mapping end*/
}
