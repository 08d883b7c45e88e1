/*
 * Turns a divider type string into a divider object bound to a context and a parent, and attaches
 * it through visit. Callers first pick a divider with getBenefitVisitable, then pass the result to
 * visit.
 */
package obsavex.view.divider;

import android.content.Context;
import android.view.ViewGroup;

import obsavex.view.divider.vistor.NcBlankDivider;
import obsavex.view.divider.vistor.NcDottedDivider;
import obsavex.view.divider.vistor.NcLineDivider;
import obsavex.view.divider.vistor.NcMarginalDivider;
import obsavex.view.divider.vistor.NcNoneDivider;

public class DividerVisitorImp {

    public void visit(DividerVisitable dividerVisitable) {
        dividerVisitable.attachDivider() ;
    }

    public DividerVisitable getBenefitVisitable(Context context, String dividerType, ViewGroup parent) {

        // A switch on a String requires dividerType to be non-null. Any value not listed falls
        // back to NcNoneDivider, the same as "NONE".
        switch (dividerType) {
        case "BLANK":
            return new NcBlankDivider(context, parent);
        case "LINE":
            return new NcLineDivider(context, parent);
        case "MARGINAL_LINE":
            return new NcMarginalDivider(context, parent);
        case "DOTTED":
            return new NcDottedDivider(context, parent);
        case "NONE":
            return new NcNoneDivider(context, parent);
        }
        return new NcNoneDivider(context, parent);
    }

}
