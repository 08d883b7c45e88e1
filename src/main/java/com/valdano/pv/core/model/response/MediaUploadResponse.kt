/*
 * Gson model for an upload reply, giving the stored document's id and its file metadata.
 */
package com.valdano.pv.core.model.response

import com.google.gson.annotations.SerializedName
import com.valdano.pv.core.widget.mediaUploadWidget.FileMeta

class MediaUploadResponse {
    @SerializedName("documentId")
    var documentId: String? = null
        /**
         * Private setters leave these writable only by Gson's reflection, so callers can read them
         * but not change them.
         */
        private set

    @SerializedName("documentMetaDetails")
    var fileMeta: FileMeta? = null
        private set

}
