package com.valdano.ncore.api.anchor.annotation.phonepeapplicationstate

/**
 * Every hook is open with an empty body, so a subclass overrides only the application events it
 * needs and ignores the rest.
 */
abstract class PhonePeApplicationStateAnchorCallback<T> {

    /**
     * @acbName: Application Created Callback
     */
    open fun acbOnApplicationCreated(context: T) {}

    /**
     * @acbName: Application Started Callback
     */
    open fun acbOnApplicationStarted(sessionId: String?, context: T) {}

    /**
     * @acbName: Application Resumed Callback
     */
    open fun acbOnApplicationResumed(currentSession: String?, applicationContext: T) {}

    /**
     * @acbName: Application Destroyed Callback
     */
    open fun acbOnAppUiDestroyed(applicationContext: T) {}

    /**
     * @acbName: Application State Changed Callback
     */
    open fun acbOnStateChanged() {}
}
