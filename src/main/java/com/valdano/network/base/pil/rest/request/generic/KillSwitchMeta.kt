/*
 * Carries a subsystem and a context string, read from JSON by Gson under those keys, and can be
 * passed on as Serializable or through a Parcel.
 */
package com.valdano.network.base.pil.rest.request.generic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KillSwitchMeta(
        @field:SerializedName("subsystem") val subsystem: String,
        @field:SerializedName("ksContext") val ksContext: String) : Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(subsystem)
        out.writeString(ksContext)
    }


    companion object CREATOR : Parcelable.Creator<KillSwitchMeta> {
        override fun createFromParcel(parcel: Parcel): KillSwitchMeta {
            // Reads in the order writeToParcel writes, subsystem then ksContext, and a null string
            // read here throws.
            return KillSwitchMeta(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<KillSwitchMeta?> {
            return arrayOfNulls(size)
        }
    }


}
