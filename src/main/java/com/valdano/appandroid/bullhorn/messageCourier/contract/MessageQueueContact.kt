/*
 * Generic queue for dispatcher messages; reading, removing, adding and clearing may throw
 * IOException, while isEmpty and size do not declare it.
 */
package com.valdano.appandroid.bullhorn.messageCourier.contract

import java.io.IOException

interface MessageQueueContact<T> {
    /**
     * May return null as well as a list.
     */
    @Throws(IOException::class)
    fun getTopEntries(limit: Int): List<T>?
    @Throws(IOException::class)
    fun removeMessage(limit: Int)
    @Throws(IOException::class)
    fun addMessage(message: T)

    fun isEmpty(): Boolean
    fun size(): Int

    @Throws(IOException::class)
    fun clear()
}
