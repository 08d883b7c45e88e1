package com.valdano.pv.core.helper.otp.autoread

/**
 * Written from its caller (OTPHurdleBottomSheetVM): an OTP auto-read that is started when the sheet
 * opens and stopped when it closes.
 */
interface OtpListener {
    fun start()
    fun stop()
}
