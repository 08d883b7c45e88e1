package obsavex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the bottom-sheet description layout; no view of it is looked up.
 */
public abstract class NcBottomSheetDescriptionBinding extends ViewDataBinding {
  protected NcBottomSheetDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
