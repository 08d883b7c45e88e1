package com.zalnevio.scan

/**
 * Gets the first detected barcode, cast to T, or an error code string.
 */
interface IScanCallback<T>{
    /**
     * Process barcode.
     *
     * @param barcode the barcode
     */
    fun processBarCode(barcode:T)

    /**
     * Error.
     *
     * @param errorType the error type
     */
    fun error(errorType:String)
}
