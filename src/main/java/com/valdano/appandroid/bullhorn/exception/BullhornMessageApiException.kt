/*
 * An Exception subclass that passes its possibly null message straight through.
 */
package com.valdano.appandroid.bullhorn.exception

class BullhornMessageApiException(message : String?) : Exception(message)
