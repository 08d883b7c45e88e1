/*
 * Binds a full-screen search dialog layout to a search view model and a section action handler. It
 * copies the model's hint, search text, loading state, waiting state and messages onto the edit
 * text, progress bar, list, shimmer, image and two message cards. Setters and observable callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the lock and recomputes only the expressions whose input bits are set. Seven
 * observable members of the view model use local field slots 0 to 6 and are re-registered on each
 * pass that reads them, so their changes come back through onFieldChange as dirty bits.
 */
package com.valdano.pv.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchComponentData;
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchWidgetDialogVM;

import obsavex.util.BindingUtil;

public class FullPageSearchWidgetDialogBindingImpl extends FullPageSearchWidgetDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go into the bindings array at slots 11
        // to 17, after slots 0 to 10 used by bound views; the 18 passed to mapBindings covers both
        // ranges.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shimmer1, 11);
        sViewsWithIds.put(R.id.editTextToolWidget, 12);
        sViewsWithIds.put(R.id.back_btn_fullScreen, 13);
        sViewsWithIds.put(R.id.clear_btn, 14);
        sViewsWithIds.put(R.id.constraintLayout, 15);
        sViewsWithIds.put(R.id.not_found_card, 16);
        sViewsWithIds.put(R.id.not_found_text, 17);
    }
    /**
     * Bound views that the base class does not expose are kept here, taken from slots 10, 7 and 9
     * of the bindings array.
     */
    @NonNull
    private final AppCompatTextView spannableEmptyTextView;
    @NonNull
    private final TextView validationMessageView;
    @NonNull
    private final AppCompatImageView emptyResultImageView;

    public FullPageSearchWidgetDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree once and returns 18 views indexed by the slot
        // numbers the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FullPageSearchWidgetDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable local field slots, matching cases 0 to 6 in
        // onFieldChange; the order of the casts must match the base constructor's parameters or a
        // view lands in the wrong field.
        super(bindingComponent, root, 7
            , (AppCompatImageView) bindings[13]
            , (AppCompatImageView) bindings[14]
            , (ConstraintLayout) bindings[15]
            , (ConstraintLayout) bindings[12]
            , (EditText) bindings[1]
            , (ConstraintLayout) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (ProgressBar) bindings[3]
            , (CardView) bindings[16]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[17]
            , (RecyclerView) bindings[2]
            , (ShimmerFrameLayout) bindings[4]
            , (View) bindings[11]
            , (CardView) bindings[6]
            );
        // Each bound view's tag is cleared once mapBindings has used it to place the view in the
        // array.
        this.editTextTopBar.setTag(null);
        this.employerSearchShimmering.setTag(null);
        this.fullPageSearchLayout.setTag(null);
        this.loadingPB.setTag(null);
        this.spannableEmptyTextView = (AppCompatTextView) bindings[10];
        this.spannableEmptyTextView.setTag(null);
        this.validationMessageView = (TextView) bindings[7];
        this.validationMessageView.setTag(null);
        this.emptyResultImageView = (AppCompatImageView) bindings[9];
        this.emptyResultImageView.setTag(null);
        this.notFoundFullScreenCard.setTag(null);
        this.recyclerview.setTag(null);
        this.shimmer.setTag(null);
        this.validationCard.setTag(null);
        // setRootTag ties this binding to the root view, and invalidateAll then schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting flag 9 alone is enough for a full pass, because every mask built from
                // the input flags in executeBindings includes 0x200; this replaces the all-ones
                // starting value rather than adding to it.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending; executeBindings resets the field to 0 at its
            // start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare; a value of the wrong type
        // for a known id fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((FullScreenSearchWidgetDialogVM) variable);
        }
        else if (BR.sectionActionHandler == variableId) {
            setSectionActionHandler((SectionActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable FullScreenSearchWidgetDialogVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Flag 7 is in every mask that drives a view update, so a new view model recomputes
            // every binding and re-registers all seven observable slots against it.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    public void setSectionActionHandler(@Nullable SectionActionHandler SectionActionHandler) {
        this.mSectionActionHandler = SectionActionHandler;
        synchronized(this) {
            // Among the masks that drive view updates, flag 8 appears only in 0x380, so a new
            // handler reruns only the image load for the empty-result picture.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.sectionActionHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration or
        // updateLiveDataRegistration; ids outside 0 to 6 return false and cause no rebind. The
        // casts rely on each slot always holding the same observable type.
        switch (localFieldId) {
            case 0 :
                return onChangeVmValidationMessage((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeVmPlaceHolder((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeVmSearchedText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeVmResultNotFoundForThisText((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeVmLoadingMoreResult((MutableLiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeVmWaitingForResult((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeVmSpannableEmptyString((ObservableField<CharSequence>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmValidationMessage(ObservableField<String> VmValidationMessage, int fieldId) {
        // Only a change reported as BR._all marks flag 0 dirty; any other field id returns false
        // and is ignored, while true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPlaceHolder(ObservableField<String> VmPlaceHolder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSearchedText(ObservableField<String> VmSearchedText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmResultNotFoundForThisText(MutableLiveData<Boolean> VmResultNotFoundForThisText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoadingMoreResult(MutableLiveData<Boolean> VmLoadingMoreResult, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmWaitingForResult(ObservableBoolean VmWaitingForResult, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSpannableEmptyString(ObservableField<CharSequence> VmSpannableEmptyString, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a change arriving during this
            // pass sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading both variables once into locals gives the whole pass one view model and one
        // handler, even if a setter runs meanwhile.
        FullScreenSearchWidgetDialogVM vm = mVm;
        SectionActionHandler sectionActionHandler = mSectionActionHandler;
        String vmValidationMessageGet = null;
        boolean vmValidationMessageGetNotEmpty = false;
        String vmPlaceHolderGet = null;
        ObservableField<String> vmSearchedText = null;
        String vmSearchedTextGet = null;
        int vmLoadingMoreResultVisibility = 0;
        ObservableBoolean vmWaitingForResult = null;
        boolean vmWaitingForResultGet = false;
        int vmWaitingForResultRecyclerVisibility = 0;
        CharSequence vmSpannableEmptyStringGet = null;
        String emptyResultFallbackDetailsImageUrl = null;
        boolean emptyResultFallbackDetailsImageUrlIsEmpty = false;
            // 0x3ff covers input flags 0 to 9; bits above that are only added to the local copy,
            // to note which side of a conditional was taken.
            if ((dirtyFlags & 0x3ffL) != 0) {
                    // Mask 0x2ad is validationMessage, searchedText, resultNotFoundForThisText,
                    // waitingForResult, vm and the full-pass flag, the inputs of the validation
                    // card; the message is read first because both cards test it first.
                    if ((dirtyFlags & 0x2adL) != 0) {
                        ObservableField<String> vmValidationMessage = null;
                        if (vm != null) {
                            // read vm.validationMessage
                            vmValidationMessage = vm.getValidationMessage();
                        }
                        // Registering on every read moves slot 0's listener to whatever observable
                        // the current model returns; a null model or field leaves the slot with
                        // nothing observed.
                        updateRegistration(0, vmValidationMessage);


                        if (vmValidationMessage != null) {
                            // read vm.validationMessage.get()
                            vmValidationMessageGet = vmValidationMessage.get();
                        }
                        // read !TextUtils.isEmpty(vm.validationMessage.get())
                        vmValidationMessageGetNotEmpty = !TextUtils.isEmpty(vmValidationMessageGet);
                        if((dirtyFlags & 0x2adL) != 0) {
                            // Bit 0x20000 (message present) or 0x10000 (absent) notes the branch
                            // taken for the validation card; only 0x20000 is tested later, to
                            // decide whether the negated not-found value is needed.
                            if(vmValidationMessageGetNotEmpty) {
                                    dirtyFlags |= 0x20000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000L;
                            }
                        }
                        // Bits 0x80000 and 0x40000 record the same test for the not-found card,
                        // whose mask 0x28d leaves out waitingForResult.
                        if((dirtyFlags & 0x28dL) != 0) {
                            if(vmValidationMessageGetNotEmpty) {
                                    dirtyFlags |= 0x80000L;
                            }
                            else {
                                    dirtyFlags |= 0x40000L;
                            }
                        }
                    }
                    // Mask 0x282 means the hint is refreshed only for placeHolder, vm or a full
                    // pass.
                    if ((dirtyFlags & 0x282L) != 0) {
                        ObservableField<String> vmPlaceHolder = null;
                        if (vm != null) {
                            // read vm.placeHolder
                            vmPlaceHolder = vm.getPlaceHolder();
                        }
                        updateRegistration(1, vmPlaceHolder);


                        if (vmPlaceHolder != null) {
                            // read vm.placeHolder.get()
                            vmPlaceHolderGet = vmPlaceHolder.get();
                        }
                    }
                    // The image inputs come from plain getters, so nothing is registered here: a
                    // change inside fullScreenSearchComponentData shows up only when vm is set
                    // again or everything is invalidated. Each step stops at null, which leaves
                    // the URL null.
                    if((dirtyFlags & 0x380L) != 0) {
                        FullScreenSearchComponentData fullScreenSearchComponentData = null;
                        FullScreenSearchComponentData.EmptyResultFallbackDetails emptyResultFallbackDetails = null;
                        if (vm != null) {
                            // read vm.fullScreenSearchComponentData
                            fullScreenSearchComponentData = vm.getFullScreenSearchComponentData();
                        }


                        if (fullScreenSearchComponentData != null) {
                            // read fullScreenSearchComponentData.emptyResultFallbackDetails
                            emptyResultFallbackDetails = fullScreenSearchComponentData.getEmptyResultFallbackDetails();
                        }


                        if (emptyResultFallbackDetails != null) {
                            // read fullScreenSearchComponentData.emptyResultFallbackDetails.imageUrl
                            emptyResultFallbackDetailsImageUrl = emptyResultFallbackDetails.getImageUrl();
                        }
                        // The emptiness test is skipped when only the handler changed (flag 8
                        // alone), because the visibility write under mask 0x280 would not run
                        // either.
                        if ((dirtyFlags & 0x280L) != 0) {
                            // read TextUtils.isEmpty(fullScreenSearchComponentData.emptyResultFallbackDetails.imageUrl)
                            emptyResultFallbackDetailsImageUrlIsEmpty = TextUtils.isEmpty(emptyResultFallbackDetailsImageUrl);
                        }
                    }
                    // searchedText is read here for the edit text's content; it can be read again
                    // further down, because a card condition may need it on a pass where this
                    // block does not run.
                    if ((dirtyFlags & 0x284L) != 0) {
                        if (vm != null) {
                            // read vm.searchedText
                            vmSearchedText = vm.getSearchedText();
                        }
                        updateRegistration(2, vmSearchedText);


                        if (vmSearchedText != null) {
                            // read vm.searchedText.get()
                            vmSearchedTextGet = vmSearchedText.get();
                        }
                    }
                    if ((dirtyFlags & 0x290L) != 0) {
                        LiveData<Boolean> vmLoadingMoreResult = null;
                        if (vm != null) {
                            // read vm.loadingMoreResult
                            vmLoadingMoreResult = vm.getLoadingMoreResult();
                        }
                        // Slot 4 observes the LiveData; safeUnbox turns a null LiveData or a null
                        // value into false, which hides the progress bar.
                        updateLiveDataRegistration(4, vmLoadingMoreResult);


                        // read vm.loadingMoreResult.getValue()
                        boolean vmLoadingMoreResultGet = ViewDataBinding.safeUnbox(vmLoadingMoreResult != null ? vmLoadingMoreResult.getValue() : null);
                        // Example: a value of true gives VISIBLE and records bit 0x800; false
                        // gives GONE and bit 0x400.
                        if((dirtyFlags & 0x290L) != 0) {
                            if(vmLoadingMoreResultGet) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }
                        // read vm.loadingMoreResult.getValue() ? View.VISIBLE : View.GONE
                        vmLoadingMoreResultVisibility = ((vmLoadingMoreResultGet) ? (View.VISIBLE) : (View.GONE));
                    }
                    // Mask 0x2a0 is waitingForResult plus vm and the full-pass flag; the one
                    // boolean drives the list and the shimmer in opposite directions.
                    if((dirtyFlags & 0x2a0L) != 0) {
                        if (vm != null) {
                            // read vm.waitingForResult
                            vmWaitingForResult = vm.getWaitingForResult();
                        }
                        updateRegistration(5, vmWaitingForResult);


                        if (vmWaitingForResult != null) {
                            // read vm.waitingForResult.get()
                            vmWaitingForResultGet = vmWaitingForResult.get();
                        }
                        if((dirtyFlags & 0x2a0L) != 0) {
                            if(vmWaitingForResultGet) {
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                            }
                        }
                        // read vm.waitingForResult.get() ? View.GONE : View.VISIBLE
                        vmWaitingForResultRecyclerVisibility = ((vmWaitingForResultGet) ? (View.GONE) : (View.VISIBLE));
                    }
                    if((dirtyFlags & 0x2c0L) != 0) {
                        ObservableField<CharSequence> vmSpannableEmptyString = null;
                        if (vm != null) {
                            // read vm.spannableEmptyString
                            vmSpannableEmptyString = vm.getSpannableEmptyString();
                        }
                        updateRegistration(6, vmSpannableEmptyString);


                        if (vmSpannableEmptyString != null) {
                            // read vm.spannableEmptyString.get()
                            vmSpannableEmptyStringGet = vmSpannableEmptyString.get();
                        }
                    }
            }
            // Both stay false unless a validation message is present, because the not-found value
            // is only read once the message test has picked a branch that needs it.
            boolean vmResultNotFoundForThisTextGet = false;
            boolean notVmResultNotFoundForThisTextGet = false;
            // 0xa0000 is 0x20000 | 0x80000, so the not-found LiveData is read and slot 3
            // registered only when the message is non-empty; with an empty message its value
            // cannot change either card.
            if ((dirtyFlags & 0xa0000L) != 0) {
                    LiveData<Boolean> vmResultNotFoundForThisText = null;
                    if (vm != null) {
                        // read vm.resultNotFoundForThisText
                        vmResultNotFoundForThisText = vm.getResultNotFoundForThisText();
                    }
                updateLiveDataRegistration(3, vmResultNotFoundForThisText);


                // read vm.resultNotFoundForThisText.getValue()
                vmResultNotFoundForThisTextGet = ViewDataBinding.safeUnbox(vmResultNotFoundForThisText != null ? vmResultNotFoundForThisText.getValue() : null);
                // The negation is computed only for the message-present branch of the validation
                // card (0x20000); on other passes it stays false.
                if ((dirtyFlags & 0x20000L) != 0) {
                    // read !vm.resultNotFoundForThisText.getValue()
                    notVmResultNotFoundForThisTextGet = !vmResultNotFoundForThisTextGet;
                }
            }


            // True only when the message is non-empty and resultNotFoundForThisText is false,
            // where null also unboxes to false.
            boolean validationMessageAndResultFound = false;
            if ((dirtyFlags & 0x2adL) != 0) {

                    // read !TextUtils.isEmpty(vm.validationMessage.get()) ? !vm.resultNotFoundForThisText.getValue() : false
                    validationMessageAndResultFound = ((vmValidationMessageGetNotEmpty) ? (notVmResultNotFoundForThisTextGet) : (false));
                if((dirtyFlags & 0x2adL) != 0) {
                    if(validationMessageAndResultFound) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            }
            // The mirror case: true only when the message is non-empty and the not-found value is
            // true.
            boolean validationMessageAndResultNotFound = false;
            if ((dirtyFlags & 0x28dL) != 0) {

                    // read !TextUtils.isEmpty(vm.validationMessage.get()) ? vm.resultNotFoundForThisText.getValue() : false
                    validationMessageAndResultNotFound = ((vmValidationMessageGetNotEmpty) ? (vmResultNotFoundForThisTextGet) : (false));
                if((dirtyFlags & 0x28dL) != 0) {
                    if(validationMessageAndResultNotFound) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
        boolean vmSearchedTextGetNotEmpty = false;
        // 0x208000 is 0x200000 | 0x8000, set when either card's message and not-found conditions
        // held, so the search text is read only if a card could still turn on. Slot 2 is
        // registered again in case the block under mask 0x284 did not run this pass.
        if ((dirtyFlags & 0x208000L) != 0) {
                if (vm != null) {
                    // read vm.searchedText
                    vmSearchedText = vm.getSearchedText();
                }
            updateRegistration(2, vmSearchedText);


            if (vmSearchedText != null) {
                // read vm.searchedText.get()
                vmSearchedTextGet = vmSearchedText.get();
            }
            // read !TextUtils.isEmpty(vm.searchedText.get())
            vmSearchedTextGetNotEmpty = !TextUtils.isEmpty(vmSearchedTextGet);
        }
        // Because && binds tighter than ?:, this reads as (mask dirty and message with not-found)
        // ? search text non-empty : false. Example: message "x", not-found true and text "ab" give
        // true; an empty text gives false.
        boolean showNotFoundCard = (dirtyFlags & 0x28dL) != 0 && validationMessageAndResultNotFound ? vmSearchedTextGetNotEmpty : false;
        boolean validationMessageAndResultFoundAndSearchedText = false;
        if ((dirtyFlags & 0x2adL) != 0) {

                // Adds the non-empty search text to the found case; the 0x800000 bit recorded
                // below is what makes the waiting flag be read next.
                validationMessageAndResultFoundAndSearchedText = ((validationMessageAndResultFound) ? (vmSearchedTextGetNotEmpty) : (false));
            if((dirtyFlags & 0x2adL) != 0) {
                if(validationMessageAndResultFoundAndSearchedText) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        }
        boolean notVmWaitingForResultGet = false;
        // The waiting flag is read again because the validation card needs it even on passes where
        // the block under mask 0x2a0 was skipped, for example when only the message changed.
        if ((dirtyFlags & 0x800000L) != 0) {
                if (vm != null) {
                    // read vm.waitingForResult
                    vmWaitingForResult = vm.getWaitingForResult();
                }
            updateRegistration(5, vmWaitingForResult);


            if (vmWaitingForResult != null) {
                // read vm.waitingForResult.get()
                vmWaitingForResultGet = vmWaitingForResult.get();
            }
            // The list and shimmer branch bit is recorded only when the waiting inputs are dirty,
            // matching the test at mask 0x2a0.
            if((dirtyFlags & 0x2a0L) != 0) {
                if(vmWaitingForResultGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // read !vm.waitingForResult.get()
            notVmWaitingForResultGet = !vmWaitingForResultGet;
        }
        // The validation card shows only when all four hold: message non-empty, not-found false,
        // search text non-empty and not waiting. Example: message "x", not-found false, text "ab"
        // and waiting true give false, so the card stays hidden until the wait ends.
        boolean showValidationCard = (dirtyFlags & 0x2adL) != 0 && validationMessageAndResultFoundAndSearchedText ? notVmWaitingForResultGet : false;
        // Each view write below is guarded by the mask of its own inputs, so a pass touches only
        // views whose inputs were dirty, and locals left at their defaults are never written.
        if ((dirtyFlags & 0x282L) != 0) {
            this.editTextTopBar.setHint(vmPlaceHolderGet);
        }
        if ((dirtyFlags & 0x284L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the content is unchanged, so
            // echoing the same text back from the model does not reset the user's typing.
            TextViewBindingAdapter.setText(this.editTextTopBar, vmSearchedTextGet);
        }
        if ((dirtyFlags & 0x290L) != 0) {
            this.loadingPB.setVisibility(vmLoadingMoreResultVisibility);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
            TextViewBindingAdapter.setText(this.spannableEmptyTextView, vmSpannableEmptyStringGet);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            TextViewBindingAdapter.setText(this.validationMessageView, vmValidationMessageGet);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            // Visibility depends only on whether the URL is empty, while loadImagePath below also
            // takes the handler; this is why the two writes use different masks.
            BindingUtil.visibleUnless(this.emptyResultImageView, emptyResultFallbackDetailsImageUrlIsEmpty);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            BindingUtil.loadImagePath(this.emptyResultImageView, emptyResultFallbackDetailsImageUrl, sectionActionHandler);
        }
        if ((dirtyFlags & 0x28dL) != 0) {
            // Mask 0x28d leaves out waitingForResult, so a change to the waiting flag alone leaves
            // this card as it is.
            BindingUtil.goneUnless(this.notFoundFullScreenCard, showNotFoundCard);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
            this.recyclerview.setVisibility(vmWaitingForResultRecyclerVisibility);
            // The shimmer's visibility is the opposite of the list's for the same waiting value.
            BindingUtil.goneUnless(this.shimmer, vmWaitingForResultGet);
        }
        if ((dirtyFlags & 0x2adL) != 0) {
            BindingUtil.goneUnless(this.validationCard, showValidationCard);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then overwrites it with 0x200.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.validationMessage
        flag 1 (0x2L): vm.placeHolder
        flag 2 (0x4L): vm.searchedText
        flag 3 (0x8L): vm.resultNotFoundForThisText
        flag 4 (0x10L): vm.loadingMoreResult
        flag 5 (0x20L): vm.waitingForResult
        flag 6 (0x40L): vm.spannableEmptyString
        flag 7 (0x80L): vm
        flag 8 (0x100L): sectionActionHandler
        flag 9 (0x200L): null
        higher flags record which branch of a conditional expression was taken
    */
}
