/*
 * Pairs the preview view for camera frames with the lifecycle owner.
 */
package com.valdano.centraldataprovider.camera

import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

interface IPreviewProvider {
    val previewView: PreviewView
    val lifecycleOwner: LifecycleOwner
}
