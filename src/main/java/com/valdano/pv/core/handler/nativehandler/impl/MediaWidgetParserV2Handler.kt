/*
 * Clears a media widget's field data whenever the section signals a refresh, observed through the
 * section's live data and bound to the given lifecycle owner.
 */
package com.valdano.pv.core.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import com.valdano.pv.core.widget.mediaWidget.MediaWidgetVM

class MediaWidgetParserV2Handler(lifecycleOwner: LifecycleOwner) :
    NativeComponentVMHandler<MediaWidgetVM, SectionViewModel>(
        lifecycleOwner
    ) {
    override fun handleVM(mediaWidgetVM: MediaWidgetVM?, sectionViewModel: SectionViewModel?) {
        // Every emitted value triggers clearing, and the value itself is ignored.
        sectionViewModel?.sectionLiveData?.refreshSection()?.observe(lifecycleOwner) {
            mediaWidgetVM?.clearFieldData()
        }
    }
}
