package com.valdano.android.nirvana.v2.accountability

/**
 * Every hook has an empty default body, so an implementer overrides only the stages it cares
 * about. Callers may leave metaData out.
 */
interface SubStage {
    /**
     * When micro app will be starting it will be called
     */
    fun onStartStage(
        stage: NirvanaStages,
        metaData: Map<String, String> = emptyMap()
    ) {
    }

    /**
     * When micro app will be ending it will be called. It's for generic end handling. End handling will be also be defined for each microapp
     * generic end handle will dictate few stuff and will set the state of microapp, micro app end will dictate rest
     */
    fun onEndStage(stage: NirvanaStages, metaData: Map<String, String> = emptyMap()) {
    }

    /**
     * Empty by default like the other hooks. It takes only the stage, with no metadata.
     */
    fun onSuccessEnd(subStage: NirvanaStages) {
    }

    /**
     * Called when micro app is failed
     */
    fun onFailStage(
        stage: NirvanaStages, failureMsg: String, metaData: Map<String, String> = emptyMap()
    ) {
    }
}
