/*
 * Abstract base for a disclaimer layout that exposes its root LinearLayout as container and keeps
 * a DateVM variable in mData for the subclass's bindings.
 */
package obsavex.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import obsavex.viewmodel.DateVM;

public abstract class NcDisclaimerBinding extends ViewDataBinding {
    // variables
    protected DateVM mData;

    protected NcDisclaimerBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    @NonNull
    public final android.widget.LinearLayout container;
}
