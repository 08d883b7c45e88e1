/*
 * Turns a notification or deep-link resolver into a pair of a JSON payload string and a navigation
 * key. The notification branch wraps the Gson-serialized message. The deeplink branch
 * re-serializes the intent with toUri, extracts fields through IntentDeepLinkParser and rebuilds a
 * nav object. Both branches store the inner payload as a string under notificationPayload, tagged
 * with navigationSrcType, and return null when there is nothing to route.
 */
package com.daltavia.deeplink.visitor;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.daltavia.deeplink.DeepLinkManager;
import com.daltavia.deeplink.IntentDeepLinkParser;
import com.daltavia.deeplink.OnTaskCompletedCallBack;
import com.daltavia.deeplink.visitor.resolver.DeeplinkResolver;
import com.daltavia.deeplink.visitor.resolver.NotificationResolver;
import com.google.gson.Gson;
import com.valdano.rn.crm.model.legacy.Message;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class RoutingEvaluator implements Visitor {

    private DeepLinkManager deepLinkManager;
    private Context context;
    private OnTaskCompletedCallBack onTaskCompletedCallBack;

    public RoutingEvaluator(Context context, DeepLinkManager deepLinkManager,
                            OnTaskCompletedCallBack onTaskCompletedCallBack) {
        this.context = context;
        this.deepLinkManager = deepLinkManager;
        this.onTaskCompletedCallBack = onTaskCompletedCallBack;
    }

    @Override
    public Pair<String, String> visit(NotificationResolver notificationResolver) {
        Message message = notificationResolver.getMessage();
        Gson gson = new Gson();
        if (message != null) {
            JSONObject payload = new JSONObject();
            try {
                // An exception while filling the payload is swallowed, so the returned JSON may
                // lack these keys.
                payload.put("notificationPayload", gson.toJson(message));
                payload.put("navigationSrcType", NavigationSrcType.NOTIFICATION);
            } catch (Exception ignored) {

            }
            return new Pair<>(payload.toString(), message.getNav().getKey());
        }
        return null;
    }

    @Override
    public Pair<String, String> visit(DeeplinkResolver deeplinkResolver) {
        Intent intent = deeplinkResolver.getIntent();
        if (intent == null)
            return null;

        // toUri(0) writes string extras as "S.name=value" segments between "#Intent;" and "end",
        // which is the form the parser scans.
        String url = intent.toUri(0);
        if (url == null)
            return null;


        IntentDeepLinkParser intentDeepLinkParser = new IntentDeepLinkParser();
        intentDeepLinkParser.parse(url);
        // Without an action_nav value there is no route, so the intent is ignored.
        if (intentDeepLinkParser.getAction() == null)
            return null;

        try {
            JSONObject finalJsonObject = new JSONObject();
            JSONObject navData;

            // redirection_data is URL-decoded, then Base64-decoded into UTF-8 JSON. Invalid Base64
            // throws into the catch below, while invalid JSON leaves navData null.
            if (intentDeepLinkParser.getRedirectionData() != null)
                navData = parseJsonIntent(Base64.decode(intentDeepLinkParser.getRedirectionData(), Base64.DEFAULT));
            else
                navData = new JSONObject("{}");

            JSONObject nav = new JSONObject();
            nav.put("key", intentDeepLinkParser.getAction());
            // JSONObject.put with a null value removes the key, so params, along with any utm or
            // campaign field that was never parsed, is omitted rather than written as null.
            nav.put("params", navData);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nav", nav);
            jsonObject.put("utm_source", intentDeepLinkParser.getUtmSource());
            jsonObject.put("utm_medium", intentDeepLinkParser.getUtmMedium());
            jsonObject.put("utm_campaign", intentDeepLinkParser.getUtmcampaign());
            jsonObject.put("campaign_id", intentDeepLinkParser.getCampaignId());

            finalJsonObject.put("navigationSrcType", NavigationSrcType.DEEPLINK);
            finalJsonObject.put("notificationPayload", jsonObject.toString());

            // The second element repeats the action, matching the nav key returned by the
            // notification branch.
            return new Pair<>(finalJsonObject.toString(), intentDeepLinkParser.getAction());
        } catch (Exception parseJsonIntentException) {
            Log.e("ReactNative", "Caught Exception: while parsing deeplink " + parseJsonIntentException.getMessage());
            return null;
        }
    }

    /**
     * Returns null instead of throwing when the bytes are not a JSON object.
     */
    private JSONObject parseJsonIntent(byte[] json) {
        try {
            String decoded = new String(json, StandardCharsets.UTF_8);
            return new JSONObject(decoded);
        } catch (Exception e) {
            return null;
        }
    }


    enum NavigationSrcType {
        NOTIFICATION,
        DEEPLINK
    }
}
