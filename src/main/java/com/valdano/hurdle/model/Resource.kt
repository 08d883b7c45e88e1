/*
 * Pairs a Status with optional data; equality ignores the type argument, so any two instances with
 * equal status and data match.
 */
package com.valdano.hurdle.model

class Resource<T>(val status: Status, val data: T?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resource<*>) return false

        if (status != other.status) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // Null data contributes 0 to the hash.
        return status.hashCode() * 31 + (data?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data)"
    }

    companion object
}
