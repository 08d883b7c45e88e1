/*
 * Abstract binding type for the divider layout: it holds only the root view and declares no
 * variables or view fields.
 */
package obsavex.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class NcDividerBinding extends ViewDataBinding {
    protected NcDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
