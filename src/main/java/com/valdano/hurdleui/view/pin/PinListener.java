package com.valdano.hurdleui.view.pin;

/**
 * Only onPinPasted has a default, so implementers must supply the other two methods.
 */
public interface PinListener {
    /**
     * Invoked when the PIN changes
     * @param pin - input PIN
     */
    void onPinChanged(String pin);

    /**
     * Invoked when a PIN is pasted
     */
    default void onPinPasted() {}

    /**
     * Invoking this method if user pressed «Enter key» on keyboard
     */
    void onPressEnter();
}
