/*
 * Adds the shared divider layout to the parent as it is, with no change to visibility or padding.
 */
package obsavex.view.divider.vistor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import obsavex.R;
import obsavex.view.divider.DividerVisitable;

public class NcLineDivider extends DividerVisitable {

    private Context context;
    private ViewGroup parent;

    public NcLineDivider(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    @Override
    public void attachDivider() {
        // Passing true makes the inflater add the view to the parent itself, so no addView call
        // follows.
        LayoutInflater.from(context).inflate(R.layout.nc_divider, parent, true);
    }
}
