/*
 * Declares the view fields and the two variables of the document number field layout, a
 * DocumentNumberFieldVm and a DocumentVerification.MetaValue, and leaves setVm and setMetaValue to
 * a subclass such as NcDocumentNumberFieldBindingImpl. The constructor passes the root and the
 * observed-field count to ViewDataBinding and stores the twelve view references it receives. Those
 * references are final, so they stay fixed for the life of the binding. The implementation keeps
 * mVm and mMetaValue current and reads them each time it re-evaluates the layout.
 */
package obsavex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.valdano.base.section.model.defaultValue.DocumentVerification;

import obsavex.viewmodel.DocumentNumberFieldVm;

public abstract class NcDocumentNumberFieldBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatEditText etDocumentNumber;
    @NonNull
    public final LottieAnimationView indefiniteLoader;
    @NonNull
    public final LinearLayout llErrorField;
    @NonNull
    public final LinearLayout llMetaData;
    @NonNull
    public final LinearLayout progress;
    @NonNull
    public final TextView retry;
    @NonNull
    public final AppCompatImageView statusIcon;
    @NonNull
    public final TextView statusMsg;
    @NonNull
    public final AppCompatTextView tvErrorMessage;
    @NonNull
    public final AppCompatTextView tvHintText;
    @NonNull
    public final TextView tvTitleMessage;
    @NonNull
    public final LinearLayout wrapper;
    /**
     * Last view model given to setVm. It may be null, and the implementation then treats every
     * vm-derived value as null or false.
     */
    protected DocumentNumberFieldVm mVm;
    /**
     * Last value given to setMetaValue; the implementation shows its display value in a text view.
     */
    protected DocumentVerification.MetaValue mMetaValue;

    public abstract void setVm(DocumentNumberFieldVm vm);

    public abstract void setMetaValue(DocumentVerification.MetaValue metaValue);

    /**
     * Each view argument is stored in the field of the same name, so callers must keep this exact
     * order. The types alone do not catch a mix-up among the LinearLayout or TextView arguments.
     */
    protected NcDocumentNumberFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatEditText etDocumentNumber, LottieAnimationView indefiniteLoader, LinearLayout llErrorField,
            LinearLayout llMetaData, LinearLayout progress, TextView retry, AppCompatImageView statusIcon,
            TextView statusMsg, AppCompatTextView tvErrorMessage, AppCompatTextView tvHintText,
            TextView tvTitleMessage, LinearLayout wrapper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etDocumentNumber = etDocumentNumber;
        this.indefiniteLoader = indefiniteLoader;
        this.llErrorField = llErrorField;
        this.llMetaData = llMetaData;
        this.progress = progress;
        this.retry = retry;
        this.statusIcon = statusIcon;
        this.statusMsg = statusMsg;
        this.tvErrorMessage = tvErrorMessage;
        this.tvHintText = tvHintText;
        this.tvTitleMessage = tvTitleMessage;
        this.wrapper = wrapper;
    }
}
