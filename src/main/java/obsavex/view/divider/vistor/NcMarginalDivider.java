/*
 * Adds the shared divider layout to the parent, then sets 16dp of left and right padding on the
 * view that inflate returned. The top and bottom padding stay as they were.
 */
package obsavex.view.divider.vistor;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obsavex.R;
import obsavex.view.divider.DividerVisitable;

public class NcMarginalDivider extends DividerVisitable {

    private Context context;
    private ViewGroup parent;

    public NcMarginalDivider(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    @Override
    public void attachDivider() {

        View view = LayoutInflater.from(context).inflate(R.layout.nc_divider, parent, true);
        view.setPadding(getSizeInDp(16), view.getPaddingTop(), getSizeInDp(16), view.getPaddingBottom());
    }

    private int getSizeInDp(int dp) {
        // Converts dp to pixels and truncates the result. At density 2.0, 16dp gives 32px; at
        // density 1.5, it gives 24px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
