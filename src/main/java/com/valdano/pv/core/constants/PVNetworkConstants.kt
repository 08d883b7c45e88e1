/*
 * Chooses the host name, base URL and certificate pins from PVNetworkConfiguration.environment,
 * where 1 selects production and any other value selects testing. It also holds the keystore fetch
 * path template.
 */
package com.valdano.pv.core.constants

import com.valdano.pv.core.PVNetworkConfiguration

class PVNetworkConstants {

    class Domain {
        companion object {
            // Environment 1 is production
            val PV_HOST_NAME =
                if (PVNetworkConfiguration.environment == 1) "api.payments.example" else "api-testing.payments.example"

            /**
             * Companion values are computed once, on first access, so the environment must be set
             * before then; changing it afterwards does not change these values.
             */
            val PV_BASE_URL = "https://$PV_HOST_NAME"

            // SHA-256 public key pins for the selected environment
            val SSL_CERTS = if (PVNetworkConfiguration.environment == 1) {
                arrayOf(
                        "sha256/9Bwm9kIBsrAcvjMPTDjBzKtSD8OnnsGZPwlTJDMKteA",
                        "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=",
                        "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA="
                )
            } else {
                arrayOf(
                        "sha256/YexEPFRhaF9mBW5rHT+otqxUFW0xpB0SVVFTL4Isk2A=",
                        "sha256/qJrHMR4+8jibiYUABD4NxOaFNFGDltYvjifQaIlexCU=",
                        "sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=",
                        "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=",
                        "sha256/9Bwm9kIBsrAcvjMPTDjBzKtSD8OnnsGZPwlTJDMKteA="
                )
            }
        }
    }

    companion object {
        /**
         * The {clientId} placeholder must be filled in by the caller.
         */
        val KEYSTORE_FETCH = "apis/keystore/v2/keys/client/{clientId}/latest"
    }
}
