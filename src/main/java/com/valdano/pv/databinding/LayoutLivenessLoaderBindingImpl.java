/*
 * Binds a loader screen to four inputs: loader data, an action handler, a loading state string and
 * network error details. Each setter stores its value, sets one dirty bit (0x1 data, 0x2 handler,
 * 0x4 state, 0x8 error, 0x10 full invalidation) and requests a rebind. executeBindings takes those
 * bits and recomputes only the views whose mask matches. Under LOADING the title and subtitle come
 * from data and the progress animation may show; in any other state they come from the error
 * details, and the ERROR test drives the button and failure image visibility.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.model.loader.SubmitLoaderV2;
import com.valdano.pv.core.widget.summaryWidget.SummaryComponentData;

import obsavex.util.BindingUtil;

public class LayoutLivenessLoaderBindingImpl extends LayoutLivenessLoaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // fl_icons has an id but no binding expression, so it lands in slot 6 by id; slots 0 to 5
        // come from binding tags, giving the seven-slot array.
        sViewsWithIds.put(R.id.fl_icons, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutLivenessLoaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutLivenessLoaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no input is observed, so views change only through the setters or
        // invalidateAll.
        super(bindingComponent, root, 0
            , (com.valdano.base.ui.progressButton.ProgressButton) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.btnCta.setTag(null);
        this.ivFailure.setTag(null);
        this.ivProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subTitleTV.setTag(null);
        this.titleTV.setTag(null);
        // setRootTag links the root view to this binding; invalidateAll schedules the first full
        // bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones initial value and any pending bits
                // become 0x10, which every mask in executeBindings contains.
                mDirtyFlags = 0x10L;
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
        // Any other variable id returns false; a value of the wrong type throws ClassCastException
        // at the cast.
        if (BR.data == variableId) {
            setData((com.valdano.pv.core.model.loader.SubmitLoaderV2) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((com.valdano.base.section.model.SectionActionHandler) variable);
        }
        else if (BR.loadingState == variableId) {
            setLoadingState((java.lang.String) variable);
        }
        else if (BR.errorData == variableId) {
            setErrorData((com.valdano.pv.core.widget.summaryWidget.SummaryComponentData.NetworkErrorDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 feeds masks 0x1d and 0x15, which cover the title, the subtitle and the progress
     * animation.
     */
    public void setData(@Nullable SubmitLoaderV2 Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    /**
     * Bit 0x2 reaches only mask 0x1a, the failure image load that takes the handler.
     */
    public void setHandler(@Nullable SectionActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    /**
     * Bit 0x4 feeds every state-dependent mask: 0x1d, 0x15 and 0x14.
     */
    public void setLoadingState(@Nullable String LoadingState) {
        this.mLoadingState = LoadingState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.loadingState);
        super.requestRebind();
    }
    /**
     * Bit 0x8 feeds the failure image, the button text, and the title and subtitle used outside
     * LOADING.
     */
    public void setErrorData(@Nullable SummaryComponentData.NetworkErrorDetail ErrorData) {
        this.mErrorData = ErrorData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.errorData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can ask for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so setter calls made during binding mark fresh bits
        // for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.model.loader.SubmitLoaderV2 data = mData;
        com.valdano.base.section.model.SectionActionHandler handler = mHandler;
        java.lang.String loadingState = mLoadingState;
        com.valdano.pv.core.widget.summaryWidget.SummaryComponentData.NetworkErrorDetail errorData = mErrorData;
        java.lang.String errorDataImageUrl = null;
        java.lang.String errorDataActionText = null;
        boolean errorDataActionTextJavaLangObjectNull = false;
        boolean loadingStateERROR = false;
        boolean loadingStateLOADING = false;
        boolean loadingStateERRORLoadingStateLOADING = false;
        java.lang.String textViewAndroidStringRetryErrorDataActionText = null;
        java.lang.String errorDataSubTitle = null;
        java.lang.String errorDataTitle = null;
        java.lang.String dataSubTitle = null;
        java.lang.String dataTitle = null;
        boolean dataAssetDetailJavaLangObjectNull = false;
        boolean loadingStateLOADINGDataAssetDetailJavaLangObjectNullBooleanFalse = false;
        java.lang.String loadingStateLOADINGDataSubTitleErrorDataSubTitle = null;
        java.lang.String loadingStateLOADINGDataTitleErrorDataTitle = null;

        // The image URL is read when the handler or the error data changed, since both go to the
        // image loader together.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (errorData != null) {
                    // read errorData.imageUrl
                    errorDataImageUrl = errorData.getImageUrl();
                }
            // Nested mask 0x18 narrows to error data changes for the button label.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (errorData != null) {
                        // read errorData.actionText
                        errorDataActionText = errorData.getActionText();
                    }

                    // read (errorData.actionText) == (null)
                    errorDataActionTextJavaLangObjectNull = (errorDataActionText) == (null);
                if((dirtyFlags & 0x18L) != 0) {
                    if(errorDataActionTextJavaLangObjectNull) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
            }
        }
        if ((dirtyFlags & 0x1dL) != 0) {

                // read loadingState == "LOADING"
                loadingStateLOADING = (loadingState) == ("LOADING");
            // Branch bits pick the title source: LOADING sets 0x4000 and 0x100 so data's title and
            // subtitle are read; otherwise 0x2000 and 0x80 select the error detail's. Example:
            // only setErrorData is called, flags 0x8, and with a non-LOADING state 0x2080 is set,
            // so only errorData's title and subtitle are read.
            if((dirtyFlags & 0x1dL) != 0) {
                if(loadingStateLOADING) {
                    dirtyFlags |= 0x4100L;
                }
                else {
                    dirtyFlags |= 0x2080L;
                }
            }
            // Under mask 0x15 a LOADING state sets 0x1000 so the asset detail is checked for the
            // progress animation.
            if((dirtyFlags & 0x15L) != 0) {
                if(loadingStateLOADING) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            // The ERROR test runs only when mask 0x14 matches, and the views it drives are applied
            // under that same mask.
            if ((dirtyFlags & 0x14L) != 0) {

                    // read loadingState == "ERROR"
                    loadingStateERROR = (loadingState) == ("ERROR");
                if((dirtyFlags & 0x14L) != 0) {
                    if(loadingStateERROR) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
            }
        }
        // The root view's flag is true in either the ERROR or the LOADING state.
        if ((dirtyFlags & 0x14L) != 0) {

                // read loadingState == "ERROR" ? true : loadingState == "LOADING"
                loadingStateERRORLoadingStateLOADING = (loadingStateERROR) ? (true) : (loadingStateLOADING);
        }
        // A null action text falls back to the retry string resource.
        if ((dirtyFlags & 0x18L) != 0) {

                // read (errorData.actionText) == (null) ? @string/retry : errorData.actionText
                textViewAndroidStringRetryErrorDataActionText = (errorDataActionTextJavaLangObjectNull) ? (btnCta.getResources().getString(R.string.retry)) : (errorDataActionText);
        }
        // Each data field is read only when its branch bit selected it; a null data object or an
        // unselected field leaves the value null.
        if ((dirtyFlags & 0x5100L) != 0) {

                if ((dirtyFlags & 0x4000L) != 0) {

                    if (data != null) {
                        // read data.title
                        dataTitle = data.getTitle();
                    }
                }

                if ((dirtyFlags & 0x1000L) != 0) {

                    // True when data carries an asset detail; a null data object leaves it false.
                    if (data != null) {
                        // read (data.assetDetail) != (null)
                        dataAssetDetailJavaLangObjectNull = (data.getAssetDetail()) != (null);
                    }
                }

                if ((dirtyFlags & 0x100L) != 0) {

                    if (data != null) {
                        // read data.subTitle
                        dataSubTitle = data.getSubTitle();
                    }
                }
        }
        if ((dirtyFlags & 0x2080L) != 0) {

                if ((dirtyFlags & 0x80L) != 0) {

                    if (errorData != null) {
                        // read errorData.subTitle
                        errorDataSubTitle = errorData.getSubTitle();
                    }
                }

                if ((dirtyFlags & 0x2000L) != 0) {

                    if (errorData != null) {
                        // read errorData.title
                        errorDataTitle = errorData.getTitle();
                    }
                }
        }
        // The chosen title and subtitle follow the LOADING test; a null from the chosen source is
        // passed on as it is.
        if ((dirtyFlags & 0x1dL) != 0) {

                // read loadingState == "LOADING" ? data.subTitle : errorData.subTitle
                loadingStateLOADINGDataSubTitleErrorDataSubTitle = (loadingStateLOADING) ? (dataSubTitle) : (errorDataSubTitle);
                // read loadingState == "LOADING" ? data.title : errorData.title
                loadingStateLOADINGDataTitleErrorDataTitle = (loadingStateLOADING) ? (dataTitle) : (errorDataTitle);
        }
        // The progress animation needs both LOADING and an asset detail; any other state gives
        // false.
        if ((dirtyFlags & 0x15L) != 0) {

                // read loadingState == "LOADING" ? (data.assetDetail) != (null) : false
                loadingStateLOADINGDataAssetDetailJavaLangObjectNullBooleanFalse = (loadingStateLOADING) ? (dataAssetDetailJavaLangObjectNull) : (false);
        }

        // The button and failure image are passed to goneUnless with the ERROR test, and the root
        // view with ERROR or LOADING.
        if ((dirtyFlags & 0x14L) != 0) {
            BindingUtil.goneUnless(this.btnCta, loadingStateERROR);
            BindingUtil.goneUnless(this.ivFailure, loadingStateERROR);
            BindingUtil.goneUnless(this.mboundView0, loadingStateERRORLoadingStateLOADING);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.btnCta.setText(textViewAndroidStringRetryErrorDataActionText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The handler is passed alongside the URL, which is why handler changes reach this
            // block.
            BindingUtil.loadImagePath(this.ivFailure, errorDataImageUrl, handler);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            BindingUtil.goneUnless(this.ivProgress, loadingStateLOADINGDataAssetDetailJavaLangObjectNullBooleanFalse);
        }
        // Title and subtitle go through BindingUtil.setTextWithVisibility with the values chosen
        // above.
        if ((dirtyFlags & 0x1dL) != 0) {
            obsavex.util.BindingUtil.setTextWithVisibility(this.subTitleTV, loadingStateLOADINGDataSubTitleErrorDataSubTitle);
            obsavex.util.BindingUtil.setTextWithVisibility(this.titleTV, loadingStateLOADINGDataTitleErrorDataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
