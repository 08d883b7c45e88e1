package com.valdano.pv.core.widget.mediaUploadWidget

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
[PlaceHolderItem] is a class that represents a placeholder item in a document.
 * It has the following fields:
 *
 * [fileMeta]: represents the metadata of the document image preview.
 *
 * [documentId]: It is a string which is used to identify the document in the application.
 * [documentLabel]: It is a string which is used to display the name of the document in the application.
 * [description]: It is an object of type [PVPlaceholderDescription] which contains additional information about the placeholder.
 * [textToDisplay]: It is a string which is used to display the text to be shown in the placeholder.
 *
 * Each placeholder item represents a unique document in the application and contains all the necessary information
 * required for displaying and handling the placeholder effectively.
 */

class PlaceHolderItem : Serializable {
    /**
     * Returns the metadata of the document image preview.
     * @return [FileMeta] the metadata of the document image preview.
     */
    @SerializedName("documentMetaDetails")
    val fileMeta: FileMeta? = null

    /**
     * Returns the document ID.
     * @return [String] the document ID.
     */
    @SerializedName("documentId")
    val documentId: String? = null

    /**
     * Returns the document label.
     * @return [String] the document label.
     */
    @SerializedName("documentLabel")
    val documentLabel: String? = null

    /**
     * Returns the description of the placeholder.
     * @return [PVPlaceholderDescription] the description of the placeholder.
     */
    @SerializedName("description")
    val description: PVPlaceholderDescription? = null

    /**
     * Returns the text to display.
     * @return [String] the text to display.
     */
    @SerializedName("textToDisplay")
    val textToDisplay: String? = null
}
