/*
 * Carries an image Uri and file path across Android components by writing them into a Parcel and
 * rebuilding them with a hand-written CREATOR.
 */
package com.valdano.pv.core.model.metadata

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CropViewMetaData(
    val imageUri: Uri? = null,
    val imagePath: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CropViewMetaData> {
        /**
         * Reads the Uri first and then the path, the same order writeToParcel writes them;
         * changing the order on only one side would put each value into the wrong field.
         */
        override fun createFromParcel(parcel: Parcel): CropViewMetaData {
            return CropViewMetaData(
                parcel.readParcelable(CropViewMetaData::class.java.classLoader),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CropViewMetaData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageUri, flags)
        parcel.writeString(imagePath)
    }

    /**
     * Returns zero because neither field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }


}
