package com.valdano.pv.core.upi.model

/**
 * An installed app that answers a upi://pay intent, as PVUpiIntentHelper lists it: its package and the
 * label the launcher shows.
 */
data class PVAppDetail(
    val packageName: String,
    val appName: String,
)
