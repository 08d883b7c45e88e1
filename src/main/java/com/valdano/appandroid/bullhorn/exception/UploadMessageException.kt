/*
 * An Exception subclass that requires a non-null message and passes it to Exception.
 */
package com.valdano.appandroid.bullhorn.exception

class UploadMessageException(message : String) : Exception(message)
