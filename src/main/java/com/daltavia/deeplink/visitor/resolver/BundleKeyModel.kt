/*
 * Pairs a key with a config name; @Keep stops shrinkers removing it.
 */
package com.daltavia.deeplink.visitor.resolver

import androidx.annotation.Keep

@Keep
data class BundleKeyModel(val key: String, val configName: String) {}
