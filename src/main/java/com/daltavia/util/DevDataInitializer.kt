package com.daltavia.util

import android.app.Application
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import dagger.Lazy
import javax.inject.Inject

/**
 * The development-data hook that MainApplication calls last in onCreate; the app's Hilt component
 * builds it with a lazy nirvana factory. Nothing in the tree says what a development build sets up
 * here, so this build sets up none and never resolves the factory.
 */
class DevDataInitializer @Inject constructor(
    private val nirvanaObjectFactory: Lazy<NirvanaObjectFactory>
) {
    fun init(application: Application) {
    }
}
