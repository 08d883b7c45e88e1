package com.valdano.pv.core.legacy.contract

interface BackPressListener {

    /**
     * Propagate onBackPressed event
     *
     * @return
     *      true - If the event is consumed. Else, false if the event is yet to be handled.
     */
    fun onBackPressed():Boolean
}
