/*
 * Models a Gson-parsed key listing with a success flag and key entries. The data getter picks the
 * single entry used for payload encryption, matched by its namespace.
 */
package com.valdano.network.external.pil.zlegacy.response

import com.google.gson.annotations.SerializedName

class PublicKeyForRequestEncryptionResponse {

    @SerializedName("success")
    val isSuccess = false

    @SerializedName("data")
    private val keys: List<Data>? = null

    class Data {
        @SerializedName("keyVersion")
        val keyVersion = 0

        @SerializedName("namespace")
        val namespace = ""

        @SerializedName("clientId")
        val clientId: String? = null

        @SerializedName("publicKey")
        val publicKey: String? = null

        @SerializedName("blacklisted")
        private val isBlacklisted = false

        @SerializedName("keyId")
        private val keyId: String? = null
    }

    /**
     * Scans the entries in order and returns the first one whose namespace is PAYLOAD_ENCRYPTION,
     * so later entries with that namespace are ignored. A missing list or no match gives null.
     */
    val data: Data?
        get() {
            if (keys != null) {
                for (data in keys) {
                    if (data.namespace == "PAYLOAD_ENCRYPTION") {
                        return data
                    }
                }
            }
            return null
        }

    companion object
}
