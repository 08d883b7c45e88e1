/*
 * Gson-mapped request body carrying a timestamp and request id under fixed JSON keys.
 */
package com.valdano.ncore.network.service.interceptor.mailbox

import com.google.gson.annotations.SerializedName

data class MailboxStreamingRequestBody( @SerializedName("timestamp")
                                        val timestamp: Long,
                          @SerializedName("requestId")
                                        val requestId: String
)
