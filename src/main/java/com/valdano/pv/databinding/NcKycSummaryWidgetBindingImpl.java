/*
 * Binds the KYC summary widget layout to four variables: a network error detail, a section action
 * handler, a SummaryWidgetVm and a SummaryData. Each setter stores its value, ORs one bit into
 * mDirtyFlags and requests a rebind. The vm's three observables (the hidden LiveData, showError
 * and showLoader) set their own bits through onFieldChange when their values change.
 * executeBindings then takes and clears all bits at once, reads only the inputs whose bits are
 * set, and pushes text, progress, visibility and image updates to the views. A click on the retry
 * view comes back through _internalCallbackOnClick to whichever vm is current.
 */
package com.valdano.pv.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.model.response.ProgressDetail;
import com.valdano.pv.core.model.response.SummaryData;
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData;
import com.valdano.pv.core.widget.summaryWidget.SummaryWidgetVm;

import obsavex.util.BindingUtil;

/**
 * Implements the generated Listener so the OnClickListener created with source id 1 can call back
 * into this binding.
 */
public class NcKycSummaryWidgetBindingImpl extends NcKycSummaryWidgetBinding implements com.valdano.pv.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the rv_steps id to slot 12 of the bindings array so mapBindings can find the
     * RecyclerView by its id.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_steps, 12);
    }

    /**
     * Each number in an mboundView name is that view's index in the bindings array, e.g.
     * mboundView11 is bindings[11].
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatTextView mboundView10;
    @NonNull
    private final AppCompatTextView mboundView11;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final LinearLayout mboundView7;
    @NonNull
    private final AppCompatImageView mboundView8;
    @NonNull
    private final AppCompatTextView mboundView9;
    /**
     * Created once in the constructor and attached to mboundView11 only when the full-rebind bit
     * 0x80 is set.
     */
    private final android.view.View.OnClickListener mCallback17;
    /**
     * One bit per input: 0x1 vm.hidden, 0x2 vm.showError, 0x4 vm.showLoader, 0x8 network error
     * detail, 0x10 section action handler, 0x20 vm, 0x40 data and 0x80 full rebind. It starts at
     * -1, but the constructor's invalidateAll replaces that with 0x80.
     */
    private long mDirtyFlags = -1L;

    public NcKycSummaryWidgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 13-slot array, which the private
        // constructor then casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private NcKycSummaryWidgetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves one observable slot each for vm.hidden, vm.showError and vm.showLoader.
        // The indexes must match the layout, e.g. bindings[1] is tvTitle and bindings[5] is
        // groupSummaryView.
        super(bindingComponent, root, 3
                , (androidx.constraintlayout.widget.Group) bindings[5]
                , (android.widget.ProgressBar) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        // Clearing the tags removes the markers mapBindings used to find these views, and
        // setRootTag then ties the root view to this binding.
        this.groupSummaryView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.pbSteps.setTag(null);
        this.tvStepsPercentage.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.valdano.pv.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings binds every view and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough, because every mask tested in executeBindings
            // includes 0x80, so this one bit selects every branch.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while executeBindings has not yet consumed some input bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, which tells the caller that the variable does not belong to
        // this layout.
        boolean variableSet = true;
        if (BR.neworkErrorDetail == variableId) {
            setNeworkErrorDetail((SummaryComponentData.NetworkErrorDetail) variable);
        }
        else if (BR.sectionActionHandler == variableId) {
            setSectionActionHandler((SectionActionHandler) variable);
        }
        else if (BR.vm == variableId) {
            setVm((SummaryWidgetVm) variable);
        }
        else if (BR.data == variableId) {
            setData((SummaryData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNeworkErrorDetail(@Nullable SummaryComponentData.NetworkErrorDetail NeworkErrorDetail) {
        this.mNeworkErrorDetail = NeworkErrorDetail;
        synchronized (this) {
            // Bit 0x8 redoes the error title, subtitle and image visibility. Because it is also in
            // mask 0x98, it reloads the image as well.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.neworkErrorDetail);
        super.requestRebind();
    }

    @Override
    public void setSectionActionHandler(@Nullable SectionActionHandler SectionActionHandler) {
        this.mSectionActionHandler = SectionActionHandler;
        synchronized (this) {
            // Bit 0x10 only re-runs loadImagePath (mask 0x98), since the image load is the only
            // call that takes the handler.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.sectionActionHandler);
        super.requestRebind();
    }

    @Override
    public void setVm(@Nullable SummaryWidgetVm Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 0x20 is in masks 0xa1, 0xa2 and 0xa4, so a new vm re-reads all three observables
            // and moves their registrations from the old vm's objects to the new ones.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable SummaryData Data) {
        this.mData = Data;
        synchronized (this) {
            // Bit 0x40 drives only the 0xc0 block: title, subtitle, progress, percentage text and
            // the summary group.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings (0 hidden, 1 showError, 2 showLoader). Returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVmHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeVmShowError((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeVmShowLoader((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmHidden(androidx.lifecycle.LiveData<java.lang.Boolean> VmHidden, int fieldId) {
        // Only BR._all marks the bit; that is the field id a LiveData or ObservableBoolean value
        // change reports.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmShowError(androidx.databinding.ObservableBoolean VmShowError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmShowLoader(androidx.databinding.ObservableBoolean VmShowLoader, int fieldId) {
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
        synchronized (this) {
            // The flags are taken and zeroed under the lock, so a setter that runs during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local so every branch below sees the same values.
        SummaryComponentData.NetworkErrorDetail neworkErrorDetail = mNeworkErrorDetail;
        SectionActionHandler sectionActionHandler = mSectionActionHandler;
        SummaryWidgetVm vm = mVm;
        SummaryData data = mData;
        // These defaults are what the views receive when an input is null; for example, a null
        // data leaves the titles null and the percentage 0.
        java.lang.String neworkErrorDetailTitle = null;
        java.lang.String neworkErrorDetailSubTitle = null;
        java.lang.String neworkErrorDetailImageUrl = null;
        boolean neworkErrorDetailTitleEmpty = false;
        boolean neworkErrorDetailSubTitleEmpty = false;
        boolean neworkErrorDetailImageUrlEmpty = false;
        boolean vmHiddenValue = false;
        boolean vmShowErrorValue = false;
        boolean vmShowLoaderValue = false;
        java.lang.String dataTitle = null;
        java.lang.String dataSubTitle = null;
        boolean dataNotNull = false;
        boolean dataTitleEmpty = false;
        boolean dataSubTitleEmpty = false;
        int dataProgressDetailPercentageValue = 0;
        java.lang.String tvStepsPercentageResourcesGetString = null;

        // Mask 0x98 covers the error detail, the handler or a full rebind. The image URL is read
        // under this wider mask because loadImagePath needs it even when only the handler changed,
        // while the empty checks run only under 0x88.
        if ((dirtyFlags & 0x98L) != 0) {

            if ((dirtyFlags & 0x88L) != 0) {

                // With a null error detail, title and subtitle stay null, so their empty flags
                // become true.
                if (neworkErrorDetail != null) {
                    // read neworkErrorDetail.subTitle
                    neworkErrorDetailSubTitle = neworkErrorDetail.getSubTitle();
                    // read neworkErrorDetail.title
                    neworkErrorDetailTitle = neworkErrorDetail.getTitle();
                }

                // read TextUtils.isEmpty(neworkErrorDetail.subTitle)
                neworkErrorDetailSubTitleEmpty = TextUtils.isEmpty(neworkErrorDetailSubTitle);
                // read TextUtils.isEmpty(neworkErrorDetail.title)
                neworkErrorDetailTitleEmpty = TextUtils.isEmpty(neworkErrorDetailTitle);
            }
            if (neworkErrorDetail != null) {
                // read neworkErrorDetail.imageUrl
                neworkErrorDetailImageUrl = neworkErrorDetail.getImageUrl();
            }
            if ((dirtyFlags & 0x88L) != 0) {
                // read TextUtils.isEmpty(neworkErrorDetail.imageUrl)
                neworkErrorDetailImageUrlEmpty = TextUtils.isEmpty(neworkErrorDetailImageUrl);
            }
        }
        // Mask 0xa7 covers the vm, any of its three observables or a full rebind. Each inner block
        // re-reads one observable and re-registers it.
        if ((dirtyFlags & 0xa7L) != 0) {

            if ((dirtyFlags & 0xa1L) != 0) {
                LiveData<java.lang.Boolean> vmHidden = null;

                if (vm != null) {
                    // read vm.hidden
                    vmHidden = vm.getHidden();
                }
                // Re-registers slot 0 on the current LiveData, or on none when vm or hidden is
                // null, so that later value changes reach onChangeVmHidden. LiveData is observed
                // only while a lifecycle owner is set on this binding.
                updateLiveDataRegistration(0, vmHidden);

                // read safeUnbox(vm.hidden.getValue())
                vmHiddenValue = ViewDataBinding.safeUnbox(vmHidden != null ? vmHidden.getValue() : null);
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                ObservableBoolean vmShowError = null;

                if (vm != null) {
                    // read vm.showError
                    vmShowError = vm.getShowError();
                }
                // Re-registers slot 1 the same way; a null ObservableBoolean leaves
                // vmShowErrorValue false.
                updateRegistration(1, vmShowError);

                if (vmShowError != null) {
                    // read vm.showError.get()
                    vmShowErrorValue = vmShowError.get();
                }
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                ObservableBoolean vmShowLoader = null;

                if (vm != null) {
                    // read vm.showLoader
                    vmShowLoader = vm.getShowLoader();
                }
                // Re-registers slot 2; a null ObservableBoolean leaves vmShowLoaderValue false.
                updateRegistration(2, vmShowLoader);

                if (vmShowLoader != null) {
                    // read vm.showLoader.get()
                    vmShowLoaderValue = vmShowLoader.get();
                }
            }
        }
        // Mask 0xc0 covers data or a full rebind.
        if ((dirtyFlags & 0xc0L) != 0) {
            ProgressDetail dataProgressDetail = null;
            java.lang.Integer dataProgressDetailPercentage = null;

            if (data != null) {
                // read data.title
                dataTitle = data.getTitle();
                // read data.subTitle
                dataSubTitle = data.getSubTitle();
                // read data.progressDetail
                dataProgressDetail = data.getProgressDetail();
            }

            // read data != null
            dataNotNull = (data) != (null);
            // read TextUtils.isEmpty(data.title)
            dataTitleEmpty = TextUtils.isEmpty(dataTitle);
            // read TextUtils.isEmpty(data.subTitle)
            dataSubTitleEmpty = TextUtils.isEmpty(dataSubTitle);
            if (dataProgressDetail != null) {
                // read data.progressDetail.percentage
                dataProgressDetailPercentage = dataProgressDetail.getPercentage();
            }

            // read @string/progress_percentage
            tvStepsPercentageResourcesGetString = tvStepsPercentage.getResources().getString(R.string.progress_percentage, dataProgressDetailPercentage);
            // read safeUnbox(data.progressDetail.percentage)
            dataProgressDetailPercentageValue = ViewDataBinding.safeUnbox(dataProgressDetailPercentage);
        }
        // batch finished
        if ((dirtyFlags & 0xc0L) != 0) {
            // api target 1

            BindingUtil.goneUnless(this.groupSummaryView, dataNotNull);
            // With null data, the group call above receives false, and the progress bar and both
            // texts get 0 and null.
            this.pbSteps.setProgress(dataProgressDetailPercentageValue);
            TextViewBindingAdapter.setText(this.tvStepsPercentage, tvStepsPercentageResourcesGetString);
            TextViewBindingAdapter.setText(this.tvSubTitle, dataSubTitle);
            // Each text's visibility is keyed on its own emptiness, so a present data with an
            // empty subtitle still passes true for the subtitle alone.
            BindingUtil.visibleUnless(this.tvSubTitle, dataSubTitleEmpty);
            TextViewBindingAdapter.setText(this.tvTitle, dataTitle);
            BindingUtil.visibleUnless(this.tvTitle, dataTitleEmpty);
        }
        // Root visibility follows vm.hidden; a null vm or a null hidden value passes false.
        if ((dirtyFlags & 0xa1L) != 0) {
            // api target 1

            BindingUtil.visibleUnless(this.mboundView0, vmHiddenValue);
        }
        // The error texts and the image view's visibility change only with the error detail or a
        // full rebind.
        if ((dirtyFlags & 0x88L) != 0) {
            // api target 1

            BindingUtil.visibleUnless(this.mboundView10, neworkErrorDetailSubTitleEmpty);
            TextViewBindingAdapter.setText(this.mboundView10, neworkErrorDetailSubTitle);
            BindingUtil.visibleUnless(this.mboundView8, neworkErrorDetailImageUrlEmpty);
            BindingUtil.visibleUnless(this.mboundView9, neworkErrorDetailTitleEmpty);
            TextViewBindingAdapter.setText(this.mboundView9, neworkErrorDetailTitle);
        }
        // Only invalidateAll sets 0x80, so the listener is attached at the first bind and again on
        // each full invalidation.
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            this.mboundView11.setOnClickListener(mCallback17);
        }
        // The loader panel follows vm.showLoader and the error panel below follows vm.showError,
        // each under its own mask.
        if ((dirtyFlags & 0xa4L) != 0) {
            // api target 1

            BindingUtil.goneUnless(this.mboundView6, vmShowLoaderValue);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // api target 1

            BindingUtil.goneUnless(this.mboundView7, vmShowErrorValue);
        }
        // Runs when the URL's source or the handler changes, passing the current handler to
        // loadImagePath along with the URL.
        if ((dirtyFlags & 0x98L) != 0) {
            // api target 1

            BindingUtil.loadImagePath(this.mboundView8, neworkErrorDetailImageUrl, sectionActionHandler);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {

        // sourceId is not checked, because this binding creates only one callback (id 1). mVm is
        // read at click time, so a newly set vm receives clicks without waiting for a rebind; with
        // no vm, the click does nothing.
        com.valdano.pv.core.widget.summaryWidget.SummaryWidgetVm Vm = mVm;
        // Vm != null
        boolean VmJavaLangObjectNull = false;


        VmJavaLangObjectNull = (Vm) != (null);
        if (VmJavaLangObjectNull) {


            Vm.onRetryClicked();
        }
    }

}
