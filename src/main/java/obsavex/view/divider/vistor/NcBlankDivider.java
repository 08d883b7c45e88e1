/*
 * Adds an invisible copy of the shared divider layout to the parent, so the parent keeps the
 * divider's space without drawing it.
 */
package obsavex.view.divider.vistor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obsavex.R;
import obsavex.view.divider.DividerVisitable;

// Divider is still inflated, but kept invisible
public class NcBlankDivider extends DividerVisitable {

    private Context context;
    private ViewGroup parent;

    public NcBlankDivider(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    @Override
    public void attachDivider() {

        // Inflated without attaching so that its visibility is set before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.nc_divider, parent, false);
        view.setVisibility(View.INVISIBLE);
        parent.addView(view);
    }
}
