/*
 * Declares how a mailbox request's status, status code and optional response text are recorded
 * against its request code.
 */
package com.valdano.network.pil.interceptors.mailbox

/**
 * @suppress PublicApiImplicitType
 */
interface MailboxStatusProvider {
    fun updateOrInsertRequestStatus(
        requestCode: Int,
        requestStatus: Int,
        statusCode: Int,
        response: String?
    )

    /**
     * Takes the same values as the other method plus a request type value; the response may be
     * null.
     */
    fun insertRequestStatusForRequestType(
        requestCode: Int,
        requestStatus: Int,
        statusCode: Int,
        response: String?,
        requestTypeValue: Int
    )
}
