/*
 * Configures an OTP verification step: its texts, verify and resend URLs, code length, regexes,
 * auto-read settings and resend timer. Any key the JSON omits keeps the initializer value shown
 * here.
 */
package com.valdano.base.section.model.actions

import com.google.gson.annotations.SerializedName

class OTPHurdleActionV2 : BaseSectionAction() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("resendOtpText")
    var resendOtpText: String? = null

    @SerializedName("timerText")
    var timerText: String? = null

    @SerializedName("verifyButtonText")
    var verifyButtonText: String? = null

    @SerializedName("verifyUrl")
    var verifyUrl: String? = null

    @SerializedName("resendOtpUrl")
    var resendOtpUrl: String? = null

    @SerializedName("autoVerify")
    var autoVerify: Boolean = false

    @SerializedName("verifyFailureText")
    var verifyFailureText: String? = null

    @SerializedName("cancelable")
    var cancelable = true

    /**
     * The default of five matches both default patterns. DEFAULT_REGEX accepts exactly five
     * digits, and DEFAULT_AUTO_READ_REGEX finds five digits anywhere in a text. If the length
     * changes, change the regexes too.
     */
    @SerializedName("otpCodeLength")
    var otpCodeLength: Int = DEFAULT_LENGTH

    @SerializedName("otpRegex")
    var otpRegex = DEFAULT_REGEX

    @SerializedName("autoReadRegex")
    var autoReadRegex = DEFAULT_AUTO_READ_REGEX

    /**
     * The value is held as a String, and its default is the name of OTPAutoReadType.NONE.
     */
    @SerializedName("autoReadType")
    var autoReadType = OTPAutoReadType.NONE.name

    /**
     * 30000 ms equals 30 seconds.
     */
    @SerializedName("timerInMs")
    var timerInMs: Long = 30000L

    @SerializedName("keyboardAllowedWhileTimer")
    var keyboardAllowedWhileTimer: Boolean = true
    companion object {
        /**
         * OTP_INIT through OTP_MANUAL are the distinct Int values 1 to 5.
         */
        const val OTP_INIT = 1
        const val OTP_AUTO_READ_ERROR = 2
        const val OTP_READING = 3
        const val OTP_READ = 4
        const val OTP_MANUAL = 5
        const val DEFAULT_MAX_POLL_TIME = 10000L
        const val DEFAULT_MAX_ATTEMPTS = 5
        const val DEFAULT_LENGTH = 5
        /**
         * The \$ escapes Kotlin string templating, so the pattern ends in a literal end anchor.
         */
        const val DEFAULT_REGEX = "^[0-9]{5}\$"
        const val DEFAULT_AUTO_READ_REGEX = "[0-9]{5}"
    }
}
