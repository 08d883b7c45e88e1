/*
 * On creation, forces light mode and initializes SoLoader. Every onActivityResult callback is
 * forwarded to each dispatcher in its list.
 */
package com.valdano.codepush

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.facebook.soloader.SoLoader
import com.valdano.codepush.react.ui.activity.OnActivityResultDispatcher
import java.util.concurrent.CopyOnWriteArrayList

open class BaseActivity : AppCompatActivity() {


    /**
     * A copy-on-write list, so forwarding iterates a snapshot even if the list is cleared during
     * dispatch.
     */
    private val onActivityResultDispatchers = CopyOnWriteArrayList<OnActivityResultDispatcher>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        SoLoader.init(this, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultDispatchers.iterator().forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * After this, results only reach the superclass handling.
     */
    fun unregisterAllActivityResultListener() {
        onActivityResultDispatchers.clear()
    }
}
