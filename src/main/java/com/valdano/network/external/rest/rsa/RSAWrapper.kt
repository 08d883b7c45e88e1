/*
 * Gson request payload sending the Base64 public key with the original body under "data".
 */
package com.valdano.network.external.rest.rsa

import com.google.gson.annotations.SerializedName

class RSAWrapper(
    @SerializedName("publicKey")
    private val publicKey: String,
    @SerializedName("data")
    private val body: String?
)
