/*
 * Passes the string v1 to the APIMetaData constructor and adds a nullable workflowId that Gson
 * reads by that key.
 */
package com.valdano.pv.core.model.metadata

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class APIVersionV1(@SerializedName("workflowId") val workflowId: String?) :
    APIMetaData("v1"), Serializable {

}
