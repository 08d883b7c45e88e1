/*
 * Finds the ongoing MailBox stored under requestCode, or returns null when that code has no entry.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.util;

import com.valdano.ncore.network.service.interceptor.mailbox.request.model.MailBox;

import java.util.Map;

public class MailBoxFactory {

    public static MailBox getMailBox(Map<Integer, MailBox> ongoingRequests, int requestType, int requestCode) {
        return ongoingRequests.get(requestCode);
    }
}
