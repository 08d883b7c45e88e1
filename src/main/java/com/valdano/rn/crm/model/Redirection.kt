/*
 * Gson-mapped redirection that holds an optional list of RedirectionData. It is made Parcelable by
 * hand, and each list item is written with Java serialization.
 */
package com.valdano.rn.crm.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Redirection(
    @SerializedName("data")
    val data: List<RedirectionData>?
) : Parcelable {
    override fun describeContents(): Int = 0

    // A leading 1 marks a present list followed by its size and items, 0 marks a null list
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { e ->
                parcel.writeSerializable(e)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Redirection> {
        override fun createFromParcel(parcel: Parcel): Redirection {
            // Reads values in the exact order writeToParcel wrote them. A zero flag gives a
            // Redirection whose list is null rather than empty, so a null list and an empty list
            // stay distinct after a round trip.
            if (parcel.readInt() != 0) {
                val listSize = parcel.readInt()
                val list = mutableListOf<RedirectionData>()
                for (i in 0 until listSize) {
                    // This cast throws ClassCastException if the parcel holds some other
                    // serialized type at this position.
                    list.add(parcel.readSerializable() as RedirectionData)
                }
                return Redirection(list)
            }
            return Redirection(null)
        }

        override fun newArray(size: Int): Array<Redirection?> {
            return arrayOfNulls(size)
        }
    }
}
