package com.valdano.appandroid.bullhorn.datasource.network.model.topic

/**
 * Topic metadata is a map that consists of key value pairs.
 */
class TopicMetadata() : HashMap<String, Any>()
