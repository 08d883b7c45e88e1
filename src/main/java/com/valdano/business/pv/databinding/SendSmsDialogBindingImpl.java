/*
 * Binds a dialog layout of twenty-two views to a SendSmsVM. It reads twelve LiveData values from
 * the view model and writes them into the title, subtitle, carrier, error and loader views. Clicks
 * on the two SIM containers become onSimSelected calls with index 0 or 1. Observers and setVm
 * record what changed as bits in the shared mDirtyFlags word and request a rebind; executeBindings
 * later takes and clears that word and refreshes only the views whose bit groups are set. Bits 0x1
 * to 0x800 stand for the twelve LiveData fields in local-field order, 0x1000 for the view model
 * and 0x4000 for a full refresh, so every mask shaped 0x5xxx also fires when the model is replaced
 * or everything is invalidated.
 */
package com.valdano.business.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.business.pv.BR;
import com.valdano.business.pv.R;
import com.valdano.business.pv.generated.callback.OnClickListener;

import obsavex.util.BindingUtil;

/**
 * Extends SendSmsDialogBinding, whose view fields and mVm are used here, and implements the click
 * callback interface so both SIM containers route their clicks through _internalCallbackOnClick.
 */
public class SendSmsDialogBindingImpl extends SendSmsDialogBinding implements OnClickListener.Listener {

