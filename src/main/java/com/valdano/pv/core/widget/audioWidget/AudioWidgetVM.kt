/*
 * Exposes an audio widget's title, subtitle and URL as LiveData for a view, and updates them from
 * the component data on reset and from rule results when a rule is satisfied. checkValidity here
 * only ever sets valid to true, and init calls it, so the widget starts out valid. A rule result
 * can change visibility, title and URL, and the URL is taken from the first entry of a JSON string
 * array. A separate stop flag is written through setStopAudio and read through getStopAudio, and
 * play and stop analytics go through the component's action handler.
 */
package com.valdano.pv.core.widget.audioWidget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.SectionComponentData
import com.valdano.base.section.model.rules.result.BaseResult
import com.valdano.base.section.model.rules.result.Result

import obsavex.BaseFieldDataFactory
import obsavex.ruleEngine.RuleEmittingObject
import obsavex.viewmodel.BaseComponentVM

class AudioWidgetVM(sectionComponentData: SectionComponentData,
                    private val gson: Gson,
                    fieldDataFactory: BaseFieldDataFactory,
                    val sectionActionHandler: SectionActionHandler) :
    BaseComponentVM(sectionComponentData, fieldDataFactory) {
    /**
     * The cast throws ClassCastException unless the section data is an AudioWidgetComponentData,
     * and every other field here reads from it.
     */
    val componentData = sectionComponentData as AudioWidgetComponentData
    val title = MutableLiveData(componentData.title)

    val subTitle = MutableLiveData(componentData.subTitle)
    val audioUrl = MutableLiveData(componentData.audioUrl)

    private val stopAudioData = MutableLiveData<Boolean>()

    /**
     * The handler is read on the first analytics call; if it is null, play and stop events are
     * silently dropped.
     */
    private val actionHandler by lazy {
        componentData.actionHandler

    }

    override fun init() {
        super.init()
        checkValidity()
    }

    override fun populateDefault() {
    }

    override fun checkValidity() {
        valid.value=true
    }

    /**
     * Only non-null component values are written back, and subTitle is left as it is.
     */
    override fun resortToDefaultValues(ruleEmittingObject: RuleEmittingObject<*>?) {
        componentData.visible?.let {
            hidden.value = !it
        }
        componentData.title?.let {
            title.value = it
        }
        componentData.audioUrl?.let {
            audioUrl.value = it
        }
    }

    override fun onRuleSatisfied(result: Result?,
                                 ruleEmittingObject: RuleEmittingObject<*>?) {
        (result as? BaseResult)?.let {
            it.visible?.let { visible ->
                hidden.value = !visible
            }
            it.title?.let { title ->
                this.title.value = title
            }
            // Values must be a JSON array of strings: ["a.mp3","b.mp3"] sets audioUrl to "a.mp3",
            // while [] leaves it unchanged.
            it.values?.let { values ->

                try {
                    val type = object : TypeToken<ArrayList<String>>() {}.type
                    val jsonFactors: ArrayList<String> = gson.fromJson(values, type)
                    jsonFactors.firstOrNull()?.let { url ->
                        audioUrl.value = url
                    }
                } catch (jsonSyntaxException: JsonSyntaxException) {
                    // Values that are not a list of strings are ignored
                }
            }
        }
    }

    fun getEffects() = componentData.effects

    fun getStopAudio(): LiveData<Boolean> = stopAudioData

    fun sendAudioPlayEvent() {
        val analyticsData = HashMap<String, Any>()
        analyticsData["FIELD_ID"] = componentData.id
        actionHandler?.sendAnalyticsEvent("AUDIO_PLAY_EVENT", analyticsData)

    }

    fun sendAudioStopEvent() {
        val analyticsData = HashMap<String, Any>()
        analyticsData["FIELD_ID"] = componentData.id
        actionHandler?.sendAnalyticsEvent("AUDIO_STOP_EVENT", analyticsData)
    }

    /**
     * Observers of getStopAudio receive this value, and each call dispatches it even when it
     * equals the current one.
     */
    fun setStopAudio(stop: Boolean) {
        stopAudioData.value = stop
    }

}
