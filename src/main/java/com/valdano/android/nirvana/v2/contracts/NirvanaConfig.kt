package com.valdano.android.nirvana.v2.contracts

/**
 * As a data class, two configs are equal only when all four fields match.
 */
data class NirvanaConfig(
    val samsaraConfigName: String,
    // The current async storage version of phonepe react native
    val phonepeReactNativeVersion: Int,
    /**
     *  This version is only for stuff which would be deployed on sdk, apart from more common stuff in APK release
     */
    val phonepeSdkVersion: Int,
    /**
     *  This version is for tensor flow
     */
    val phonepeTensorFlowVersion: Int
)
