/*
 * Holds a shared app context, settable only inside this object, and a contract getter returning
 * null.
 */
package com.valdano.appandroid.uil

import android.content.Context

import com.valdano.appandroid.uil.contracts.IUILContract

internal object UILInteractor {

    internal var appContext: Context? = null
        private set

    internal val uilContractImpl: IUILContract? get() = null
}
