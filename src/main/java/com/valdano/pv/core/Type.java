/*
 * Turns a server error code string into an integer client result code with one static lookup. Each
 * known code is compared with equals in turn, and the first match returns. Null, and any code that
 * matches nothing, both give 6000.
 */
package com.valdano.pv.core;

import com.valdano.network.pil.interceptors.requestEncryption.DecryptionRecoveryErrorCode;

public final class Type {
    // Maps a server error code to the client result code.
    public static int getKnownClientError(String errorCode) {
        if (errorCode == null)
            return 6000;
        // These two codes are read from the DecryptionRecoveryErrorCode enum's getValue, so their
        // strings live in that enum, not here.
        if (errorCode.equals(DecryptionRecoveryErrorCode.RE108.getValue()))
            return 6048;
        if (errorCode.equals(DecryptionRecoveryErrorCode.RE109.getValue()))
            return 6049;
        if (errorCode.equals("USR1000"))
            return 6001;
        if (errorCode.equals("USR1005"))
            return 6002;
        if (errorCode.equals("USR1006"))
            return 6003;
        if (errorCode.equals("GE1000"))
            return 4000;
        if (errorCode.equals("USR1004"))
            return 6004;
        if (errorCode.equals("USR1009"))
            return 6005;
        if (errorCode.equals("USR1002"))
            return 6006;
        if (errorCode.equals("USR1003"))
            return 6007;
        if (errorCode.equals("USR1021"))
            return 6008;
        if (errorCode.equals("USR1012"))
            return 6009;
        if (errorCode.equals("USR1018"))
            return 6010;
        if (errorCode.equals("USR1020"))
            return 6011;
        if (errorCode.equals("USR1007"))
            return 6012;
        // Two different server codes share one client result, 14000.
        if (errorCode.equals("USR1013") || errorCode.equals("USR1014"))
            return 14000;
        if (errorCode.equals("USR3333"))
            return 1000;
        if (errorCode.equals("USR1025"))
            return 6016;
        if (errorCode.equals("USR1008"))
            return 6018;
        if (errorCode.equals("USR1035"))
            return 6020;
        if (errorCode.equals("USR1039"))
            return 6035;
        if (errorCode.equals("DEVICE_NOT_UPI_MAPPED"))
            return 6039;
        if (errorCode.equals("INVALID_CASH_OUT_AMOUNT"))
            return 6044;
        // Here the literal is on the left of equals, which tolerates null, although null has
        // already returned 6000 above.
        if ("BF_034".equals(errorCode)) {
            return 6045;
        }
        return 6000;
    }
}
