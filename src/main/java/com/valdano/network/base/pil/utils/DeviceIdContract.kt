/*
 * Declares an empty marker interface that DeviceIdFetcher.initialise takes.
 */
package com.valdano.network.base.pil.utils

interface DeviceIdContract
