/*
 * Declares a contract for adding and removing no-argument callbacks tied to the owner's
 * destruction.
 */
package com.valdano.taskmanager.contract

interface TaskOwner {

    fun addOnDestroyListener(callback: () -> Unit)

    fun removeOnDestroyListener(callback: () -> Unit)
}
