package com.valdano.analytics

/**
 * Kernel-wide entry for analytics events. The app sets its contract once at start; events logged
 * before that are dropped.
 */
object KernelAnalytics {

    @Volatile
    private var contract: KernelAnalyticsContract? = null

    fun init(kernelAnalyticsContract: KernelAnalyticsContract) {
        contract = kernelAnalyticsContract
    }

    /**
     * Entries with a null value are left out of the event.
     */
    fun logEvent(event: String, map: Map<String, Any?>) {
        val dimensions = HashMap<String, Any>()
        map.forEach { (key, value) -> if (value != null) dimensions[key] = value }
        contract?.logEvent(event, dimensions)
    }
}
