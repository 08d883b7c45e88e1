package com.valdano.ssl

/**
 * Which address family OkhttpClientBuilder's DNS tries first. The value is what the network
 * config stores under "ipv_mode".
 */
enum class IPvMode(val value: String) {
    /** Addresses in the order the system resolver gives them. */
    SYSTEM("SYSTEM"),

    /** IPv4 addresses before IPv6 ones. */
    IPV4("IPV4"),

    /** IPv6 addresses before IPv4 ones. */
    IPV6("IPV6");

    companion object {
        /**
         * An unknown or missing value gives SYSTEM.
         */
        fun from(value: String?): IPvMode = values().firstOrNull { it.value == value } ?: SYSTEM
    }
}
