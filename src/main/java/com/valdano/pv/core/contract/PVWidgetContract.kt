/*
 * Declares PVWidgetContract as an interface without any members.
 */
package com.valdano.pv.core.contract

interface PVWidgetContract {
}
