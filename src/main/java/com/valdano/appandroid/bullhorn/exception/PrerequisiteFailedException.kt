/*
 * An Exception whose message is taken from the given ErrorCode's code.
 */
package com.valdano.appandroid.bullhorn.exception

import com.valdano.bullhorn.api.ErrorCode

class PrerequisiteFailedException(errorCode: ErrorCode) : Exception(errorCode.code)
