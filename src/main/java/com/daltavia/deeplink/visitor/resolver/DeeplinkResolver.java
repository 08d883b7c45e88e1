/*
 * Wraps an incoming Intent and the app-kill flag for RoutingEvaluator. The intent-less constructor
 * leaves mIntent null, so visiting it yields null and nothing is routed.
 */
package com.daltavia.deeplink.visitor.resolver;

import android.content.Intent;
import android.util.Pair;

import com.daltavia.deeplink.visitor.Visitor;

public class DeeplinkResolver extends BaseRoutingResolver {

    private Intent mIntent;
    private boolean isAppKill;

    public DeeplinkResolver(Intent uri,boolean isAppKill) {
        this.mIntent = uri;
        this.isAppKill=isAppKill;
    }
    public DeeplinkResolver(boolean isAppKill) {
        this.isAppKill=isAppKill;
    }


    @Override
    public Pair<String, String> accept(Visitor visitor) {
        // Passing this selects visit(DeeplinkResolver).
        return visitor.visit(this);
    }

    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public boolean isAppKill() {
        return isAppKill;
    }
}
