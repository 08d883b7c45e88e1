package com.valdano.hurdle.model.otp

/**
 * Enum containing supported channels which provide OTPs
 */
enum class OtpChannel {
    /**
     * These values fill the channels list of the multi-OTP request body.
     */
    SMS,
    EMAIL,
}
