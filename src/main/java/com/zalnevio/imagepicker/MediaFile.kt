/*
 * Parcelable pairing of an optional Uri with a File; the parcel holds the Uri and then the File,
 * and equality and hashing compare both.
 */
package com.zalnevio.imagepicker

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.io.File

class MediaFile(internal val uri: Uri?, val file: File):Parcelable {
    /**
     * Reads in the same order that writeToParcel writes, Uri first, so a round trip rebuilds an
     * equal MediaFile.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Uri::class.java.classLoader),
        parcel.readSerializable() as File) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeSerializable(file)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaFile) return false
        if (uri != other.uri) return false
        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        // A null Uri counts as 0, so the hash is then 31 * 0 + file.hashCode(), which is just the
        // file's hash.
        var result = uri?.hashCode() ?: 0
        result = 31 * result + file.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaFile(uri=$uri, file=$file)"
    }

    /**
     * Creator that the Parcelable mechanism uses to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<MediaFile> {
        override fun createFromParcel(parcel: Parcel): MediaFile {
            return MediaFile(parcel)
        }

        override fun newArray(size: Int): Array<MediaFile?> {
            return arrayOfNulls(size)
        }
    }


}
