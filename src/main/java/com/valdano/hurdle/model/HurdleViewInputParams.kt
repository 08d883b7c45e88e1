package com.valdano.hurdle.model

import android.os.Parcel
import android.os.Parcelable

/**
 * This class represents the input data for a Hurdle View.
 * You can use this class to pass the necessary data such as orchestratorId,
 * metaData, and hurdle key to the Hurdle View.
 */
class HurdleViewInputParams() : Parcelable {
    /**
     * Reads must mirror writeToParcel in order and width: two bytes, two strings, then an int.
     */
    constructor(parcel: Parcel) : this() {
        isReturningUser = parcel.readByte() != 0.toByte()
        isNavigatable = parcel.readByte() != 0.toByte()
        phoneNumber = parcel.readString()
        // A null key or orchestrator becomes "", so both stay non-null after unparcelling.
        this.key = parcel.readString() ?: ""
        this.orchestrator = parcel.readString() ?: ""
        this.smsRetrieverApiEnabled = parcel.readInt() == 1
    }

    /**
     * Stores the asynchronous properties associated with the Hurdle.
     */
    var async: Async? = null

    /**
     * Contains validation details for the Hurdle response.
     */
    var hurdleValidationResponse: HurdleValidationResponse? = null

    /**
     * Unique key representing the Hurdle.
     */
    var key = ""

    /**
     * The Orchestrator ID of the Hurdle instance.
     */
    var orchestrator = ""

    /**
     * Unique identifier for the particular instance of a Hurdle being worked on.
     */
    var instanceId: String? = ""

    /**
     * Defines the type of the Hurdle, such as OTP_V5, MPIN, SSO, etc.
     */
    var hurdleType: String = "UNDEFINED"

    /**
     * Metadata associated with the Hurdle.
     */
    var meta: BaseHurdleMeta? = null

    /**
     * Indicates if the user is returning.
     */
    var isReturningUser = false

    /**
     * Indicates if the Hurdle View is navigatable.
     */
    var isNavigatable = false

    /**
     * The user's phone number, if detected.
     */
    var phoneNumber: String? = null

    /**
     * Indicates whether SMS Retriever API (OTP auto-detect) is enabled for the current user.
     */
    var smsRetrieverApiEnabled: Boolean = false

    /**
     * Only these six fields are parcelled. Async, hurdleValidationResponse, instanceId, hurdleType
     * and meta return to their defaults when read back. For example, hurdleType comes back as
     * "UNDEFINED".
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isReturningUser) 1 else 0)
        parcel.writeByte(if (isNavigatable) 1 else 0)
        parcel.writeString(phoneNumber)
        parcel.writeString(key)
        parcel.writeString(orchestrator)
        // The flag is written as an int, unlike the byte-sized booleans above.
        parcel.writeInt(if (smsRetrieverApiEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<HurdleViewInputParams> {
        override fun createFromParcel(parcel: Parcel): HurdleViewInputParams {
            return HurdleViewInputParams(parcel)
        }

        override fun newArray(size: Int): Array<HurdleViewInputParams?> {
            return arrayOfNulls(size)
        }
    }
}
