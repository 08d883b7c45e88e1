/*
 * Per-media options: MIME type, a compression percent that defaults to 80.0 and a file size limit
 * that defaults to 2097152. All are read-only after construction.
 */
package com.valdano.pv.core.webSDK.model.request

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RequestMediaOption(@SerializedName("mimeType") val mimeType : String? = null,
                         @SerializedName("compressionPercent") val  compressionPercent : Double = 80.0,
                         @SerializedName("fileSizeLimit")  val fileSizeLimit : Long = 2097152L): Serializable{

}
