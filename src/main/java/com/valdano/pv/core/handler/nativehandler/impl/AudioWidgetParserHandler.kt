/*
 * Stops a section's audio widget when its fragment pauses, when the section moves on or when back
 * is pressed, by observing those section live-data events for the given lifecycle owner.
 */
package com.valdano.pv.core.handler.nativehandler.impl

import androidx.lifecycle.LifecycleOwner
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.handler.nativehandler.NativeComponentVMHandler
import com.valdano.pv.core.widget.audioWidget.AudioWidgetVM

class AudioWidgetParserHandler(lifecycleOwner: LifecycleOwner) :
    NativeComponentVMHandler<AudioWidgetVM, SectionViewModel>(
        lifecycleOwner
    ) {
    override fun handleVM(audioWidgetVM: AudioWidgetVM?, sectionViewModel: SectionViewModel?) {
        sectionViewModel?.sectionLiveData?.onFragmentPauseState?.observe(lifecycleOwner) {
            // Only a true pause state stops audio, so a false value, such as on resume, leaves
            // playback alone.
            if (it) {
                audioWidgetVM?.setStopAudio(true)
            }
        }
        sectionViewModel?.sectionLiveData?.moveToSection?.observe(lifecycleOwner) {
            audioWidgetVM?.setStopAudio(true)
        }
        sectionViewModel?.sectionLiveData?.sectionBackPress?.observe(lifecycleOwner) {
            audioWidgetVM?.setStopAudio(true)
        }
    }
}
