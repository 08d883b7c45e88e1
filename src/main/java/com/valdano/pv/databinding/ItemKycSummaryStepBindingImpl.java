/*
 * Binds one KYC summary step row from a StepDetailsVm: title and subtitle text and colours, the
 * status button's text and styling, two images and a click handler. Setters store a variable, mark
 * a bit in mDirtyFlags (0x1 handler, 0x2 vm, 0x4 click listener, 0x8 full refresh) and request a
 * rebind. executeBindings clears the flags under the lock and reapplies only the views whose
 * inputs changed. The status button sends clicks through mCallback14 to _internalCallbackOnClick,
 * which reads the current vm and listener at click time.
 */
package com.valdano.pv.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.summaryWidget.ISummaryStepsClickListener;
import com.valdano.pv.core.widget.summaryWidget.StepDetailsVm;

import obsavex.util.BindingUtil;

public class ItemKycSummaryStepBindingImpl extends ItemKycSummaryStepBinding implements com.valdano.pv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // iv_kyc_step_info is found by its id into slot 6 rather than by tag, which is why
        // mapBindings is asked for seven slots and why its tag is left as is.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_kyc_step_info, 6);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x8, which both
     * 0xb and 0xa include.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created once in the constructor with source id 1 and reused on every rebind.
     */
    private final View.OnClickListener mCallback14;

    public ItemKycSummaryStepBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemKycSummaryStepBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.ivKyc.setTag(null);
        this.ivKycStatus.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvActionButton.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.valdano.pv.generated.callback.OnClickListener(this, 1);
        // Comes after mCallback14 is created, because the pass it schedules hands that callback to
        // setOnClick.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Dispatches a value by BR id to the matching setter and returns false for ids this layout
        // does not declare; a value of the wrong type makes the cast throw.
        boolean variableSet = true;
        if (BR.sectionActionHandler == variableId) {
            setSectionActionHandler((SectionActionHandler) variable);
        }
        else if (BR.vm == variableId) {
            setVm((StepDetailsVm) variable);
        }
        else if (BR.summaryStepsClickListener == variableId) {
            setSummaryStepsClickListener((com.valdano.pv.core.widget.summaryWidget.ISummaryStepsClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSectionActionHandler(@Nullable SectionActionHandler SectionActionHandler) {
        this.mSectionActionHandler = SectionActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.sectionActionHandler);
        super.requestRebind();
    }
    @Override
    public void setVm(@Nullable StepDetailsVm Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setSummaryStepsClickListener(@Nullable ISummaryStepsClickListener SummaryStepsClickListener) {
        this.mSummaryStepsClickListener = SummaryStepsClickListener;
        synchronized(this) {
            // The listener bit matches no mask in executeBindings, since the click callback reads
            // the field directly and no view needs updating.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.summaryStepsClickListener);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.base.section.model.SectionActionHandler sectionActionHandler = mSectionActionHandler;
        StepDetailsVm vm = mVm;
        int vmSubTitleColor = 0;
        java.lang.String vmStatusImageUrl = null;
        java.lang.String vmStatus = null;
        int vmStatusColor = 0;
        android.graphics.drawable.Drawable vmActionButtonBg = null;
        int vmStatusTextAlignmentObsavexUtilNCUtilsGetAlignment = 0;
        boolean vmIsClickable = false;
        java.lang.CharSequence vmTitle = null;
        boolean vmSubTitleEmpty = false;
        int vmStatusTint = 0;
        boolean vmStatusEmpty = false;
        int vmTitleColor = 0;
        float vmStatusTextSize = 0;
        java.lang.String vmStatusTextAlignment = null;
        java.lang.String vmSubTitle = null;
        java.lang.String vmImageUrl = null;

        // Runs for a handler, vm or full-refresh change; the images need both the URLs and the
        // handler.
        if ((dirtyFlags & 0xbL) != 0) {

            // Only a vm change or a full refresh re-reads the text and style values.
            if ((dirtyFlags & 0xaL) != 0) {

                    // A null vm leaves strings null, colours and text size 0 and clickability
                    // false, so status and subtitle count as empty.
                    if (vm != null) {
                        // read Vm.title
                        vmTitle = vm.getTitle();
                        // read Vm.statusColor
                        vmStatusColor = vm.getStatusColor();
                        // read Vm.titleColor
                        vmTitleColor = vm.getTitleColor();
                        // read Vm.status
                        vmStatus = vm.getStatus();
                        // read Vm.statusTint
                        vmStatusTint = vm.getStatusTint();
                        // read Vm.subTitleColor
                        vmSubTitleColor = vm.getSubTitleColor();
                        // read Vm.isClickable
                        vmIsClickable = vm.isClickable();
                        // read Vm.subTitle
                        vmSubTitle = vm.getSubTitle();
                        // read Vm.actionButtonBg
                        vmActionButtonBg = vm.getActionButtonBg();
                        // read Vm.statusTextSize
                        vmStatusTextSize = vm.getStatusTextSize();
                        // read Vm.statusTextAlignment
                        vmStatusTextAlignment = vm.getStatusTextAlignment();
                    }

                    // read TextUtils.isEmpty(Vm.status)
                    vmStatusEmpty = TextUtils.isEmpty(vmStatus);
                    // read TextUtils.isEmpty(Vm.subTitle)
                    vmSubTitleEmpty = TextUtils.isEmpty(vmSubTitle);

                    // read NCUtils.getAlignment(Vm.statusTextAlignment)
                    vmStatusTextAlignmentObsavexUtilNCUtilsGetAlignment = obsavex.util.NCUtils.getAlignment(vmStatusTextAlignment);
            }
                // The two URLs are re-read on a handler-only change too, since loadImagePath below
                // takes both the URL and the handler.
                if (vm != null) {
                    // read Vm.imageUrl
                    vmImageUrl = vm.getImageUrl();
                }
                if (vm != null) {
                    // read Vm.statusImageUrl
                    vmStatusImageUrl = vm.getStatusImageUrl();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            BindingUtil.loadImagePath(this.ivKyc, vmImageUrl, sectionActionHandler);
            BindingUtil.loadImagePath(this.ivKycStatus, vmStatusImageUrl, sectionActionHandler);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvActionButton, vmActionButtonBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvActionButton, vmStatus);
            this.tvActionButton.setTextColor(vmStatusColor);
            BindingUtil.visibleUnless(this.tvActionButton, vmStatusEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.tvActionButton, vmStatusTextSize);
            // The gravity int comes from NCUtils.getAlignment applied to the vm's alignment
            // string.
            this.tvActionButton.setGravity(vmStatusTextAlignmentObsavexUtilNCUtilsGetAlignment);
            // ViewBindingAdapter.setOnClick installs mCallback14 and sets the button's clickable
            // state from vm.isClickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.tvActionButton, mCallback14, vmIsClickable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, vmSubTitle);
            this.tvSubTitle.setTextColor(vmSubTitleColor);
            BindingUtil.visibleUnless(this.tvSubTitle, vmSubTitleEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, vmTitle);
            this.tvTitle.setTextColor(vmTitleColor);

                // setBackgroundTintList needs API 21, so on older devices the status tint is
                // skipped while the rest still binds.
                if (getBuildSdkInt() >= 21) {
                    this.tvActionButton.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(vmStatusTint));
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm
        StepDetailsVm vm = mVm;
        // summaryStepsClickListener
        com.valdano.pv.core.widget.summaryWidget.ISummaryStepsClickListener summaryStepsClickListener = mSummaryStepsClickListener;

        if (summaryStepsClickListener != null) {
            summaryStepsClickListener.onSummaryStepClicked(vm);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever handled.
        return false;
    }
}
