package com.valdano.base.section.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Same as [MutableLiveData]. However, when a value is emitted the value is set to null.
 * This class only emits the value once irrespective of "n" number of observers or number of times the observer observes for the value.
 *
 * This class is used for emission of success events, error events.
 * Therefore, ideal for showing transient event to the user.
 */
class SingleLiveData<T : Any> : MutableLiveData<T>() {

    private val wrappers = mutableMapOf<Observer<in T>, Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each observer gets its own wrapper, and the wrapper drops the null that marks a consumed
        // value.
        val wrapper = Observer<T?> { value ->
            if (value != null) {
                observer.onChanged(value)
                // The clear is posted rather than set, so every observer notified in this same
                // dispatch still receives the value. The later null reaches them and is dropped.
                postValue(null)
            }
        }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        wrappers.values.remove(observer)
        val registered: Observer<in T> = wrappers.remove(observer) ?: observer
        super.removeObserver(registered)
    }

}
