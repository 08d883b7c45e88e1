/*
 * Relays user changes from CoreConfig to the login-state anchors resolved from the manifest.
 * initialise must run first, since it fills the lateinit config and manifest fields and registers
 * this object for user changes; the other paths throw if those fields are unset. Each change is
 * handled in a coroutine launched on TaskManager.taskHT. A null user id is reported to every
 * resolved anchor as a logout, and a non-null id is reported as a user swap.
 */
package com.valdano.phonepecore.userStateAnchor

import android.content.Context
import com.valdano.ncore.anchor.userState.UserStateConstraint
import com.valdano.ncore.api.anchor.annotation.userstate.LoginAnchorTaskResult
import com.valdano.ncore.api.anchor.annotation.userstate.UserStateAnchor.UserStateAnchorType
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.preference.CoreConfig
import com.valdano.ncore.task.exceptionHandler.CoroutinePoolAllocator
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Notifies the login state anchors when the logged-in user changes.
 */
object LoginStateAnchorIntegration : CoreConfig.UserLoggedInCallback {
    private lateinit var coreConfig: CoreConfig
    private lateinit var phonePeManifest: PhonePeManifest


    override fun onUserChanged(context: Context, currentEncryptedUserId: String?) {
        provideUserSessionChangedCallback(
            context,
            currentEncryptedUserId,
            UserStateAnchorType.LOGIN_STATE,
        )
    }

    fun initialise(coreConfig: CoreConfig, phonePeManifest: PhonePeManifest) {
        this.phonePeManifest = phonePeManifest
        this.coreConfig = coreConfig
        coreConfig.registerForUserChange(this)
    }


    private fun provideUserSessionChangedCallback(
        context: Context,
        currentEncryptedUserId: String?,
        anchorType: UserStateAnchorType,
    ) {
        TaskManager.taskHT.launch {
            if (currentEncryptedUserId == null) {
                provideUserLoggedOutCallback(context, anchorType)
                return@launch
            }
            // A non-null id equal to the force-logout user id is dropped, so no swap is reported
            // for it. This reads coreConfig, so it fails if initialise has not run.
            if (currentEncryptedUserId != coreConfig.forceLogoutUserId) {
                provideUserSwappedCallback(context, anchorType, currentEncryptedUserId)
            }
        }
    }

    suspend fun provideUserLoggedOutCallback(
        context: Context,
        anchorType: UserStateAnchorType,
    ) {
        notifyAnchorsForUserLoggedOut(context, anchorType)
    }


    fun provideUserSwappedCallback(
        context: Context,
        anchorType: UserStateAnchorType,
        currentEncryptedUserId: String,
    ) {
        // This blocks the calling thread until every anchor has handled the swap, so
        // non-suspending callers can use it.
        runBlocking {
            notifyAnchorsForUserSwapped(context, anchorType, currentEncryptedUserId)
        }
    }

    private suspend fun notifyAnchorsForUserLoggedOut(
        context: Context,
        anchorType: UserStateAnchorType,
    ) {
        CoroutinePoolAllocator.runInBackgroundBlocking {
            for (anchorLike in phonePeManifest.resolveUserStateConstrainAnchor<Context, LoginAnchorTaskResult>(getConstraint(anchorType))) {
                anchorLike.onUserLoggedOut(context)
            }
        }
    }

    private suspend fun notifyAnchorsForUserSwapped(
        context: Context,
        anchorType: UserStateAnchorType,
        currentEncryptedUserId: String,
    ) {
        CoroutinePoolAllocator.runInBackgroundBlocking {
            for (anchorLike in phonePeManifest.resolveUserStateConstrainAnchor<Context, LoginAnchorTaskResult>(getConstraint(anchorType))) {
                anchorLike.onUserSwapped(context, currentEncryptedUserId)
            }
        }
    }


    /**
     * A fresh constraint is built on each call with only the anchor type set, and the manifest
     * resolves the anchors to notify from it.
     */
    private fun getConstraint(anchorType: UserStateAnchorType): UserStateConstraint {
        return UserStateConstraint().also {
            it.anchorType = anchorType
        }
    }
}
