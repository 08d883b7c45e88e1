/*
 * Adds the shared divider layout to the parent with visibility GONE. Unlike NcBlankDivider, it
 * takes no layout space. It is also the fallback that DividerVisitorImp uses for unknown types.
 */
package obsavex.view.divider.vistor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obsavex.R;
import obsavex.view.divider.DividerVisitable;

// Divider is still inflated, but with visibility GONE
public class NcNoneDivider extends DividerVisitable {

    private Context context;
    private ViewGroup parent;

    public NcNoneDivider(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }


    @Override
    public void attachDivider() {
        View view = LayoutInflater.from(context).inflate(R.layout.nc_divider, parent, false);
        view.setVisibility(View.GONE);
        parent.addView(view);
    }
}
