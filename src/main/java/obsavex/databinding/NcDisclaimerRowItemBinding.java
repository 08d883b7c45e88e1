/*
 * Holds the views of a disclaimer row as public final fields: two ConstraintLayout guidelines and
 * title, description and footer TextViews. It declares no variables, so a subclass only constructs
 * it with the views it located.
 */
package obsavex.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NcDisclaimerRowItemBinding extends ViewDataBinding {

    protected NcDisclaimerRowItemBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline guidelineBegin
        , androidx.constraintlayout.widget.Guideline guidelineEnd
        , android.widget.TextView tvDescription
        , android.widget.TextView tvFooter
        , android.widget.TextView tvTitle
    ) {
        // The field count is handed to ViewDataBinding unchanged; this class adds no observable
        // variables of its own.
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineBegin = guidelineBegin;
        this.guidelineEnd = guidelineEnd;
        this.tvDescription = tvDescription;
        this.tvFooter = tvFooter;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineBegin;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineEnd;
    @NonNull
    public final android.widget.TextView tvDescription;
    @NonNull
    public final android.widget.TextView tvFooter;
    @NonNull
    public final android.widget.TextView tvTitle;
}
