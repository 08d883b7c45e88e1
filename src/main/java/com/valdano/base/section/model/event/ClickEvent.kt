package com.valdano.base.section.model.event

import java.io.Serializable

/**
 * A tap on a field, sent to it through an update so that it reacts as if the user had tapped it.
 */
class ClickEvent : ShadowBaseEvent(), Serializable
