/*
 * For requests marked as needing call authentication and carrying no custom placeholder token,
 * copies the encrypted current user into the request extras before the call and compares it again
 * when the call completes.
 */
package com.valdano.ncore.network.service.interceptor;

import android.text.TextUtils;

import com.valdano.ncore.preference.CoreConfig;
import com.valdano.network.base.datarequest.DataRequest;
import com.valdano.ui.utils.Utils;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

public class NetworkCallAuthenticityInterceptor extends MinimalJavaDataServiceInterceptor {

    private CoreConfig coreConfig;

    public NetworkCallAuthenticityInterceptor(CoreConfig coreConfig) {
        this.coreConfig = coreConfig;
    }

    @Override
    public boolean interceptInSync(@NotNull DataRequest request) {
        // If the Data Request needs authentication, attach the encrypted current user
        // unless the request has a custom placeholder auth token
        if (!request.isCallAuthenticationNeeded() || (request.getCustomPlaceholderAuthToken() != null)) {
            return false;
        }
        // Extras are created even when no user is stored, so the map exists when onCompletedInSync
        // reads it.
        if (request.getExtras() == null) {
            request.setExtras(new HashMap<>());
        }
        // An empty or null user returns true and stores no token.
        if (TextUtils.isEmpty(coreConfig.getEncryptedCurrentUser())) {
            return true;
        }
        request.getExtras().put("call_authenticator_token", coreConfig.getEncryptedCurrentUser());
        return false;
    }

    @Override
    public boolean onCompletedInSync(@Nullable Response<?> errorResponse, int sdkErrorCode, @NotNull DataRequest request) {
        if ((!request.isCallAuthenticationNeeded()) || (request.getCustomPlaceholderAuthToken() != null)) {
            return false;
        }
        String currentUser = coreConfig.getEncryptedCurrentUser();
        // True when the user is now empty or differs from the token stored before the call, e.g.
        // stored u1 and now u2 gives true; the lookup relies on interceptInSync having stored the
        // token.
        return Utils.isEmptyOrNull(currentUser)
                || !request.getExtras().get("call_authenticator_token").equals(currentUser);
    }

}
