/*
 * Declares the views of the drop-down layout and a DropDownVM variable whose setter is left to a
 * subclass. The views are a TextInputEditText anchor, the TextInputLayout that contains it and a
 * hint TextView.
 */
package obsavex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import obsavex.viewmodel.DropDownVM;

public abstract class NcDropDownBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText anchor;
    @NonNull
    public final TextInputLayout inputParent;
    @NonNull
    public final TextView tvHint;
    /**
     * Protected so that an implementation of setData can store the view model here.
     */
    protected DropDownVM mData;

    public abstract void setData(DropDownVM data);

    protected NcDropDownBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull TextInputEditText anchor, TextInputLayout inputParent, TextView tvHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anchor = anchor;
        this.inputParent = inputParent;
        this.tvHint = tvHint;
    }
}
