/*
 * Holds one shared constant: the UTF-8 charset resolved once at class load.
 */
package com.valdano.network.external.pil;

import java.nio.charset.Charset;

public class NetworkCommonConstantExternal {

    /**
     * UTF 8 Charset
     */
    public static final Charset UTF8 = Charset.forName("UTF-8");
}
