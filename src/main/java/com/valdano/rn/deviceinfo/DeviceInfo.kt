package com.valdano.rn.deviceinfo

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The device's build values that JS and the SDKs' contracts report.
 */
object DeviceInfo {

    fun getBrand(): String = Build.BRAND

    fun getDevice(): String = Build.DEVICE

    fun getModel(): String = Build.MODEL

    fun getProduct(): String = Build.PRODUCT

    fun getBoard(): String = Build.BOARD

    fun getBootloader(): String = Build.BOOTLOADER

    fun getManufacturer(): String = Build.MANUFACTURER

    fun getDisplay(): String = Build.DISPLAY

    fun getHardware(): String = Build.HARDWARE

    /**
     * The API level, as text (e.g. "34").
     */
    fun getAndroidVersionCode(): String = Build.VERSION.SDK_INT.toString()

    /**
     * The user-visible release (e.g. "14").
     */
    fun getAndroidVersionRelease(): String = Build.VERSION.RELEASE

    fun getSystemLocale(): String = Locale.getDefault().toString()

    fun getSystemName(): String = "Android"

    /**
     * The name of the mobile network the device is registered on; empty without one.
     */
    fun getCarrier(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName
}
