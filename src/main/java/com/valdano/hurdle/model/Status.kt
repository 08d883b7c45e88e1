/*
 * Enumerates three status values: success, error and loading, with no extra data.
 */
package com.valdano.hurdle.model

enum class Status {
    SUCCESS, ERROR, LOADING
}
