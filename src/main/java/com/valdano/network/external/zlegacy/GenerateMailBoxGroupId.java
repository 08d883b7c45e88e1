/*
 * Supplies a fixed lifetime value for mailbox group ids.
 */
package com.valdano.network.external.zlegacy;

public class GenerateMailBoxGroupId {



    public static int getDefaultTTLForMailBoxGroupId() {
        // Evaluates to 21600 on every call.
        return 6 * 60 * 60;
    }
}
