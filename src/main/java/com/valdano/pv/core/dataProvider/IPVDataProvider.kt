/*
 * Declares one method that returns the public key text used for request encryption.
 */
package com.valdano.pv.core.dataProvider

interface IPVDataProvider {
    fun getPublicKeyForRequestEncryption(): String
}
