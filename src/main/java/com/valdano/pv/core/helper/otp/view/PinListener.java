/*
 * Callbacks for pin entry: one for a changed pin string and one for an Enter press.
 */
package com.valdano.pv.core.helper.otp.view;

public interface PinListener {
    void onPinChanged(String pin);
    void onPressEnter();
}
