package com.valdano.base.section.model.actions

/**
 * How the OTP hurdle reads the SMS by itself: not at all, through the SMS Retriever API or through
 * a broadcast receiver.
 */
enum class OTPAutoReadType {
    NONE, SMS_RETRIEVER, SMS_RECEIVER
}
