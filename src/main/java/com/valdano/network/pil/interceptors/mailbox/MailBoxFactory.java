/*
 * Looks up a mailbox in a map by key.
 */
package com.valdano.network.pil.interceptors.mailbox;

import java.util.Map;

public class MailBoxFactory {

    public static MailBox getMailBox(Map<Integer, MailBox> mailBoxMap, int mailBoxType, int mapperKey) {
        // Only mapperKey selects the entry; returns null when the map has no such key.
        return mailBoxMap.get(mapperKey);
    }


}
