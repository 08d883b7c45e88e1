/*
 * Callbacks for changes to the PIN text and for Enter.
 */
package com.daltavia.sessionUpdate.views;

public interface PinListener {
    void onPinChanged(String otp);
    void onPressEnter();
}
