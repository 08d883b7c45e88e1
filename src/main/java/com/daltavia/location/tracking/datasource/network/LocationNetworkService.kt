package com.daltavia.location.tracking.datasource.network

import android.content.Context

/**
 * The location ping's network side, one per LocationComponent. The code names no endpoint for the
 * pings, so it makes no call yet.
 */
class LocationNetworkService(private val context: Context)
