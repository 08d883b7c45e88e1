/*
 * Two chooser combinations: camera with gallery, or camera with documents.
 */
package com.zalnevio.imagepicker

enum class ChooserType{
    CAMERA_AND_GALLERY,CAMERA_AND_DOCUMENTS
}
