package com.valdano.pv.core.webSDK.contract

import androidx.activity.result.contract.ActivityResultContracts

/**
 * The document picker that the PV screens launch with the accepted MIME types: the system's open-document
 * screen, answering the chosen document's uri, or null when nothing was chosen.
 */
open class PVOpenDocument : ActivityResultContracts.OpenDocument()
