/*
 * Translates server error-code strings into the client's integer error codes through one static
 * method.
 */
package com.valdano.network.pil.model;

import com.valdano.network.pil.interceptors.requestEncryption.DecryptionRecoveryErrorCode;

public final class Type {

    // Maps server error codes to known client error codes; null and unknown codes map to 6000.
    public static int getKnownClientError(String errorCode) {
        // Null is checked first, so the equals calls below never run on null.
        if (errorCode == null) {
            return 6000;
        }
        // Decryption-recovery codes are compared by their enum string values and tested before the
        // fixed strings.
        if (errorCode.equals(DecryptionRecoveryErrorCode.RE108.getValue())) {
            return 6048;
        }
        if (errorCode.equals(DecryptionRecoveryErrorCode.RE109.getValue())) {
            return 6049;
        }

        // Matching is exact and case-sensitive: "USR1000" gives 6001, but "usr1000" falls through
        // to 6000.
        if (errorCode.equals("USR1000")) {
            return 6001;
        }
        if (errorCode.equals("USR1005")) {
            return 6002;
        }
        if (errorCode.equals("USR1006")) {
            return 6003;
        }
        // Not every code lands in the 6000 range: "GE1000" gives 4000 and "USR3333" gives 1000.
        if (errorCode.equals("GE1000")) {
            return 4000;
        }
        if (errorCode.equals("USR1004")) {
            return 6004;
        }
        if (errorCode.equals("USR1009")) {
            return 6005;
        }
        if (errorCode.equals("USR1002")) {
            return 6006;
        }
        if (errorCode.equals("USR1003")) {
            return 6007;
        }
        if (errorCode.equals("USR1021")) {
            return 6008;
        }
        if (errorCode.equals("USR1012")) {
            return 6009;
        }
        if (errorCode.equals("USR1018")) {
            return 6010;
        }
        if (errorCode.equals("USR1020")) {
            return 6011;
        }
        if (errorCode.equals("USR1007")) {
            return 6012;
        }
        // Two server codes share one result: both "USR1013" and "USR1014" give 14000.
        if (errorCode.equals("USR1013") || errorCode.equals("USR1014")) {
            return 14000;
        }
        if (errorCode.equals("USR3333")) {
            return 1000;
        }
        if (errorCode.equals("USR1025")) {
            return 6016;
        }
        if (errorCode.equals("USR1008")) {
            return 6018;
        }
        if (errorCode.equals("USR1035")) {
            return 6020;
        }
        if (errorCode.equals("USR1039")) {
            return 6035;
        }
        if (errorCode.equals("DEVICE_NOT_UPI_MAPPED")) {
            return 6039;
        }
        if (errorCode.equals("INVALID_CASH_OUT_AMOUNT")) {
            return 6044;
        }
        if ("BF_034".equals(errorCode)) {
            return 6045;
        }

        // Any string not matched above, including "", yields the same 6000 as null.
        return 6000;
    }
}
