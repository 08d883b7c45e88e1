package obsavex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the loader row layout; no view of it is looked up.
 */
public abstract class LoaderRowBinding extends ViewDataBinding {
  protected LoaderRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
