package com.daltavia.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Not in the first commit (the login and OTP screens call it): collects the view model's one-time
 * effects while the screen is at least started, each handed to onEach once.
 */
@Composable
fun <T> Flow<T>.collectWithLifecycle(onEach: suspend (T) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(this, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { onEach(it) }
        }
    }
}
