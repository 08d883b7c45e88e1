/*
 * Supplies the entity type and the entity id in both encrypted and decrypted form.
 */
package com.valdano.bullhorn.api.contract

interface EntityInfoContract {
    fun getBullhornEntityType(): BullhornEntityType
    fun provideEncryptedEntityId(): String
    fun provideDecryptedEntityId(): String
}
