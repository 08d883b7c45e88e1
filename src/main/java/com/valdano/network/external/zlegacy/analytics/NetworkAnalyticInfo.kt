/*
 * Holds a private grouping key and a nullable attribute map for a network analytics event.
 */
package com.valdano.network.external.zlegacy.analytics

import java.util.HashMap

class NetworkAnalyticInfo(private val groupingKey: String?, val attributes: HashMap<String, Any?>?)
