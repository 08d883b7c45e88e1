package com.valdano.pv.core.helper.otp.autoread

/**
 * Written from its caller (OTPHurdleBottomSheet): receives an OTP read from an SMS, or an analytics
 * event when reading fails.
 */
interface OtpCallback {
    fun onOtpReceived(otp: String)
    fun onError(event: String, hashMap: HashMap<String, Any>)
}
