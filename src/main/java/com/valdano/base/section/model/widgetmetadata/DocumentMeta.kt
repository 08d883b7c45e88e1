/*
 * Pairs a nullable document id with a nullable label, giving value equality and copy.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DocumentMeta(@SerializedName("documentId")val documentId: String?,
                        @SerializedName("documentLabel")val documentLabel: String?): Serializable
