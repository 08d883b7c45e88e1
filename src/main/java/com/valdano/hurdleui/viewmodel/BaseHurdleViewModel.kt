package com.valdano.hurdleui.viewmodel

import androidx.lifecycle.ViewModel
import com.valdano.kotlin.extension.ui.SingleLiveEvent

/**
 * Hurdle base view model. It holds livedata for back press events, hurdle consumption
 * and hurdle cancellation
 */
abstract class BaseHurdleViewModel : ViewModel() {

    var isHurdleConsumed = false

    /**
     * Both events start as false, so observers must check for true rather than react to any
     * emission.
     */
    val hurdleCancelledLiveData = SingleLiveEvent<Boolean>()
        .apply { value = false }

    val hurdleSubmittedLiveData = SingleLiveEvent<Boolean>()
        .apply { value = false }

    private val backPressedLiveData = SingleLiveEvent<Boolean>()
        .apply { value = false }
}
