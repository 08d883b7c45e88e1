/*
 * Lambda that returns the same constant tag string on every invocation.
 */
package com.valdano.guardianInternal

internal val configFailureTag = {
    "CONFIG_FAILURE_TAG"
}
