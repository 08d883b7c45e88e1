/*
 * Holds two strings, subsystem and ksContext, which Gson maps from JSON keys of the same names and
 * which can be passed as a Parcelable or Serializable.
 */
package com.valdano.network.base.rest.request.generic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KillSwitchMeta : Serializable, Parcelable {

    @SerializedName("subsystem")
    val subsystem: String
    @SerializedName("ksContext")
    val ksContext: String

    constructor(subsystem: String, ksContext: String) {
        this.subsystem = subsystem
        this.ksContext = ksContext
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes subsystem and then ksContext, and createFromParcel reads them back in that order, so
     * the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subsystem)
        parcel.writeString(ksContext)
    }

    public class Creator : Parcelable.Creator<KillSwitchMeta> {
        override fun createFromParcel(parcel: Parcel): KillSwitchMeta {
            // A null string read from the parcel throws here through !!.
            return KillSwitchMeta(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KillSwitchMeta?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<KillSwitchMeta> = Creator()
    }
}
