/*
 * Lists the organisations that discovery knows about, each tagged with a name string used for
 * lookup.
 */
package com.valdano.cache.org.discovery

enum class Org(private val orgName: String) {
    PHONEPE("PHONEPE"),
    PINCODE("PINCODE"),
    INDUS_OS("INDUS_OS"),
    PPWB("PPWB"),
    AA("AA"),
    PV("PV"),
    LOGIN("LOGIN"),
    AUTH("AUTH"),
    ACCOUNTS("ACCOUNTS"),
    UNKNOWN("UNKNOWN");

    fun getOrgs() = values()

    /**
     * An exact, case-sensitive match on orgName; "UNKNOWN" also returns true.
     */
    fun isSupportedOrg(orgName: String): Boolean {
        return values().find { it.orgName == orgName } != null
    }

}
