/*
 * Media origins: gallery, documents, camera photo or video, or chooser.
 */
package com.zalnevio.imagepicker

enum class MediaSource{
    GALLERY,DOCUMENTS,CAMERA_IMAGE,CAMERA_VIDEO,
    CHOOSER
}
