/*
 * Adds a document id and source URL to the base metadata, leaving type null.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

open class DeleteMediaApiMetaData(@SerializedName("documentId") var documentId: String,
                                  @SerializedName("sourceUrl") var sourceUrl: String):BaseWidgetApiMetaData()
