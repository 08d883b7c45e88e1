/*
 * Base for routing resolvers: apply delivers a routed payload to JavaScript while the app is
 * running. When isAppKill is false, it parses the pair's first element as JSON, adds
 * isAppOpen=true and emits the result as a bg_message_received event on the current React context.
 * Subclasses supply the kill flag and the visitor hook.
 */
package com.daltavia.deeplink.visitor.resolver;

import android.content.Context;
import android.util.Pair;

import com.facebook.react.ReactInstanceManager;
import com.daltavia.deeplink.visitor.Visitor;
import com.valdano.rn.crashlytics.Crashlytics;
import com.valdano.rn.utils.ReactExtensions;

import org.json.JSONObject;

public abstract class BaseRoutingResolver {


    abstract boolean isAppKill();

    public void apply(Pair<String, String> parsedDeeplinkAndPollName,
                      ReactInstanceManager reactInstanceManger,
                      Context context) {
        // A null pair or a non-JSON first element throws here and is only reported to Crashlytics.
        try {
            if (!isAppKill())
                runRoutingAfterGettingReactInstance(reactInstanceManger,
                        new JSONObject(parsedDeeplinkAndPollName.first),
                        parsedDeeplinkAndPollName.second,
                        context);
        } catch (Exception e) {
            Crashlytics.INSTANCE.report("BaseRoutingResolver:apply", e);
        }
    }

    private void runRoutingAfterGettingReactInstance(ReactInstanceManager reactInstanceManager,
                                                     JSONObject payload,
                                                     String key,
                                                     Context context) {

        // Before a React context exists, the event is dropped rather than queued.
        if ((reactInstanceManager != null) && reactInstanceManager.getCurrentReactContext() != null) {
            if (payload != null) {
                try {
                    payload.put("isAppOpen", true);
                    ReactExtensions.
                            emit(reactInstanceManager.getCurrentReactContext(),
                                    "bg_message_received",
                                    payload.toString());
                } catch (Exception e) {
                    Crashlytics.INSTANCE.report("BaseRoutingResolver:runRoutingAfterGettingReactInstance", e);
                }
            }
        }
    }

    /**
     * Implementations call the visit overload for their own type.
     */
    public abstract Pair<String, String> accept(Visitor visitor);
}
