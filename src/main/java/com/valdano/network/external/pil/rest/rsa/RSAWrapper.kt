/*
 * Gson payload whose JSON fields are publicKey and data, which may be null.
 */
package com.valdano.network.external.pil.rest.rsa

import com.google.gson.annotations.SerializedName

class RSAWrapper(
    @SerializedName("publicKey") private val publicKey: String,
    @SerializedName("data") private val body: String?
) {

}
