/*
 * Draws a dotted divider by setting the parent's background to the dotted-line drawable. It then
 * adds an invisible copy of the divider layout, which gives the parent the divider's size.
 */
package obsavex.view.divider.vistor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obsavex.R;
import obsavex.view.divider.DividerVisitable;

public class NcDottedDivider extends DividerVisitable {
    private Context context;
    private ViewGroup parent;


    public NcDottedDivider(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    @Override
    public void attachDivider() {
        View view = LayoutInflater.from(context).inflate(R.layout.nc_divider, parent, false);
        view.setVisibility(View.INVISIBLE);
        // This replaces any background the parent already had.
        parent.setBackground(context.getResources().getDrawable(R.drawable.nc_dotted_line));
        parent.addView(view);
    }
}
