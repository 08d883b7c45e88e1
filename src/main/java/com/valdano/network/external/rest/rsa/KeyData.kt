/*
 * Pairs a Base64-encoded public key string with its matching private key object.
 */
package com.valdano.network.external.rest.rsa

import java.security.PrivateKey

class KeyData(
    val publicKey: String,
    val privateKey: PrivateKey
)
