/*
 * Keeps a LegoInit in a companion lateinit whose setter only code inside the class can call, next
 * to theme, imageLoader and actionHandler accessors that read instance first; reading it before it
 * is assigned throws UninitializedPropertyAccessException.
 */
package com.valdano.lego.core.init

import com.valdano.lego.core.base.handlers.ActionHandler
import com.valdano.lego.core.imageloader.ImageLoader
import com.valdano.lego.core.theme.Theme

class LegoInit private constructor() {

    companion object {
        lateinit var instance: LegoInit
            private set

        val theme: Theme
            get() {
                instance
                throw NullPointerException()
            }

        val imageLoader: ImageLoader
            get() {
                instance
                throw NullPointerException()
            }

        val actionHandler: ActionHandler?
            get() {
                instance
                throw NullPointerException()
            }
    }
}
