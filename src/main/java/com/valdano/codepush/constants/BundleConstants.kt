/*
 * One process-wide mutable map of string keys to string values.
 */
package com.valdano.codepush.constants

object BundleConstants {

    val BUNDLE_VERSION_MAP: MutableMap<String, String> = mutableMapOf<String, String>()

}
