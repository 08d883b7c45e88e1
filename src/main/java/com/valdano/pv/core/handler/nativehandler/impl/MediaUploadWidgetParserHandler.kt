/*
 * Clears a media upload widget's field data each time its section is refreshed. It does this by
 * observing the refresh signal from the section's live data, for as long as the given lifecycle
 * owner allows.
 */
package com.valdano.pv.core.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import com.valdano.pv.core.widget.mediaUploadWidget.MediaUploadWidgetVM

class MediaUploadWidgetParserHandler(lifecycleOwner: LifecycleOwner) :
    NativeComponentVMHandler<MediaUploadWidgetVM, SectionViewModel>(
        lifecycleOwner
    ) {
    override fun handleVM(
        mediaUploadWidgetVM: MediaUploadWidgetVM?,
        sectionViewModel: SectionViewModel?
    ) {
        sectionViewModel?.sectionLiveData?.refreshSection()?.observe(lifecycleOwner) {
            mediaUploadWidgetVM?.clearFieldData()
        }
    }
}
