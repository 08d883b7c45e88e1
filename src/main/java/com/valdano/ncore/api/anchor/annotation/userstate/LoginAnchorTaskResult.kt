package com.valdano.ncore.api.anchor.annotation.userstate

/**
 * Login anchor task result
 *
 * @constructor Create empty Login anchor task result
 */
class LoginAnchorTaskResult {
    private var success: Boolean = false

    /**
     * Returns this so it chains after construction; success stays false until set.
     */
    fun success(success: Boolean): LoginAnchorTaskResult {
        this.success = success
        return this
    }
}
