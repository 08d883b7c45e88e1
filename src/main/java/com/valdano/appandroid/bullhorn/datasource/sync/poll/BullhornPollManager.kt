/*
 * Holds the context, topic repository, Bullhorn config and Gson it is built with, plus a logger.
 * It defines no methods, and its companion object is empty.
 */
package com.valdano.appandroid.bullhorn.datasource.sync.poll

import android.content.Context
import com.google.gson.Gson
import com.valdano.appandroid.bullhorn.repository.TopicRepository
import com.valdano.bullhorn.api.datasource.config.BullhornConfig
import com.valdano.bullhorn.api.utility.BullhornLoggerFactory
import com.valdano.utility.logger.getLogger

class BullhornPollManager(
    private var context: Context,
    private var topicRepository: TopicRepository,
    private var coreConfig: BullhornConfig,
    private var gson: Gson
) {


    /**
     * Created on first access and tagged with BullhornLoggerFactory's class, not this one.
     */
    private val logger by lazy { getLogger(BullhornLoggerFactory::class) }
    companion object {

    }

}
