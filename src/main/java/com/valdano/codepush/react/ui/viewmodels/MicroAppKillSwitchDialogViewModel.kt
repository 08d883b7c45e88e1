/*
 * ViewModel whose only shown work is callKillSwitch, which copies the unique id from a package's
 * manifest into appUniqueId.
 */
package com.valdano.codepush.react.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo
import com.valdano.codepush.react.ui.MicroAppObjectFactory
import com.valdano.plugin.framework.plugins.PluginManager

class MicroAppKillSwitchDialogViewModel : ViewModel() {

    companion object

    private val mIsKillSwitchApplied = MutableLiveData<Boolean>()

    /**
     * Reading this before callKillSwitch has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appUniqueId: String

    fun callKillSwitch(
        applicationPackageInfo: ApplicationPackageInfo,
        microAppObjectFactory: MicroAppObjectFactory,
        nirvanaObjectFactory: NirvanaObjectFactory,
        pluginManager: PluginManager
    ) {
        // The safe call followed by !! throws NullPointerException when either the manifest or its
        // unique id is null, and appUniqueId then stays unassigned.
        appUniqueId = applicationPackageInfo.appManifest?.appUniqueId!!
    }
}
