/*
 * Binds a DateVM to a date input row. dateChosen goes to the edit text, title to the input layout
 * hint and hidden to root visibility. Text edits call checkValidity and clicks on the image view
 * call onClick. Bits 0x1, 0x2 and 0x4 are the three LiveData slots, 0x8 is the vm and 0x10 the
 * full refresh. The two listener objects are built once and installed only on a full-refresh pass,
 * since they read mData when an event fires.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;

/**
 * The binding passes itself, with source ids 1 and 2, to the two callback objects it creates.
 */
public class NcDateBindingImpl extends NcDateBinding implements obsavex.generated.callback.OnClickListener.Listener, obsavex.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, every bound view is found by its tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback9;

    public NcDateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 bindings: the root at index 0, then the input layout, the edit text and the image
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NcDateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local observable fields, one each for dateChosen, title and hidden.
        super(bindingComponent, root, 3
            , (com.valdano.base.ui.view.dateEditText.DateEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            );
        this.dateEditText.setTag(null);
        this.dateInputParent.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The image view is bound only to receive the click listener.
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new obsavex.generated.callback.OnClickListener(this, 2);
        mCallback9 = new obsavex.generated.callback.AfterTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask below (0x19, 0x1a, 0x1c, 0x1f) and is the only bit that
                // installs listeners.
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
        if (BR.data == variableId) {
            setData((obsavex.viewmodel.DateVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable obsavex.viewmodel.DateVM Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x8 is part of masks 0x19, 0x1a and 0x1c, so a new vm re-reads all three LiveData
            // values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataDateChosen((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDataHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataDateChosen(androidx.lifecycle.MutableLiveData<java.lang.String> DataDateChosen, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeDataTitle(androidx.lifecycle.LiveData<java.lang.String> DataTitle, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeDataHidden(androidx.lifecycle.LiveData<java.lang.Boolean> DataHidden, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> dataDateChosen = null;
        int dataHiddenDataBindingUtilGone = 0;
        java.lang.String dataTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> dataTitle = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> dataHidden = null;
        obsavex.viewmodel.DateVM data = mData;
        java.lang.String dataDateChosenGetValue = null;
        boolean dataHiddenDataBindingUtilSafeUnbox = false;

        // 0x1f covers every input bit.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                if (data != null) {
                    // read data.dateChosen
                    dataDateChosen = data.getDateChosen();
                }
                // Passing null when data is absent drops the observer on any earlier dateChosen
                // LiveData.
                updateLiveDataRegistration(0, dataDateChosen);


                if (dataDateChosen != null) {
                    // read data.dateChosen.getValue()
                    dataDateChosenGetValue = dataDateChosen.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                }
                updateLiveDataRegistration(1, dataTitle);


                if (dataTitle != null) {
                    // read data.title.getValue()
                    dataTitleGetValue = dataTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (data != null) {
                    // read data.hidden
                    dataHidden = data.getHidden();
                }
                updateLiveDataRegistration(2, dataHidden);


                // read ViewDataBinding.safeUnbox(data.hidden.getValue())
                dataHiddenDataBindingUtilSafeUnbox = ViewDataBinding.safeUnbox((dataHidden != null) ? (dataHidden.getValue()) : (null));
                if((dirtyFlags & 0x1cL) != 0) {
                    if(dataHiddenDataBindingUtilSafeUnbox) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read ViewDataBinding.safeUnbox(data.hidden.getValue()) ? View.GONE : View.VISIBLE
                dataHiddenDataBindingUtilGone = ((dataHiddenDataBindingUtilSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // On a full refresh this runs before the text watcher is attached, so the initial text
            // does not call checkValidity; the adapter also skips identical text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateEditText, dataDateChosenGetValue);
        }
        // Listeners are attached only on full refresh; a new vm needs no reinstall because the
        // callbacks read mData at event time.
        if ((dirtyFlags & 0x10L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, this.mCallback9, (androidx.databinding.InverseBindingListener) null);
                    this.mboundView3.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                    // The title is shown as the input layout's hint, not as separate text.
                    this.dateInputParent.setHint(dataTitleGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                    // write dataHiddenDataBindingUtilGone to this.mboundView0
                    this.mboundView0.setVisibility(dataHiddenDataBindingUtilGone);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // data
        obsavex.viewmodel.DateVM data = mData;
        // data != null
        boolean dataJavaLangObjectNull = false;



        // With no vm set, the click is dropped.
        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {




            data.onClick();
        }
    }
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // data
        obsavex.viewmodel.DateVM data = mData;
        // data != null
        boolean dataJavaLangObjectNull = false;



        // Edits made while no vm is set are not validated.
        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {




            data.checkValidity();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
