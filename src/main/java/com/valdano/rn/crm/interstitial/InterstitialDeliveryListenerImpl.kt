/*
 * Implements InterstitialDeliveryListener with an empty body, adding nothing of its own.
 */
package com.valdano.rn.crm.interstitial

import com.valdano.crm.contract.InterstitialDeliveryListener

class InterstitialDeliveryListenerImpl: InterstitialDeliveryListener {



}
