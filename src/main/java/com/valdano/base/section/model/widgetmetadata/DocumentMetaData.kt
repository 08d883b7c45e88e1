/*
 * Holds just a nullable document id, with no serialization or value equality.
 */
package com.valdano.base.section.model.widgetmetadata

import com.google.gson.annotations.SerializedName

class DocumentMetaData(@SerializedName("documentId")val documentId: String?)
