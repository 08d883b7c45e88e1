/*
 * View model built on a lazily provided Gson and a UPI intent helper. It keeps four private
 * mutable streams, each paired with a read-only view: refreshed token, a single-event UPI intent
 * launch, fetched UPI apps and UPI intent errors.
 */
package com.valdano.pv.core.webSDK.ui.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.valdano.pv.core.upi.helper.PVUpiIntentHelper

import dagger.Lazy

import com.valdano.kotlin.extension.ui.SingleLiveEvent

/**
 * The internal constructor lets only code in the same module create it.
 */
class PhonePeVerifiedWebSDKVM internal constructor(private val gson: Lazy<Gson>,
                              private val upiIntentHelper: PVUpiIntentHelper
) : ViewModel() {
    private var _onRefreshToken : MutableLiveData<String> = MutableLiveData()
    private var onRefreshToken : LiveData<String> = _onRefreshToken

    /**
     * Uses a single-event holder, unlike the three MutableLiveData streams.
     */
    private var _launchUPIIntent : SingleLiveEvent<Any> = SingleLiveEvent()
    private var launchUPIIntent : LiveData<Any> = _launchUPIIntent

    private var _onUPIAppsFetched : MutableLiveData<String> = MutableLiveData()
    private var onUPIAppsFetched : LiveData<String> = _onUPIAppsFetched

    private var _onUPIIntentError : MutableLiveData<String> = MutableLiveData()
    private var onUPIIntentError : LiveData<String> = _onUPIIntentError
}
