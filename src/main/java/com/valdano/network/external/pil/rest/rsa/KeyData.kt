/*
 * Holds a public key as a string together with its private key object.
 */
package com.valdano.network.external.pil.rest.rsa

import java.security.PrivateKey

class KeyData(val publicKey: String, val privateKey: PrivateKey)
