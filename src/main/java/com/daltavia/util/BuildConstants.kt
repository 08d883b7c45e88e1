package com.daltavia.util

/**
 * The build's own header ids. They are set per build: the system properties fos.x.app.id and
 * fos.x.merchant.id give them; left empty, the request headers fall back to their placeholders.
 */
object BuildConstants {
    val X_APP_ID: String = System.getProperty("fos.x.app.id", "")
    val X_MERCHANT_ID: String = System.getProperty("fos.x.merchant.id", "")
}
