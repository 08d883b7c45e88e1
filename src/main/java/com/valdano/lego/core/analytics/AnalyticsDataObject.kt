/*
 * Declares an empty open class that other classes may extend.
 */
package com.valdano.lego.core.analytics

open class AnalyticsDataObject
