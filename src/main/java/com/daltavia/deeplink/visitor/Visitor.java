/*
 * Double-dispatch contract: each resolver type gets a visit overload that returns a payload string
 * and a navigation key.
 */
package com.daltavia.deeplink.visitor;

import android.util.Pair;

import com.daltavia.deeplink.visitor.resolver.DeeplinkResolver;
import com.daltavia.deeplink.visitor.resolver.NotificationResolver;

public interface Visitor {

    Pair<String, String> visit(NotificationResolver notificationResolver);

    Pair<String, String> visit(DeeplinkResolver deeplinkResolver);

}
