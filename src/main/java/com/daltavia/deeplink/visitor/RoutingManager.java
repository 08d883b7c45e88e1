/*
 * Holds one RoutingEvaluator built from the given collaborators and reuses it for every call.
 * processRouting lets the resolver's accept pick the matching visit overload and returns its
 * payload-and-key pair, which may be null.
 */
package com.daltavia.deeplink.visitor;

import android.content.Context;
import android.util.Pair;

import com.daltavia.deeplink.DeepLinkManager;
import com.daltavia.deeplink.OnTaskCompletedCallBack;
import com.daltavia.deeplink.visitor.resolver.BaseRoutingResolver;

public class RoutingManager {

    private RoutingEvaluator routingEvaluator;

    public RoutingManager(Context context, DeepLinkManager deepLinkManager,
                          OnTaskCompletedCallBack onTaskCompletedCallBack) {
        routingEvaluator = new RoutingEvaluator(context, deepLinkManager, onTaskCompletedCallBack);
    }

    public Pair<String, String> processRouting(BaseRoutingResolver baseRoutingResolver) {
        return baseRoutingResolver.accept(routingEvaluator);
    }
}
