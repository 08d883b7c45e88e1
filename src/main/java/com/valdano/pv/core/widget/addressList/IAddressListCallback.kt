/*
 * Callback through which address list rows report the adapter position that was tapped.
 */
package com.valdano.pv.core.widget.addressList

interface IAddressListCallback {
    fun onItemSelected(index:Int)
}
