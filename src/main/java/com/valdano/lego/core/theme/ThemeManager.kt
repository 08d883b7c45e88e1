/*
 * Keeps ThemeChangedListener objects in a set, so adding one twice registers it once and removing
 * an absent one does nothing, beside a state flow seeded from LegoInit.theme when the object is
 * first used.
 */
package com.valdano.lego.core.theme

import com.valdano.lego.core.init.LegoInit
import kotlinx.coroutines.flow.MutableStateFlow

object ThemeManager {

    private val listeners = mutableSetOf<ThemeChangedListener>()
    private val themeStream = MutableStateFlow<Theme>(LegoInit.theme)


    fun addListener(listener: ThemeChangedListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ThemeChangedListener) {
        listeners.remove(listener)
    }

    interface ThemeChangedListener {

    }
}
