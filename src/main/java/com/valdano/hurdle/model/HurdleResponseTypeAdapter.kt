/*
 * Converts hurdle responses to and from JSON with Gson by picking a concrete BaseHurdleResponse
 * subclass from a string hurdle type. Serializing reads the object's hurdleType property, and
 * deserializing reads the JSON "hurdleType" field, but both use the same type names. The three OTP
 * names share OtpHurdleResponse. Each branch hands the work back to the Gson context with the
 * chosen class, so that class's own fields shape the result.
 */
package com.valdano.hurdle.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * @suppress
 */
/**
 * TypeAdapter class to deserialize and serialize list of differing user_difficulty hurdles.
 */
internal class HurdleResponseTypeAdapter :
    JsonSerializer<BaseHurdleResponse>,
    JsonDeserializer<BaseHurdleResponse> {

    companion object {}

    override fun serialize(
        src: BaseHurdleResponse?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // A null src makes the subject null, which matches no name and reaches the else branch.
        return when (src?.hurdleType) {
            "NAVIGATE" -> {
                context.serialize(src, NavigateHurdleResponse::class.java)
            }
            "ACKNOWLEDGMENT" -> {
                context.serialize(src, AcknowledgementHurdleResponse::class.java)
            }
            "OTP_V5", "OTP", "OTP_V2" -> {
                context.serialize(src, OtpHurdleResponse::class.java)
            }
            "SMS" -> {
                context.serialize(src, SmsHurdleResponse::class.java)
            }
            "SSO" -> {
                context.serialize(src, SSOHurdleResponse::class.java)
            }
            "MPIN" -> {
                context.serialize(src, MpinHurdleResponse::class.java)
            }
            "SESSION_VALIDATOR" -> {
                context.serialize(src, SessionHurdleResponse::class.java)
            }
            "CONSENT" -> {
                context.serialize(src, ConsentHurdleResponse::class.java)
            }
            else -> {
                context.serialize(src, UnDefinedHurdleResponse::class.java)
            }
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BaseHurdleResponse? {
        // Gson's asJsonObject throws if the element is not a JSON object, such as an array or a
        // primitive.
        val jsonObject = json.asJsonObject
        // Without a "hurdleType" field no subclass can be chosen, so the method returns null.
        val hurdleType = if (jsonObject.get("hurdleType") != null) {
            jsonObject.get("hurdleType").asString
        } else return null

        // For example {"hurdleType":"OTP_V2"} matches the OTP branch and becomes an
        // OtpHurdleResponse, while "otp" matches nothing because names are compared exactly.
        return when (hurdleType) {
            "NAVIGATE" -> {
                context.deserialize(json, NavigateHurdleResponse::class.java)
            }
            "ACKNOWLEDGMENT" -> {
                context.deserialize(json, AcknowledgementHurdleResponse::class.java)
            }
            "OTP_V5", "OTP", "OTP_V2" -> {
                context.deserialize(json, OtpHurdleResponse::class.java)
            }
            "SMS" -> {
                context.deserialize(json, SmsHurdleResponse::class.java)
            }
            "SSO" -> {
                context.deserialize(json, SSOHurdleResponse::class.java)
            }
            "MPIN" -> {
                context.deserialize(json, MpinHurdleResponse::class.java)
            }
            "SESSION_VALIDATOR" -> {
                context.deserialize(json, SessionHurdleResponse::class.java)
            }
            "CONSENT" -> {
                context.deserialize(json, ConsentHurdleResponse::class.java)
            }
            else -> {
                // An unknown type yields an empty UnDefinedHurdleResponse built without reading
                // json, so the other fields in the input are dropped.
                UnDefinedHurdleResponse()
            }
        }
    }
}
