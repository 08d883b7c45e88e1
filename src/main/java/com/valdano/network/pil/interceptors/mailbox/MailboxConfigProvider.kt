/*
 * Declares the base URL and generic REST request type that a mailbox configuration exposes.
 */
package com.valdano.network.pil.interceptors.mailbox

import com.valdano.network.base.rest.request.generic.GenericRestData

/**
 * @suppress PublicApiImplicitType
 */
interface MailboxConfigProvider {

    val baseUrl: String

    val requestType: GenericRestData.RequestType
}
