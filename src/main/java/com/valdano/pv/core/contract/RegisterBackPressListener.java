/*
 * A contract for adding and removing a BackPressListener, with one method for each direction.
 */
package com.valdano.pv.core.contract;

import com.valdano.pv.core.legacy.contract.BackPressListener;

public interface RegisterBackPressListener {

    void registerBackPressListener(BackPressListener listener);

    void unRegisterBackPressListener(BackPressListener listener);
}
