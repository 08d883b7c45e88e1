/*
 * Builds the error widget: it inflates the binding, binds the ErrorVM, shows the first default
 * error if there is one, and then lets the view model's updateError LiveData replace the shown
 * error on each emission.
 */
package obsavex.parser;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import obsavex.R;
import obsavex.databinding.NcErrorBinding;
import obsavex.style.applicator.BaseWidgetStyleApplicator;
import obsavex.viewmodel.BaseComponentVM;
import obsavex.viewmodel.ErrorVM;

public class ErrorParser extends ViewParser<ErrorVM, NcErrorBinding> {
    @Override
    @Nullable
    public Pair<View, BaseComponentVM> createView(@NonNull Context context,
                                                  @NonNull ErrorVM errorVM,
                                                  ViewGroup parent,
                                                  @NonNull LifecycleOwner lifecycleOwner,
                                                  @NonNull BaseWidgetStyleApplicator<NcErrorBinding, ErrorVM> styleApplicator) {
        // Inflated without a parent; the parent argument is not used.
        NcErrorBinding ncErrorBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.nc_error, null, false);
        ncErrorBinding.setLifecycleOwner(lifecycleOwner);
        errorVM.init();
        ncErrorBinding.setData(errorVM);
        // The default is shown only when a default value exists and its error list is not empty;
        // entries after the first are ignored.
        if (errorVM.getErrorComponentData().getDefaultValue() != null && errorVM.getErrorComponentData().getDefaultValue().getError().size() > 0) {
            ncErrorBinding.setError(errorVM.getErrorComponentData().getDefaultValue().getError().get(0));
        }
        // Observers are registered after the default is set, so any value updateError emits
        // replaces the default.
        observeLiveData(lifecycleOwner, ncErrorBinding, errorVM);
        return new Pair<>(styleApplicator.applyStyle(ncErrorBinding, errorVM), errorVM);
    }

    private void observeLiveData(LifecycleOwner lifecycleOwner, NcErrorBinding ncErrorBinding, ErrorVM errorVM) {
        // Each emission goes straight to setError, so a null emission is passed through as a null
        // error.
        errorVM.getUpdateError().observe(lifecycleOwner, ncErrorBinding::setError);
    }

    @Override
    @NotNull
    public java.lang.String getType() {
        return "ERROR";
    }

    /**
     * Returns a new parser on every call.
     */
    public static ErrorParser getInstance() {
        return new ErrorParser();
    }
}
