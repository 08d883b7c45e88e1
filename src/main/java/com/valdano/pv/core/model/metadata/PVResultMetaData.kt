/*
 * Holds a workflow's id and state as a Parcelable. writeToParcel flattens both strings, and the
 * nested Creator, exposed as CREATOR, rebuilds them in the same order. Equality, hashing and
 * toString are written by hand over both fields.
 */
package com.valdano.pv.core.model.metadata

import android.os.Parcel
import android.os.Parcelable

class PVResultMetaData(
    val workflowId: String,
    val workflowState: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, id first and then state, or
     * the two values swap on rebuild.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(workflowId)
        dest.writeString(workflowState)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PVResultMetaData) return false

        if (workflowId != other.workflowId) return false
        if (workflowState != other.workflowState) return false

        return true
    }

    override fun hashCode(): Int {
        // The 31-multiplier combination gives equal id and state pairs equal hashes, which keeps
        // hashCode consistent with equals.
        var result = workflowId.hashCode()
        result = 31 * result + workflowState.hashCode()
        return result
    }

    override fun toString(): String {
        return "PVResultMetaData(workflowId=$workflowId, workflowState=$workflowState)"
    }

    class Creator : Parcelable.Creator<PVResultMetaData> {
        override fun createFromParcel(parcel: Parcel): PVResultMetaData {
            // Both reads are asserted non-null, so a null string read from the parcel throws
            // NullPointerException here.
            return PVResultMetaData(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PVResultMetaData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PVResultMetaData> = Creator()
    }
}
