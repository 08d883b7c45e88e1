/*
 * Base widget action handler, and every handler chosen by WidgetActionHandlerVisitor is this class
 * or a subclass of it. Section actions go to the view-model handler, while location, analytics,
 * widget API responses, media fetching and user-interaction tracking go to the
 * SectionActionHandler. Subclasses add widget-specific methods and inherit these delegations.
 */
package com.valdano.base.section.action.widgetActionHandlerImpl

import com.valdano.base.section.action.ISectionViewModelActionHandler
import com.valdano.base.section.model.FetchMediaConfig
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.UserInteractionListener
import com.valdano.base.section.model.UserLocationData
import com.valdano.base.section.model.WidgetActionHandler
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.contracts.WidgetActionCallback
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import java.util.HashMap

open class WidgetActionHandlerImpl(
    private val sectionViewModelActionHandler: ISectionViewModelActionHandler?,
    private val sectionActionHandler:SectionActionHandler
): WidgetActionHandler {
    override fun handleAction(
        action: BaseSectionAction,
        widgetActionCallback: WidgetActionCallback?
    ) {
        // The view-model handler is nullable here, and when it is null the action is dropped and
        // the callback is not invoked.
        sectionViewModelActionHandler?.handleAction(action,widgetActionCallback)
    }

    override fun getUserLocationData(): UserLocationData = sectionActionHandler.getUserLocationData()

    override fun sendAnalyticsEvent(
        event: String,
        eventData: HashMap<String, Any>
    ) {
        sectionActionHandler.sendAnalyticsEvent(event,eventData)
    }

    /**
     * The generic success and error types are not checked here; they pass straight through to the
     * section handler together with the callback.
     */
    override fun <T_SUCCESS, T_ERROR> getWidgetResponse(
        widgetApiMetaData: BaseWidgetApiMetaData,
        shadowResponseCallback: ShadowResponseCallback<T_SUCCESS, T_ERROR>
    ) {
        sectionActionHandler.getWidgetResponse(widgetApiMetaData,shadowResponseCallback)
    }

    override fun fetchMedia(config: FetchMediaConfig) {
        sectionActionHandler.fetchMedia(config)
    }

    /**
     * All four arguments, including the register flag and both Long timing values, are passed
     * through unchanged.
     */
    override fun handleUserInteractionListener(
        userActivityListener: UserInteractionListener,
        register: Boolean,
        interactionStartTime: Long,
        noInteractionNotifyThreshold: Long
    ) {
        sectionActionHandler.handleUserInteractionListener(userActivityListener,register,interactionStartTime,noInteractionNotifyThreshold)
    }

}
