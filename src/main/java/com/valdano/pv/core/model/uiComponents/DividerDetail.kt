/*
 * Describes a divider's type, orientation, color and size, read from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel must
 * agree field by field: three strings, then each nullable Int as a flag plus its value.
 * Orientation is compared with PVOrientation constants to answer vertical or horizontal.
 */
package com.valdano.pv.core.model.uiComponents

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DividerDetail(
    @SerializedName("type")
    private var type: String? = null,

    @SerializedName("orientation")
    @PVOrientation
    private var orientation: String? = null,

    @SerializedName("backgroundColor")
    val backgroundColor: String? = null,

    @SerializedName("width")
    val width: Int? = null,

    @SerializedName("height")
    val height: Int? = null
) : Parcelable {

    /**
     * This is an exact, case-sensitive match on "VERTICAL", so any other value, including
     * lowercase, counts as neither vertical nor horizontal.
     */
    val isVerticalDivider: Boolean
        get() = orientation != null &&
                PVOrientation.VERTICAL.equals(other = orientation)

    val isHorizontalDivider: Boolean
        get() = orientation != null &&
                PVOrientation.HORIZONTAL.equals(other = orientation)

    override fun describeContents(): Int {
        return 0
    }

    // Nullable ints are written as a presence flag (0/1) followed by the value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(orientation)
        out.writeString(backgroundColor)
        // For a width of 24 this writes 1 then 24, and for null only 0, so a reader must check the
        // flag before reading a value.
        width?.also {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }
        height?.also {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<DividerDetail> {
        override fun createFromParcel(parcel: Parcel): DividerDetail {
            // Arguments are read in the same order writeToParcel wrote them, so reordering either
            // side shifts every later field.
            return DividerDetail(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DividerDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DividerDetail> = Creator()
    }
}
