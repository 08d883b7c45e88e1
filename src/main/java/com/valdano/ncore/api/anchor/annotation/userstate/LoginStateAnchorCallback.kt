package com.valdano.ncore.api.anchor.annotation.userstate

/**
 * Login state anchor callback
 *
 * @param T_Result type of the result
 */
interface LoginStateAnchorCallback<T_Context, T_Result> {

    /**
     * onUserSwapped
     *
     * @param currentEncryptedUserId encrypted id of the current user
     * @return T_Result
     */
    suspend fun onUserSwapped(context: T_Context, currentEncryptedUserId: String): T_Result

    /**
     * On user logged out
     *
     * @param context context to get any resources.
     */
    suspend fun onUserLoggedOut(context: T_Context): T_Result

}
