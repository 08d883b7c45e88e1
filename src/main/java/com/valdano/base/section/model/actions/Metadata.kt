package com.valdano.base.section.model.actions

import java.io.Serializable

/**
 * The result a terminal action hands to the workflow owner; Gson fills it from the action's
 * "object" key.
 */
open class Metadata : Serializable
