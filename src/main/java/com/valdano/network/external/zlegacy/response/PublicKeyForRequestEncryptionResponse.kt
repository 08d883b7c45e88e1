/*
 * Gson-mapped response with a success flag and a list of key entries, from which getData picks the
 * payload-encryption entry by its namespace.
 */
package com.valdano.network.external.zlegacy.response

import com.google.gson.annotations.SerializedName

class PublicKeyForRequestEncryptionResponse {

    @SerializedName("success")
    var isSuccess = false
        private set

    @SerializedName("data")
    private var keys: List<Data>? = null


    /**
     * Returns the first entry whose namespace equals PAYLOAD_ENCRYPTION, or null when the list is
     * absent or has no match. find stops at the first match, so later duplicates are ignored.
     */
    fun getData(): Data? {
        keys?.let { keys ->
            return keys.find { data ->
                data.namespace == "PAYLOAD_ENCRYPTION"
            }
        }
        return null
    }

    companion object

    class Data {
        @SerializedName("blacklisted")
        private var isBlacklisted = false

        @SerializedName("publicKey")
        var publicKey: String? = null
            private set

        @SerializedName("keyId")
        private var keyId: String? = null

        @SerializedName("keyVersion")
        var keyVersion = 0
            private set

        @SerializedName("clientId")
        var clientId: String? = null
            private set

        /**
         * Gson fills this by reflection, so if the JSON lacks namespace the field stays unset and
         * reading it in getData throws UninitializedPropertyAccessException.
         */
        @SerializedName("namespace")
        lateinit var namespace: String
            private set
    }
}
