/*
 * Abstract base for a date field binding: exposes the DateEditText and its TextInputLayout parent
 * as public views and keeps the DateVM variable in mData, while a subclass supplies setData and
 * the binding logic.
 */
package obsavex.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import obsavex.viewmodel.DateVM;

public abstract class NcDateBinding extends ViewDataBinding {
    // variables
    protected DateVM mData;

    protected NcDateBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.valdano.base.ui.view.dateEditText.DateEditText dateEditText
        , com.google.android.material.textfield.TextInputLayout dateInputParent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateEditText = dateEditText;
        this.dateInputParent = dateInputParent;
    }

    /**
     * Implementations store the vm, mark it dirty and request a rebind.
     */
    public abstract void setData(@Nullable obsavex.viewmodel.DateVM Data);

    @NonNull
    public final com.valdano.base.ui.view.dateEditText.DateEditText dateEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout dateInputParent;
}
