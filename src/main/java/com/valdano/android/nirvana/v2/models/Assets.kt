/*
 * Wraps the tensorFlowLite asset block that Gson reads. The field is private with no getter, so
 * outside code can only compare, hash or print an instance, and equality rests wholly on
 * tensorFlowLite's own equals.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

class Assets(
        @SerializedName("tensorFlowLite")
        private val tensorFlowLite: TensorFlowLite){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Assets) return false

        if (tensorFlowLite != other.tensorFlowLite) return false

        return true
    }

    override fun hashCode(): Int {
        return tensorFlowLite.hashCode()
    }

    override fun toString(): String {
        return "Assets(tensorFlowLite=$tensorFlowLite)"
    }
}
