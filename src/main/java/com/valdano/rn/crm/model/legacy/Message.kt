/*
 * Holds one message's text fields, a Nav value and optional numeric and boolean settings, and can
 * travel through either Java serialization or an Android Parcel. writeToParcel writes every field
 * in declaration order, and Creator.createFromParcel reads them back in exactly that order. The
 * two must therefore change together whenever a field is added, removed or reordered. Nullable
 * numbers and booleans are each preceded by an int flag so that null survives the round trip.
 */
package com.valdano.rn.crm.model.legacy

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Message(
    val id: String,
    val type: String?,
    val title: String,
    val message: String,
    @SerializedName("image") val imageUrl: String?,
    val template: String,
    val nav: Nav,
    val notificationId: String? = null,
    val sync: List<String>? = null,
    val campaignId: String? = null,
    @SerializedName("utm_source") val utmSource: String? = null,
    @SerializedName("utm_medium") val utmMedium: String? = null,
    @SerializedName("utm_campaign") val utmCampaign: String? = null,
    val objectId: String? = null,
    val notificationMessageType: String? = null,
    val absoluteExpiryInMills: Long? = null,
    val sleepingWindowStartTime: Int? = null,
    val sleepingWindowEndTime: Int? = null,
    val shouldPersistPn: Boolean? = null,
    val isDirectPn: Boolean? = null
) : Serializable, Parcelable {

    /**
     * A Parcel keeps no field names, so createFromParcel depends on this exact sequence. Nullable
     * strings and the sync list use the Parcel's own null encoding, which createStringArrayList
     * turns back into null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(imageUrl)
        dest.writeString(template)
        // Nav is stored through Java serialization and read back with a cast, so Nav must stay
        // Serializable.
        dest.writeSerializable(nav)
        dest.writeString(notificationId)
        dest.writeStringList(sync)
        dest.writeString(campaignId)
        dest.writeString(utmSource)
        dest.writeString(utmMedium)
        dest.writeString(utmCampaign)
        dest.writeString(objectId)
        dest.writeString(notificationMessageType)

        // Presence flag: 0 means null and nothing follows. 1 is followed by the value, so 5000
        // writes 1 and then the long 5000.
        if (absoluteExpiryInMills == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(absoluteExpiryInMills)
        }

        if (sleepingWindowStartTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sleepingWindowStartTime)
        }

        if (sleepingWindowEndTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sleepingWindowEndTime)
        }

        // A boolean goes out as a flag plus 1 or 0: true writes 1,1, false writes 1,0, and null
        // writes a single 0.
        if (shouldPersistPn == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (shouldPersistPn) 1 else 0)
        }

        if (isDirectPn == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isDirectPn) 1 else 0)
        }
    }

    /**
     * No special objects such as file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The !! on id, title, message and template throws if the parcel yields null at those
     * positions.
     */
    class Creator : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readSerializable() as Nav,
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls for the Parcel framework to fill.
         */
        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message> = Creator()
    }
}