    /**
     * No other layouts are included, so mapBindings has no nested bindings to build for this
     * layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are located by id rather than by
     * tag; these fill slots 15 to 21, while slots 0 to 14 come from the tagged views that the
     * constructor later clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.simOneIV, 15);
        sViewsWithIds.put(R.id.simTwoIV, 16);
        sViewsWithIds.put(R.id.divider1, 17);
        sViewsWithIds.put(R.id.cancelButton, 18);
        sViewsWithIds.put(R.id.divider2, 19);
        sViewsWithIds.put(R.id.retryButton, 20);
        sViewsWithIds.put(R.id.loader, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // click callbacks
    private final android.view.View.OnClickListener mCallback2;
    /**
     * mCallback1 is attached to the first SIM container and reports source id 1; mCallback2 is
     * attached to the second and reports source id 2.
     */
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Collects the 22 views of the inflated layout into one array, indexed by the layout tags and
     * by sViewsWithIds, then hands that array to the private constructor, which casts each slot to
     * its view type.
     */
    public SendSmsDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private SendSmsDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the number of observable local fields, matching localFieldId 0 to 11 in
        // onFieldChange; the views follow as casts from their array slots, so a wrong slot index
        // here gives a ClassCastException or binds the wrong view.
        super(bindingComponent, root, 12
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ProgressBar) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag on each view that was located through its tag, once the bindings array
        // has been built and the tag is no longer needed.
        this.bottomButton.setTag(null);
        this.dismiss.setTag(null);
        this.errorContainer.setTag(null);
        this.errorDesc.setTag(null);
        this.errorTitle.setTag(null);
        this.loaderContainer.setTag(null);
        this.loaderTV.setTag(null);
        // Slot 0 holds the root ConstraintLayout, which is not among the views passed to the super
        // call and is kept only in this class.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.simOneCarrierTV.setTag(null);
        this.simOneContainer.setTag(null);
        this.simSelectContainer.setTag(null);
        this.simTwoCarrierTV.setTag(null);
        this.simTwoContainer.setTag(null);
        this.subtitleTV.setTag(null);
        this.titleTV.setTag(null);
        // Marks the root view with this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Sets the full-refresh bit so the first pass reads every value and attaches the click
        // listeners, which are only set under bit 0x4000.
        invalidateAll();
    }

    /**
     * Assigns 0x4000 instead of OR-ing it in; because every group mask contains that bit, the next
     * pass refreshes every view and reattaches both click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        // Schedules a pass instead of running one now, so several changes made before the next
        // pass are merged into a single executeBindings call.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still set, that is between a change and the
     * executeBindings pass that clears the word.
     */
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
     * Only BR.vm is accepted; any other id leaves all state untouched and returns false, telling
     * the caller the variable does not belong to this layout. A value of the wrong type fails in
     * the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.valdano.business.pv.action.sendSms.SendSmsVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 0x1000, so the next pass reads the new model. Because
     * that bit is in every group mask, replacing the model re-reads all twelve LiveData values and
     * moves each observer registration to the new model's instances.
     */
    public void setVm(@Nullable com.valdano.business.pv.action.sendSms.SendSmsVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells listeners on this binding that vm changed, then schedules the rebind that applies
        // it.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Dispatches a change from observed local field localFieldId to the handler that owns that
     * field's dirty bit. The ids match the first argument of each updateLiveDataRegistration call
     * in executeBindings, so id 8 is the error LiveData and bit 0x100. An unknown id marks nothing
     * and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmSelectedSimIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeVmSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmSimTwoCarrier((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmErrorTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmErrorDesc((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmLoadingText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmHideDismiss((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeVmError((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeVmBottomButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeVmSimOneCarrier((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, the field id that LiveData changes arrive with, ORs in bit 0x1 for
     * the selected SIM index and returns true so a rebind follows; any other field id marks
     * nothing and returns false. The handlers below work the same way, each with its own bit.
     */
    private boolean onChangeVmSelectedSimIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmSelectedSimIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Subtitle change sets bit 0x2, which later rewrites only subtitleTV.
     */
    private boolean onChangeVmSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Second carrier change sets bit 0x4 for simTwoCarrierTV.
     */
    private boolean onChangeVmSimTwoCarrier(androidx.lifecycle.MutableLiveData<java.lang.String> VmSimTwoCarrier, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Error title change sets bit 0x8 for errorTitle.
     */
    private boolean onChangeVmErrorTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmErrorTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Title change sets bit 0x10 for titleTV.
     */
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Error description change sets bit 0x20 for errorDesc.
     */
    private boolean onChangeVmErrorDesc(androidx.lifecycle.MutableLiveData<java.lang.String> VmErrorDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Loading text change sets bit 0x40 for loaderTV.
     */
    private boolean onChangeVmLoadingText(androidx.lifecycle.MutableLiveData<java.lang.String> VmLoadingText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * hideDismiss change sets bit 0x80, which rewrites the dismiss view.
     */
    private boolean onChangeVmHideDismiss(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmHideDismiss, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Error change sets bit 0x100; this bit feeds both the error container and the SIM picker,
     * whose mask 0x5900 includes it.
     */
    private boolean onChangeVmError(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bottom button text change sets bit 0x200.
     */
    private boolean onChangeVmBottomButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> VmBottomButtonText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * First carrier change sets bit 0x400 for simOneCarrierTV.
     */
    private boolean onChangeVmSimOneCarrier(androidx.lifecycle.MutableLiveData<java.lang.String> VmSimOneCarrier, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Loading change sets bit 0x800, which feeds the loader container and the SIM picker.
     */
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass: reads the pending bits, recomputes only the values whose groups are
     * dirty, then writes only the matching views. Each group mask is a field bit combined with
     * 0x1000 for the model and 0x4000 for full refresh; for example 0x5002 fires on a subtitle
     * change, a new model or invalidateAll.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a LiveData change that lands while views are being
        // written sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showSimSelect = false;
        boolean notVmLoading = false;
        boolean notVmHideDismiss = false;
        androidx.lifecycle.LiveData<java.lang.String> vmBottomButtonText = null;
        java.lang.Integer vmSelectedSimIndexGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmErrorDesc = null;
        androidx.lifecycle.LiveData<java.lang.Integer> vmSelectedSimIndex = null;
        androidx.lifecycle.LiveData<java.lang.String> vmTitle = null;
        java.lang.String vmBottomButtonTextGetValue = null;
        java.lang.String vmErrorDescGetValue = null;
        java.lang.String vmSubtitleGetValue = null;
        java.lang.Boolean vmHideDismissGetValue = null;
        java.lang.String vmLoadingTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmSubtitle = null;
        java.lang.String vmSimOneCarrierGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmError = null;
        java.lang.String vmSimTwoCarrierGetValue = null;
        java.lang.String vmErrorTitleGetValue = null;
        com.valdano.business.pv.action.sendSms.SendSmsVM vm = mVm;
        androidx.lifecycle.LiveData<java.lang.String> vmSimTwoCarrier = null;
        androidx.lifecycle.LiveData<java.lang.String> vmErrorTitle = null;
        java.lang.Boolean vmErrorGetValue = null;
        java.lang.String vmTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmLoadingText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmHideDismiss = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> vmLoading = null;
        java.lang.Boolean vmLoadingGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmSimOneCarrier = null;
        int vmSelectedSimIndexInt = 0;
        boolean vmSimOneSelected = false;
        boolean vmSimTwoSelected = false;
        android.graphics.drawable.Drawable simOneContainerBackground = null;
        android.graphics.drawable.Drawable simTwoContainerBackground = null;

        // 0x5fff covers all twelve field bits plus the model and full-refresh bits; when none of
        // them is set, no value is read from the model.
        if ((dirtyFlags & 0x5fffL) != 0) {


                // Selected SIM group. Example: a LiveData holding 1 gives vmSimOneSelected false
                // and vmSimTwoSelected true, so the first container gets the unselected drawable
                // and the second the selected one. A missing model or null value unboxes to 0,
                // which marks SIM one as selected.
                if ((dirtyFlags & 0x5001L) != 0) {
                        if (vm != null) {
                            // read vm.selectedSimIndex
                            vmSelectedSimIndex = vm.getSelectedSimIndex();
                        }
                        // Registers this binding as observer of the current LiveData under local
                        // field 0, so later changes reach onChangeVmSelectedSimIndex.
                        updateLiveDataRegistration(0, vmSelectedSimIndex);


                        if (vmSelectedSimIndex != null) {
                            // read vm.selectedSimIndex.getValue()
                            vmSelectedSimIndexGetValue = vmSelectedSimIndex.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.selectedSimIndex.getValue())
                        vmSelectedSimIndexInt = androidx.databinding.ViewDataBinding.safeUnbox(vmSelectedSimIndexGetValue);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.selectedSimIndex.getValue()) == 0
                    vmSimOneSelected = (vmSelectedSimIndexInt) == (0);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(vm.selectedSimIndex.getValue()) == 1
                    vmSimTwoSelected = (vmSelectedSimIndexInt) == (1);
                if((dirtyFlags & 0x5001L) != 0) {
                        if(vmSimOneSelected) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                }
                if((dirtyFlags & 0x5001L) != 0) {
                        if(vmSimTwoSelected) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                }
                        // read androidx.appcompat.content.res.AppCompatResources.getDrawable(simOneContainer.getContext(), androidx.databinding.ViewDataBinding.safeUnbox(vm.selectedSimIndex.getValue()) == 0 ? R.drawable.rounded_rectangle_selected : R.drawable.rounded_rectangle_unselected)
                        simOneContainerBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(simOneContainer.getContext(), vmSimOneSelected ? R.drawable.rounded_rectangle_selected : R.drawable.rounded_rectangle_unselected);
                        // read androidx.appcompat.content.res.AppCompatResources.getDrawable(simTwoContainer.getContext(), androidx.databinding.ViewDataBinding.safeUnbox(vm.selectedSimIndex.getValue()) == 1 ? R.drawable.rounded_rectangle_selected : R.drawable.rounded_rectangle_unselected)
                        simTwoContainerBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(simTwoContainer.getContext(), vmSimTwoSelected ? R.drawable.rounded_rectangle_selected : R.drawable.rounded_rectangle_unselected);
                }
                // Subtitle group; the same steps of fetching the LiveData, registering it under
                // its field id and reading its value repeat below for each field, each under its
                // own mask.
                if ((dirtyFlags & 0x5002L) != 0) {
                        if (vm != null) {
                            // read vm.subtitle
                            vmSubtitle = vm.getSubtitle();
                        }
                        updateLiveDataRegistration(1, vmSubtitle);


                        if (vmSubtitle != null) {
                            // read vm.subtitle.getValue()
                            vmSubtitleGetValue = vmSubtitle.getValue();
                        }
                }
                if ((dirtyFlags & 0x5004L) != 0) {
                        if (vm != null) {
                            // read vm.simTwoCarrier
                            vmSimTwoCarrier = vm.getSimTwoCarrier();
                        }
                        updateLiveDataRegistration(2, vmSimTwoCarrier);


                        if (vmSimTwoCarrier != null) {
                            // read vm.simTwoCarrier.getValue()
                            vmSimTwoCarrierGetValue = vmSimTwoCarrier.getValue();
                        }
                }
                if ((dirtyFlags & 0x5008L) != 0) {
                        if (vm != null) {
                            // read vm.errorTitle
                            vmErrorTitle = vm.getErrorTitle();
                        }
                        updateLiveDataRegistration(3, vmErrorTitle);


                        if (vmErrorTitle != null) {
                            // read vm.errorTitle.getValue()
                            vmErrorTitleGetValue = vmErrorTitle.getValue();
                        }
                }
                if ((dirtyFlags & 0x5010L) != 0) {
                        if (vm != null) {
                            // read vm.title
                            vmTitle = vm.getTitle();
                        }
                        updateLiveDataRegistration(4, vmTitle);


                        if (vmTitle != null) {
                            // read vm.title.getValue()
                            vmTitleGetValue = vmTitle.getValue();
                        }
                }
                if ((dirtyFlags & 0x5020L) != 0) {
                        if (vm != null) {
                            // read vm.errorDesc
                            vmErrorDesc = vm.getErrorDesc();
                        }
                        updateLiveDataRegistration(5, vmErrorDesc);


                        if (vmErrorDesc != null) {
                            // read vm.errorDesc.getValue()
                            vmErrorDescGetValue = vmErrorDesc.getValue();
                        }
                }
                if ((dirtyFlags & 0x5040L) != 0) {
                        if (vm != null) {
                            // read vm.loadingText
                            vmLoadingText = vm.getLoadingText();
                        }
                        updateLiveDataRegistration(6, vmLoadingText);


                        if (vmLoadingText != null) {
                            // read vm.loadingText.getValue()
                            vmLoadingTextGetValue = vmLoadingText.getValue();
                        }
                }
                if ((dirtyFlags & 0x5080L) != 0) {
                        if (vm != null) {
                            // read vm.hideDismiss
                            vmHideDismiss = vm.getHideDismiss();
                        }
                        updateLiveDataRegistration(7, vmHideDismiss);


                        // A null model or value leaves the Boolean null, and safeUnbox turns it
                        // into false, so the negation below gives true unless hideDismiss holds
                        // true.
                        if (vmHideDismiss != null) {
                            // read vm.hideDismiss.getValue()
                            vmHideDismissGetValue = vmHideDismiss.getValue();
                        }


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.hideDismiss.getValue())
                    notVmHideDismiss = !androidx.databinding.ViewDataBinding.safeUnbox(vmHideDismissGetValue);
                }
                if ((dirtyFlags & 0x5100L) != 0) {
                        if (vm != null) {
                            // read vm.error
                            vmError = vm.getError();
                        }
                        updateLiveDataRegistration(8, vmError);


                        if (vmError != null) {
                            // read vm.error.getValue()
                            vmErrorGetValue = vmError.getValue();
                        }
                }
                if ((dirtyFlags & 0x5200L) != 0) {
                        if (vm != null) {
                            // read vm.bottomButtonText
                            vmBottomButtonText = vm.getBottomButtonText();
                        }
                        updateLiveDataRegistration(9, vmBottomButtonText);


                        if (vmBottomButtonText != null) {
                            // read vm.bottomButtonText.getValue()
                            vmBottomButtonTextGetValue = vmBottomButtonText.getValue();
                        }
                }
                if ((dirtyFlags & 0x5400L) != 0) {
                        if (vm != null) {
                            // read vm.simOneCarrier
                            vmSimOneCarrier = vm.getSimOneCarrier();
                        }
                        updateLiveDataRegistration(10, vmSimOneCarrier);


                        if (vmSimOneCarrier != null) {
                            // read vm.simOneCarrier.getValue()
                            vmSimOneCarrierGetValue = vmSimOneCarrier.getValue();
                        }
                }
                // The loading group also fires on the error bit 0x100, because the SIM picker's
                // visibility depends on both loading and error.
                if ((dirtyFlags & 0x5900L) != 0) {
                        if (vm != null) {
                            // read vm.loading
                            vmLoading = vm.getLoading();
                        }
                        updateLiveDataRegistration(11, vmLoading);


                        if (vmLoading != null) {
                            // read vm.loading.getValue()
                            vmLoadingGetValue = vmLoading.getValue();
                        }


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.loading.getValue())
                    notVmLoading = !androidx.databinding.ViewDataBinding.safeUnbox(vmLoadingGetValue);
                // Splits on loading: bit 0x100000 when not loading, which lets the block below
                // read the error; bit 0x80000 when loading, which leaves showSimSelect false.
                if((dirtyFlags & 0x5900L) != 0) {
                        if(notVmLoading) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                }
                }
        }

            // the error is only read for the sim picker while not loading
            if ((dirtyFlags & 0x100000L) != 0) {
                        // Reads the error LiveData again and registers it under the same local
                        // field 8, so this path sees the same instance as the error group.
                        if (vm != null) {
                            // read vm.error
                            vmError = vm.getError();
                        }
                        updateLiveDataRegistration(8, vmError);


                        if (vmError != null) {
                            // read vm.error.getValue()
                            vmErrorGetValue = vmError.getValue();
                        }


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(vm.error.getValue())
                    showSimSelect = !androidx.databinding.ViewDataBinding.safeUnbox(vmErrorGetValue);
            }

            // the sim picker is shown only while not loading and without an error
            if ((dirtyFlags & 0x5900L) == 0 || !notVmLoading) {
                // Worked case: loading false and error null give showSimSelect true; loading true
                // forces false here whatever the error holds.
                showSimSelect = false;
            }

            // Mask 0x5800 makes the loader react to loading, a new model or a full refresh, but
            // not to an error change.
            if ((dirtyFlags & 0x5800L) != 0) {

                // The Boolean may be null when the view model or its value is missing; it is
                // unboxed safely, as false.
                BindingUtil.isViewVisible(this.loaderContainer, androidx.databinding.ViewDataBinding.safeUnbox(vmLoadingGetValue));
            }
            // Loader text is rewritten only for the loading-text group 0x5040, independent of the
            // loading flag.
            if ((dirtyFlags & 0x5040L) != 0) {

                BindingUtil.setTextWithVisibility(this.loaderTV, vmLoadingTextGetValue);
            }
            if ((dirtyFlags & 0x5400L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simOneCarrierTV, vmSimOneCarrierGetValue);
            }
            // Listeners are attached only on a full refresh; a new model does not reattach them,
            // which still works because each click reads mVm at click time.
            if ((dirtyFlags & 0x4000L) != 0) {

                this.simOneContainer.setOnClickListener(mCallback1);
                this.simTwoContainer.setOnClickListener(mCallback2);
            }
            // Both backgrounds are written together because one selected index decides both of
            // them.
            if ((dirtyFlags & 0x5001L) != 0) {

                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.simOneContainer, simOneContainerBackground);
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.simTwoContainer, simTwoContainerBackground);
            }
            // Applies the combined result: true only when loading is false and error is false or
            // null.
            if ((dirtyFlags & 0x5900L) != 0) {

                        BindingUtil.isViewVisible(this.simSelectContainer, showSimSelect);
            }
            if ((dirtyFlags & 0x5004L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simTwoCarrierTV, vmSimTwoCarrierGetValue);
            }
            if ((dirtyFlags & 0x5002L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleTV, vmSubtitleGetValue);
            }
            if ((dirtyFlags & 0x5010L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTV, vmTitleGetValue);
            }
            if ((dirtyFlags & 0x5200L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomButton, vmBottomButtonTextGetValue);
            }
            if ((dirtyFlags & 0x5080L) != 0) {

                // Uses the negation of hideDismiss computed in the hideDismiss group above.
                BindingUtil.isViewVisible(this.dismiss, notVmHideDismiss);
            }
            if ((dirtyFlags & 0x5100L) != 0) {

                // The error container follows only the error group; a null error unboxes to false.
                BindingUtil.isViewVisible(this.errorContainer, androidx.databinding.ViewDataBinding.safeUnbox(vmErrorGetValue));
            }
            if ((dirtyFlags & 0x5020L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorDesc, vmErrorDescGetValue);
            }
            if ((dirtyFlags & 0x5008L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorTitle, vmErrorTitleGetValue);
            }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given when each listener was created: 2 comes from the second SIM
        // container and selects index 1, and 1 comes from the first and selects index 0. Clicks
        // made while no model is set do nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.valdano.business.pv.action.sendSms.SendSmsVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                // The null check and the call both use the same local copy, so setVm running
                // between them cannot swap the model mid-click.
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onSimSelected(1);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.valdano.business.pv.action.sendSms.SendSmsVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;



                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    // Passes the zero-based SIM index, matching the value 0 that marks SIM one as
                    // selected in executeBindings.
                    vm.onSimSelected(0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
