/*
 * Holds a document id, defaulting to an empty string, and a mutable numberOfTimesRetired count
 * that starts at one.
 */
package com.valdano.pv.core.model.liveness

import java.io.Serializable

data class PVGestureData(val documentId : String = "",  var numberOfTimesRetired : Int = 1):
    Serializable
