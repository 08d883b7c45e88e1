/*
 * File media request whose "options" key holds an array of options rather than one.
 */
package com.valdano.pv.core.webSDK.model.request

import com.google.gson.annotations.SerializedName

class RequestMediaFile : BaseRequestMedia() {

    @SerializedName("options")
    var options : Array<RequestMediaOption> ? = null

}
