/*
 * Relays a LiveData through a MediatorLiveData, passing a value on only when it differs by equals
 * from the last one, and optionally dropping the first value.
 */
package com.valdano.appandroid.bullhorn.consumer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.getDistinct(shouldIgnoreFirstResult: Boolean): LiveData<T?> {
    val distinctLiveData = MediatorLiveData<T?>()
    distinctLiveData.addSource(
        this,
        object : Observer<T> {
            private var initialized = false
            private var lastObj: T? = null

            override fun onChanged(obj: T) {
                if (!initialized) {
                    initialized = true
                    // The first value becomes the comparison baseline even when it is not emitted.
                    lastObj = obj
                    if (!shouldIgnoreFirstResult) {
                        distinctLiveData.postValue(obj)
                    }
                } else if ((obj == null && lastObj != null) || obj != lastObj) {
                    lastObj = obj
                    distinctLiveData.postValue(lastObj)
                }
            }
        }
    )
    return distinctLiveData
}
