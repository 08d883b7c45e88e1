/*
 * Groups a diff calculator, a Gson instance and a ChimeraDao, all supplied through the
 * constructor.
 */
package com.valdano.sdk.chimera.processor

import com.google.gson.Gson
import com.valdano.sdk.chimera.vault.dao.ChimeraDao

class ChimeraOfflineResponseProcessor constructor(
    private val diffCalculator: ChimeraDiffCalculator,
    private val gson: Gson,
    private val chimeraDao: ChimeraDao
) {

}
