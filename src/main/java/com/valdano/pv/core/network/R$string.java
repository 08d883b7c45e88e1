/*
 * Integer resource identifiers for two network error message strings.
 */
package com.valdano.pv.core.network;

public final class R$string {
    public static int error_precondition_failed = 2131886229;
    public static int error_unknown = 2131886230;
}
