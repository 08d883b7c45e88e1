/*
 * Binds a full-screen transient widget layout to a view model and component data. It also routes
 * two click targets back to the view model. Setters and three observed view-model fields (hidden,
 * showLoading, showError) set bits in mDirtyFlags. executeBindings reads those bits, computes
 * extra branch bits (flags 6 to 11) for values that depend on other values, and updates only the
 * views whose inputs changed. These views cover the root, the content container, the footer text,
 * the error panel and the bottom button. The click listeners are attached once and read mVm and
 * mData when a click happens, so they always act on the current variables.
 */
package com.valdano.pv.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.base.section.model.actions.BaseSectionAction;
import com.valdano.base.section.model.widgetmetadata.LabelStyle;
import com.valdano.pv.BR;
import com.valdano.pv.core.widget.fullScreenTransientWidget.PVTransientViewComponentData;
import com.valdano.pv.core.widget.fullScreenTransientWidget.PVTransientWidgetVM;
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData;
import com.valdano.pv.generated.callback.OnClickListener;

import obsavex.util.BindingUtil;

public class PvNcTransientWidgetBindingImpl extends PvNcTransientWidgetBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No untagged views need ids; all ten mapped views carry binding tags.
        sViewsWithIds = null;
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final LinearLayout mboundView5;
    @NonNull
    private final AppCompatImageView mboundView6;
    @NonNull
    private final AppCompatTextView mboundView7;
    @NonNull
    private final AppCompatTextView mboundView8;
    @NonNull
    private final AppCompatTextView mboundView9;
    /**
     * Created once in the constructor and attached only on a full invalidation, so later setVm or
     * setData calls reuse the same listener objects.
     */
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback16;

    public PvNcTransientWidgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills ten slots, 0 to 9, which the private constructor casts to the concrete
        // view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PvNcTransientWidgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observable slots: 0 hidden, 1 showLoading, 2 showError.
        super(bindingComponent, root, 3
                , (AppCompatTextView) bindings[4]
                , (LinearLayout) bindings[1]
                , (AppCompatTextView) bindings[2]
        );
        this.bottomButton.setTag(null);
        this.containerElements.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AppCompatImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvFooter.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 match the two cases in _internalCallbackOnClick (bottom button and error
        // action text).
        mCallback15 = new OnClickListener(this, 1);
        mCallback16 = new OnClickListener(this, 2);
        // Runs last, so every view field and both callbacks exist before the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 (flag 5) is in every mask below (0x3d, 0x29, 0x38, 0x3c, 0x3a, 0x30, 0x2c,
            // 0x20). It is the only bit that attaches the click listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            setVm((PVTransientWidgetVM) variable);
        }
        else if (BR.data == variableId) {
            setData((PVTransientViewComponentData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable PVTransientWidgetVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // 0x8 is in masks 0x29, 0x38, 0x3c, 0x3a and 0x2c, so a new view model refreshes
            // everything that reads it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable PVTransientViewComponentData Data) {
        this.mData = Data;
        synchronized (this) {
            // 0x10 drives the data-dependent masks (0x30, 0x38, 0x3a, 0x3c) but not hidden (0x29)
            // or the error panel (0x2c).
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the one passed to updateRegistration or updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeVmHidden((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeVmShowLoading((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeVmShowError((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmHidden(LiveData<Boolean> VmHidden, int fieldId) {
        // Only whole-object notifications (BR._all) mark the hidden bit; others return false and
        // change nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmShowLoading(ObservableBoolean VmShowLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmShowError(ObservableBoolean VmShowError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the bits under the lock lets a change that arrives during this pass schedule
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PVTransientWidgetVM vm = mVm;
        PVTransientViewComponentData data = mData;
        boolean vmHiddenValue;
        SectionActionHandler vmSectionActionHandler;
        boolean vmShowErrorValue;

        // 0x3d covers flag 5, data, the vm, showError and hidden, which are every input the
        // view-model block reads.
        if ((dirtyFlags & 0x3dL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {
                LiveData<Boolean> vmHidden;
                if (vm != null) {
                    // read Vm.hidden
                    vmHidden = vm.getHidden();
                } else {
                    vmHidden = null;
                }
                updateLiveDataRegistration(0, vmHidden);
                // A missing LiveData or a null value unboxes to false.
                vmHiddenValue = ViewDataBinding.safeUnbox(vmHidden != null ? vmHidden.getValue() : null);
            } else {
                vmHiddenValue = false;
            }
            // The handler is fetched under 0x38 because it is passed with the error image path,
            // which also changes with data.
            vmSectionActionHandler = (dirtyFlags & 0x38L) != 0 && vm != null ? vm.getSectionActionHandler() : null;
            // 0x3c includes the data bit because showBottomButton also needs the network error
            // footer from data.
            if ((dirtyFlags & 0x3cL) != 0) {
                ObservableBoolean vmShowError;
                if (vm != null) {
                    // read Vm.showError
                    vmShowError = vm.getShowError();
                } else {
                    vmShowError = null;
                }
                // Slot 2 follows the current vm's field; a null vm clears the registration.
                updateRegistration(2, vmShowError);
                if (vmShowError != null) {
                    vmShowErrorValue = vmShowError.get();
                } else {
                    vmShowErrorValue = false;
                }
                // the network error footer is only read while an error is shown
                if (vmShowErrorValue) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            } else {
                vmShowErrorValue = false;
            }
        } else {
            vmSectionActionHandler = null;
            vmHiddenValue = false;
            vmShowErrorValue = false;
        }
        boolean dataActionMissing;
        boolean dataFooterTextEmpty;
        LabelStyle dataFooterStyle;
        PVTransientViewComponentData.NetworkErrorFooter dataNetworkErrorFooter;
        String dataFooterText;
        String dataNetworkErrorFooterText;
        String networkErrorDetailImageUrl;
        String networkErrorDetailSubTitle;
        String networkErrorDetailTitle;
        String networkErrorDetailActionText;
        boolean networkErrorDetailImageUrlEmpty;
        boolean networkErrorDetailSubTitleEmpty;
        boolean networkErrorDetailTitleEmpty;
        // 0x3a includes showLoading (0x2) and the vm, because showContainerElements and hideFooter
        // combine data values with the loading flag.
        if ((dirtyFlags & 0x3aL) != 0) {
            PVTransientViewComponentData.Element dataFooter;
            BaseSectionAction dataAction;
            if (data != null) {
                // read Data.footer
                dataFooter = data.getFooter();
                // read Data.action
                dataAction = data.getAction();
            } else {
                dataFooter = null;
                dataAction = null;
            }
            if (dataFooter != null) {
                dataFooterText = dataFooter.getText();
            } else {
                dataFooterText = null;
            }
            // Flags 6 and 7 record which side of the action-null test holds, so the 0x140 check
            // below can decide whether to read showLoading.
            dataActionMissing = dataAction == null;
            // showLoading is only read when the action is present or the footer text is set
            if (dataActionMissing) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
            // For example, null or "" sets 0x200 (empty), while "Done" sets 0x100.
            dataFooterTextEmpty = TextUtils.isEmpty(dataFooterText);
            if (dataFooterTextEmpty) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            // 0x30 is flag 5 or data, so the style is read only when data may have changed.
            dataFooterStyle = (dirtyFlags & 0x30L) != 0 && dataFooter != null ? dataFooter.getStyle() : null;
            if ((dirtyFlags & 0x30L) != 0) {
                if (data != null) {
                    // read Data.networkErrorFooter
                    dataNetworkErrorFooter = data.getNetworkErrorFooter();
                } else {
                    dataNetworkErrorFooter = null;
                }
                if (dataNetworkErrorFooter != null) {
                    dataNetworkErrorFooterText = dataNetworkErrorFooter.getText();
                } else {
                    dataNetworkErrorFooterText = null;
                }
            } else {
                dataNetworkErrorFooter = null;
                dataNetworkErrorFooterText = null;
            }
            // 0x38 is flag 5, data or vm; the image path is needed for both changes, but titles
            // and text only for 0x30.
            if ((dirtyFlags & 0x38L) != 0) {
                SummaryComponentData.NetworkErrorDetail networkErrorDetail;
                if (data != null) {
                    // read Data.networkErrorDetail
                    networkErrorDetail = data.getNetworkErrorDetail();
                } else {
                    networkErrorDetail = null;
                }
                if ((dirtyFlags & 0x30L) != 0) {
                    if (networkErrorDetail != null) {
                        networkErrorDetailSubTitle = networkErrorDetail.getSubTitle();
                        networkErrorDetailTitle = networkErrorDetail.getTitle();
                        networkErrorDetailActionText = networkErrorDetail.getActionText();
                    } else {
                        networkErrorDetailSubTitle = null;
                        networkErrorDetailTitle = null;
                        networkErrorDetailActionText = null;
                    }
                    networkErrorDetailSubTitleEmpty = TextUtils.isEmpty(networkErrorDetailSubTitle);
                    networkErrorDetailTitleEmpty = TextUtils.isEmpty(networkErrorDetailTitle);
                } else {
                    networkErrorDetailSubTitle = null;
                    networkErrorDetailTitle = null;
                    networkErrorDetailActionText = null;
                    networkErrorDetailSubTitleEmpty = false;
                    networkErrorDetailTitleEmpty = false;
                }
                if (networkErrorDetail != null) {
                    networkErrorDetailImageUrl = networkErrorDetail.getImageUrl();
                } else {
                    networkErrorDetailImageUrl = null;
                }
                // The emptiness flags are computed only under 0x30, matching the mask that applies
                // them to the views.
                if ((dirtyFlags & 0x30L) != 0) {
                    networkErrorDetailImageUrlEmpty = TextUtils.isEmpty(networkErrorDetailImageUrl);
                } else {
                    networkErrorDetailImageUrlEmpty = false;
                }
            } else {
                networkErrorDetailImageUrl = null;
                networkErrorDetailSubTitle = null;
                networkErrorDetailTitle = null;
                networkErrorDetailActionText = null;
                networkErrorDetailImageUrlEmpty = false;
                networkErrorDetailSubTitleEmpty = false;
                networkErrorDetailTitleEmpty = false;
            }
        } else {
            dataFooterStyle = null;
            dataFooterText = null;
            dataNetworkErrorFooter = null;
            dataNetworkErrorFooterText = null;
            networkErrorDetailImageUrl = null;
            networkErrorDetailSubTitle = null;
            networkErrorDetailTitle = null;
            networkErrorDetailActionText = null;
            networkErrorDetailImageUrlEmpty = false;
            dataFooterTextEmpty = false;
            dataActionMissing = false;
            networkErrorDetailSubTitleEmpty = false;
            networkErrorDetailTitleEmpty = false;
        }
        boolean vmShowLoadingValue;
        // 0x140 means either the action is present (flag 6) or the footer text is non-empty (flag
        // 8). For a missing action and an empty footer, showLoading is neither read nor
        // registered.
        if ((dirtyFlags & 0x140L) != 0) {
            ObservableBoolean vmShowLoading = vm != null ? vm.getShowLoading() : null;
            updateRegistration(1, vmShowLoading);
            if (vmShowLoading != null) {
                vmShowLoadingValue = vmShowLoading.get();
            } else {
                vmShowLoadingValue = false;
            }
        } else {
            vmShowLoadingValue = false;
        }
        // Flag 11 is set above only when showError is true. The footer is read again from data
        // when data is non-null, otherwise the value read earlier is used.
        boolean hasNetworkErrorFooter = (dirtyFlags & 0x800L) != 0
                && (data != null ? data.getNetworkErrorFooter() : dataNetworkErrorFooter) != null;
        boolean hideFooter;
        boolean showContainerElements;
        if ((dirtyFlags & 0x3aL) != 0) {
            // Example: action present, footer "Done", loading false gives both false. Turn loading
            // on and both become true. With a missing action the container flag is true whatever
            // loading is.
            showContainerElements = dataActionMissing || vmShowLoadingValue;
            hideFooter = dataFooterTextEmpty || vmShowLoadingValue;
        } else {
            hideFooter = false;
            showContainerElements = false;
        }
        // True only when an error is shown and data has a network error footer; for example
        // showError true with a null footer gives false.
        boolean showBottomButton = (dirtyFlags & 0x3cL) != 0 && vmShowErrorValue && hasNetworkErrorFooter;
        if ((dirtyFlags & 0x3cL) != 0) {
            // The bottom button and mboundView3 share one visibility value.
            BindingUtil.goneUnless(this.bottomButton, showBottomButton);
            BindingUtil.goneUnless(this.mboundView3, showBottomButton);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.bottomButton, dataNetworkErrorFooterText);
            BindingUtil.visibleUnless(this.mboundView6, networkErrorDetailImageUrlEmpty);
            BindingUtil.visibleUnless(this.mboundView7, networkErrorDetailTitleEmpty);
            TextViewBindingAdapter.setText(this.mboundView7, networkErrorDetailTitle);
            BindingUtil.visibleUnless(this.mboundView8, networkErrorDetailSubTitleEmpty);
            TextViewBindingAdapter.setText(this.mboundView8, networkErrorDetailSubTitle);
            TextViewBindingAdapter.setText(this.mboundView9, networkErrorDetailActionText);
            // tvFooter is also passed to visibleUnless further down. In a pass where both masks
            // hold, that later call runs after this one.
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvFooter, dataFooterText);
            com.valdano.pv.core.util.binding.BindingUtil.setTextStyle(this.tvFooter, dataFooterStyle);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Bit 0x20 is set only by invalidateAll, so listeners are attached once from the
            // constructor and again on any later full invalidation.
            this.bottomButton.setOnClickListener(mCallback15);
            this.mboundView9.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            BindingUtil.goneUnless(this.containerElements, showContainerElements);
            BindingUtil.visibleUnless(this.tvFooter, hideFooter);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            BindingUtil.visibleUnless(this.mboundView0, vmHiddenValue);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            BindingUtil.goneUnless(this.mboundView5, vmShowErrorValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Gated by 0x38 so a new vm also reloads the image with its current section action
            // handler.
            BindingUtil.loadImagePath(this.mboundView6, networkErrorDetailImageUrl, vmSectionActionHandler);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                PVTransientWidgetVM vm = mVm;
                PVTransientViewComponentData data = mData;
                // A click does nothing while either variable is null, and a null network error
                // footer is also skipped.
                if (vm != null && data != null) {
                    PVTransientViewComponentData.NetworkErrorFooter dataNetworkErrorFooter = data.getNetworkErrorFooter();
                    if (dataNetworkErrorFooter != null) {
                        vm.onBottomButtonClick(dataNetworkErrorFooter.getAction());
                    }
                }
                break;
            }
            case 2: {
                PVTransientWidgetVM vm = mVm;
                PVTransientViewComponentData data = mData;
                if (vm != null && data != null) {
                    // The data's action is passed on unchecked, even when it is null.
                    vm.executeAction(data.getAction());
                }
                break;
            }
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x20. Flags 6
     * to 11 exist only inside a single executeBindings pass and are never stored here.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.hidden
        flag 1 (0x2L): vm.showLoading
        flag 2 (0x4L): vm.showError
        flag 3 (0x8L): vm
        flag 4 (0x10L): data
        flag 5 (0x20L): null
        flag 6 (0x40L): (data.action) == (null) is false
        flag 7 (0x80L): (data.action) == (null) is true
        flag 8 (0x100L): TextUtils.isEmpty(data.footer.text) is false
        flag 9 (0x200L): TextUtils.isEmpty(data.footer.text) is true
        flag 10 (0x400L): vm.showError.get() is false
        flag 11 (0x800L): vm.showError.get() is true
    flag mapping end*/
}
