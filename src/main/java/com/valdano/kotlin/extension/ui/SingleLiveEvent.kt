package com.valdano.kotlin.extension.ui

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set is delivered once, to the first observer that
 * sees it, and is not re-delivered when an observer subscribes again (e.g. after a configuration
 * change). postValue ends in setValue on the main thread, so it is covered too.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Fires the event with no value, for events that carry none (SingleLiveEvent<Unit>, as all its
     * callers are). Unit is sent, not null: observers written as Kotlin lambdas take a non-null
     * value.
     */
    @MainThread
    fun call() {
        @Suppress("UNCHECKED_CAST")
        value = Unit as T
    }
}
