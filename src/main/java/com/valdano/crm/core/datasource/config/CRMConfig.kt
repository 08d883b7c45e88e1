package com.valdano.crm.core.datasource.config

open class CRMConfig {

    companion object

    ////---------------Silent hours start and end----------///

    //Start time
    private val swStartTime = 79200L // sw abbreviation for silent hours

    //End time
    private val swEndTime = 21600L

    ////---------------config entries for global enabling and disabling of deferral of notifs--////
    private val allowDeferredNotifsOnTray = true

    // Int of daily global limit of notification
    private val dailyGlobalLimit = -1

    /**
     * Every parameter has a default, so Kotlin also generates a no-arg constructor.
     */
    data class BullhornSubsystemPointers(val oldestPointer: String = "", val latestPointer: String = "")

    /**
     * The default map is created anew per instance, never shared.
     */
    data class InterstitialCategoryLastPostedTime(val lastPostedMap: HashMap<String, Long> = HashMap())

    /**
     * Same per-instance default as above.
     */
    data class InterstitialDailyRateLimitedPostedList(val postedSessionCountMap: HashMap<String, Int> = HashMap())
}
