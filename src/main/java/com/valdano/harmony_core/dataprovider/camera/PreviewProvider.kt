/*
 * Pairs the preview view with the lifecycle owner that the camera consumer uses for its preview.
 */
package com.valdano.harmony_core.dataprovider.camera

import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

import com.valdano.centraldataprovider.camera.IPreviewProvider

class PreviewProvider(
    override val previewView: PreviewView,
    override val lifecycleOwner: LifecycleOwner
) : IPreviewProvider
