/*
 * Mutable holder of a nullable syncDate and a nullable map of string keys to SyncPointer entries.
 */
package com.valdano.appandroid.bullhorn.datasource.network.model.message.syncPointer

import com.google.gson.annotations.SerializedName
import java.util.HashMap

class PagePointer(@SerializedName("syncDate") var syncDate: Long?,
                  @SerializedName("pointers") var pointers: HashMap<String, SyncPointer>?)
