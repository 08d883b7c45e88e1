/*
 * Base class for login-state anchor callbacks whose user-swap handler reports success without
 * doing any work; subclasses supply the remaining callbacks and may override this one.
 */
package com.valdano.ui.state

import android.content.Context
import com.valdano.ncore.api.anchor.annotation.userstate.LoginAnchorTaskResult
import com.valdano.ncore.api.anchor.annotation.userstate.LoginStateAnchorCallback

abstract class UserLoginStateReceiver : LoginStateAnchorCallback<Context, LoginAnchorTaskResult> {
    override suspend fun onUserSwapped(context: Context, currentEncryptedUserId: String): LoginAnchorTaskResult {
       return LoginAnchorTaskResult().success(true)
    }
}
