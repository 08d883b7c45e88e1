/*
 * Holds the result of a subsystem message sync: topic views, oldest and latest page pointers, a
 * success flag and error data.
 */
package com.valdano.bullhorn.api.model.response

import com.valdano.bullhorn.api.datasource.database.views.MessageTopicView
import com.valdano.bullhorn.api.datasource.network.response.ErrorData

/**
 * errorData is private, so code outside the class cannot read it.
 */
class SubsystemMessageSyncResponse(val messageTopicViews: List<MessageTopicView>?,
                                            val syncOldestPagePointer: String?,
                                            val syncLatestPagePointer: String?,
                                            val success: Boolean,
                                            private val errorData: ErrorData?)
