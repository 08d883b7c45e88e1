/*
 * Kotlin helpers for the React Native bridge: one pushes a named event to JavaScript listeners,
 * and the other copies a bridge string array into a Kotlin list.
 */
@file:JvmName("ReactExtensions")

package com.valdano.rn.utils

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.core.DeviceEventManagerModule

fun ReactContext.emit(eventName: String, payload: Any?) {
  getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    .emit(eventName, payload)
}

fun ReadableArray.toStringArrayList(): ArrayList<String> {
  val list = ArrayList<String>()
  for (i in 0 until size()) {
    list.add(getString(i))
  }
  return list;
}
