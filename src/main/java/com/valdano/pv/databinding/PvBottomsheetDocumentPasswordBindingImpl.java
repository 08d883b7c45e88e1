/*
 * Binds a password bottom sheet's views to three variables: an optional incorrect-data flag, the
 * text to prefill into the input, and a MediaDataCollectDetail that supplies the title, subtitle,
 * placeholder, action text, error message and whether the cancel icon shows. Each setter stores
 * its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later takes those
 * bits and updates only the views whose inputs changed. Bit 0x1 is the flag, 0x2 the text, 0x4 the
 * details and 0x8 a full refresh, so every mask used below ORs one variable bit with 0x8. No
 * observable fields are watched, so a change inside a details object shows only after that object
 * is set again.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valdano.base.section.model.MediaDataCollectDetail;
import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class PvBottomsheetDocumentPasswordBindingImpl extends PvBottomsheetDocumentPasswordBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Root ConstraintLayout taken from slot 0; the base class does not expose it, and here only
     * its tag is cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    // dirty flag
    private  long mDirtyFlags = -1L;

    public PvBottomsheetDocumentPasswordBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills 8 view slots; with no id table, every view
        // is located by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PvBottomsheetDocumentPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pass slots 7, 2, 6, 5, 4, 3 and 1 to the base constructor's parameters in
        // declaration order. A local field count of 0 means no observable listener slots exist.
        super(bindingComponent, root, 0
            , (ProgressButton) bindings[7]
            , (AppCompatImageView) bindings[2]
            , (TextInputEditText) bindings[6]
            , (TextInputLayout) bindings[5]
            , (TextView) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[1]
            );
        // Clearing each tag removes the binding marker that mapBindings used to find the view.
        this.btnAction.setTag(null);
        this.cancel.setTag(null);
        this.editText.setTag(null);
        this.inputParent.setTag(null);
        this.inputTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then schedules
        // the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes every mask in executeBindings (0x9, 0xa, 0xc), so all views are
                // rebound.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings resets the bits, and true
            // again after any setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an id this layout does not declare; a value of the wrong type for a known
     * id throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.isIncorrectDataFlow == variableId) {
            setIsIncorrectDataFlow((Boolean) variable);
        }
        else if (BR.incorrectData == variableId) {
            setIncorrectData((String) variable);
        }
        else if (BR.collectDetails == variableId) {
            setCollectDetails((MediaDataCollectDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsIncorrectDataFlow(Boolean isIncorrectDataFlow) {
        this.mIsIncorrectDataFlow = isIncorrectDataFlow;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding, and requestRebind only
        // schedules executeBindings, so several setters in a row lead to one pass.
        notifyPropertyChanged(BR.isIncorrectDataFlow);
        super.requestRebind();
    }
    public void setIncorrectData(String incorrectData) {
        this.mIncorrectData = incorrectData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.incorrectData);
        super.requestRebind();
    }
    public void setCollectDetails(MediaDataCollectDetail collectDetails) {
        this.mCollectDetails = collectDetails;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.collectDetails);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a setter that runs during this pass marks
            // its bit for the next pass, and the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean isIncorrectDataFlow = mIsIncorrectDataFlow;
        String incorrectData = mIncorrectData;
        MediaDataCollectDetail collectDetails = mCollectDetails;
        String collectDetailsErrorMessage = null;
        boolean isIncorrectDataFlowSafeUnbox = false;
        int inputTitleAndroidColorColorErrorInputTitleAndroidColorColorTextPrimary = 0;
        Boolean collectDetailsCancelableBoxed = null;
        boolean collectDetailsCancelable = false;
        String collectDetailsSubtitle = null;
        String collectDetailsActionText = null;
        String collectDetailsPlaceholderText = null;
        String collectDetailsTitle = null;
        boolean isIncorrectDataFlowInputParentErrorEnabledAndroidBooleanTrueInputParentErrorEnabledAndroidBooleanFalse = false;

        // Runs on the flag bit or a refresh. A null Boolean unboxes to false, which disables the
        // error and colors the title colorTextPrimary; true enables the error and picks
        // colorTextError, resolved through the view's context.
        if ((dirtyFlags & 0x9L) != 0) {


                // read isIncorrectDataFlow
                isIncorrectDataFlowSafeUnbox = ViewDataBinding.safeUnbox(isIncorrectDataFlow);
            if ((dirtyFlags & 0x9L) != 0) {
                if(isIncorrectDataFlowSafeUnbox) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read isIncorrectDataFlow ? true : false
                isIncorrectDataFlowInputParentErrorEnabledAndroidBooleanTrueInputParentErrorEnabledAndroidBooleanFalse = isIncorrectDataFlowSafeUnbox ? true : false;
                // read isIncorrectDataFlow ? colorTextError : colorTextPrimary
                inputTitleAndroidColorColorErrorInputTitleAndroidColorColorTextPrimary = ViewDataBinding.getColorFromResource(inputTitle,
                        isIncorrectDataFlowSafeUnbox ? R.color.colorTextError : R.color.colorTextPrimary);
        }
        if ((dirtyFlags & 0xcL) != 0) {


                // When details is null every string stays null and cancelable unboxes to false, so
                // the texts are cleared and the cancel icon receives false.
                if (collectDetails != null) {
                    // read collectDetails.placeholderText
                    collectDetailsPlaceholderText = collectDetails.getPlaceholderText();
                    // read collectDetails.subtitle
                    collectDetailsSubtitle = collectDetails.getSubtitle();
                    // read collectDetails.cancelable
                    collectDetailsCancelableBoxed = collectDetails.getCancelable();
                    // read collectDetails.actionText
                    collectDetailsActionText = collectDetails.getActionText();
                    // read collectDetails.errorMessage
                    collectDetailsErrorMessage = collectDetails.getErrorMessage();
                    // read collectDetails.title
                    collectDetailsTitle = collectDetails.getTitle();
                }
                collectDetailsCancelable = ViewDataBinding.safeUnbox(collectDetailsCancelableBoxed);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.btnAction.setText(collectDetailsActionText);
            BindingUtil.goneUnless(this.cancel, collectDetailsCancelable);
            // This block runs before the 0x9 block, so on a full refresh the flag's error-enabled
            // state is applied after the message is set.
            this.inputParent.setError(collectDetailsErrorMessage);
            obsavex.util.BindingUtil.setTextWithVisibility(this.inputTitle, collectDetailsPlaceholderText);
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvSubTitle, collectDetailsSubtitle);
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, collectDetailsTitle);
        }
        // Example: setIncorrectData("abc") alone sets 0x2, which fails 0x9 and 0xc and passes only
        // 0xa, so just the edit text is rewritten and the title, error state and color stay as
        // they were.
        if ((dirtyFlags & 0xaL) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so the
            // cursor is not reset needlessly.
            TextViewBindingAdapter.setText(this.editText, incorrectData);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.inputParent.setErrorEnabled(isIncorrectDataFlowInputParentErrorEnabledAndroidBooleanTrueInputParentErrorEnabledAndroidBooleanFalse);
            this.inputTitle.setTextColor(inputTitleAndroidColorColorErrorInputTitleAndroidColorColorTextPrimary);
        }
    }
}
