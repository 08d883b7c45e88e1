/*
 * Keeps an offset between server time and the device clock, so server time can be read without a
 * network call. The overload that takes a context registers a time-change receiver once, fetches
 * server time through ServerTimeRepository, and stores and persists the offset. The no-argument
 * overload adds that offset to the current clock. The receiver refetches when the clock or
 * timezone changes.
 */
package com.valdano.realtime

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.util.Consumer

import com.valdano.ncore.realtime.repositories.ServerTimeRepository
import com.valdano.network.base.ServerTimeOffset
import com.valdano.realtime.models.ServerTimeResponse

object ServerTime {

    private fun getCurrentServerTime(
                context: Context,
                consumer: Consumer<ServerTimeResponse>,
                errorHandler: Consumer<String>
    ) {
        ServerTimeRepository().getServerTime(context, consumer, errorHandler)
    }

    fun getCurrentServerTime(applicationContext: Context) {
        if (!receiverRegistered) {
            applicationContext.applicationContext.registerReceiver(timeChangedReceiver, intentFilter)
            receiverRegistered = true
        }
        getCurrentServerTime(applicationContext,
            {
                val systemTime = System.currentTimeMillis()
                // The offset is positive when the server is ahead: epoch 1000500 against system
                // 1000000 gives 500.
                offsetTime = it.data.epoch - systemTime

                ServerTimeOffset.getInstance().apply {
                    this.initialize(applicationContext)
                }.saveTimeOffset(it.data.epoch, systemTime)
            },
            {

            }
        )
    }

    /**
     * Until a fetch succeeds the offset is 0, so this returns the device clock.
     */
    fun getCurrentServerTime() = System.currentTimeMillis() + offsetTime

    private var offsetTime: Long = 0

    /**
     * Guards registration so that repeated calls register the receiver only once.
     */
    private var receiverRegistered = false

    private val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
        addAction(Intent.ACTION_TIME_CHANGED)
    }

    private val timeChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            // Time ticks are received but ignored; only clock and timezone changes trigger a new
            // fetch.
            if (action == Intent.ACTION_TIME_CHANGED || action == Intent.ACTION_TIMEZONE_CHANGED) {
                context?.applicationContext?.let {
                    getCurrentServerTime(it)
                }
            }
        }
    }
}
