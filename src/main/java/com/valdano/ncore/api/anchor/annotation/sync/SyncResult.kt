package com.valdano.ncore.api.anchor.annotation.sync

/**
 * Class to return the result to the anchor manager whether the sync is a failure or a succes
 */
class SyncResult(private val success: Boolean)
