/*
 * Supplies a fixed default TTL of 6 * 60 * 60, that is 21600.
 */
package com.valdano.network.external.pil.zlegacy;

public class GenerateMailBoxGroupId {
    public static int getDefaultTTLForMailBoxGroupId() {
        return 6 * 60 * 60;
    }
}
