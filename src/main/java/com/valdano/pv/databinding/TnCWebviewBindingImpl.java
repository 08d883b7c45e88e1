package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.tncWebViewWidget.TncWebViewVM;

/**
 * Binds vm.isProgressBarVisible to the progress bar's visibility. Dirty bits: 0x1
 * vm.isProgressBarVisible, 0x2 vm, 0x4 forces a full rebind.
 */
public class TnCWebviewBindingImpl extends TnCWebviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.webView, 1);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public TnCWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root, the web view and the progress bar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TnCWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: 0 vm.isProgressBarVisible.
    super(bindingComponent, root, 1
        , (android.widget.ProgressBar) bindings[2]
        , (android.webkit.WebView) bindings[1]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (BR.vm == variableId) {
      setVm((com.valdano.pv.core.widget.tncWebViewWidget.TncWebViewVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable TncWebViewVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVmIsProgressBarVisible((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmIsProgressBarVisible(ObservableBoolean VmIsProgressBarVisible, int fieldId) {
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
    com.valdano.pv.core.widget.tncWebViewWidget.TncWebViewVM vm = mVm;
    ObservableBoolean vmIsProgressBarVisible = null;
    boolean vmIsProgressBarVisibleGet = false;

    if ((dirtyFlags & 0x7L) != 0) {
        if (vm != null) {
          // read vm.isProgressBarVisible
          vmIsProgressBarVisible = vm.isProgressBarVisible();
        }
        updateRegistration(0, vmIsProgressBarVisible);
        if (vmIsProgressBarVisible != null) {
          // read vm.isProgressBarVisible.get()
          vmIsProgressBarVisibleGet = vmIsProgressBarVisible.get();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      obsavex.util.BindingUtil.visibleUnless(this.progressBar, !vmIsProgressBarVisibleGet);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.isProgressBarVisible
      flag 1 (0x2L): vm
      flag 2 (0x4L): null
    flag mapping end*/
}
