package com.daltavia

import android.app.Application
import com.google.firebase.FirebaseApp
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * The host's part before an application's onCreate, as a device does it and Robolectric doesn't:
 * the package manager gives the app's native library folder (here the native stand-ins' folder, the
 * tests' java.library.path), and the manifest's content providers, FirebaseInitProvider among them,
 * start before the application's onCreate (Robolectric starts them after it).
 */
@Implements(Application::class)
class ShadowHostApplication : ShadowApplication() {

    @RealObject
    private lateinit var application: Application

    @Implementation
    protected fun onCreate() {
        application.applicationInfo.nativeLibraryDir =
            System.getProperty("java.library.path")!!.split(File.pathSeparator)[0]
        FirebaseApp.initializeApp(application)
    }
}
