/*
 * Wraps a notification Message and the app-kill flag. accept passes the resolver to
 * visit(NotificationResolver), which returns null for a null message and otherwise returns the
 * message's serialized form with its nav key.
 */
package com.daltavia.deeplink.visitor.resolver;

import android.util.Pair;

import com.daltavia.deeplink.visitor.Visitor;
import com.valdano.rn.crm.model.legacy.Message;

public class NotificationResolver extends BaseRoutingResolver {

    private Message message;
    private boolean isAppKill;

    public NotificationResolver(Message message,boolean isAppKill) {
        this.message = message;
        this.isAppKill = isAppKill;
    }

    @Override
    public Pair<String, String> accept(Visitor visitor) {
        return visitor.visit(this);
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public boolean isAppKill() {
        return isAppKill;
    }
}
