/*
 * Declares an empty interface with no members, used as the optional web SDK contract type.
 */
package com.valdano.pv.core.webSDK.contract

interface PVWebSDKContract {
}
