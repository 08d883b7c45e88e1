/*
 * Holds an analytics grouping key and a nullable, mutable attribute map.
 */
package com.valdano.network.external.pil.zlegacy.analytics

import java.util.HashMap

class NetworkAnalyticInfo(
    private val groupingKey: String?,
    val attributes: HashMap<String, Any?>?
)
