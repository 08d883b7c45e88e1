/*
 * Pairs a success flag with a payload that is private and has no accessor in this class.
 */
package com.valdano.bullhorn.api.communicator.subscriber

class SubscriberResult(val success: Boolean, private val data: Any?)
