/*
 * Builds a JSON attribute about the app that handles an intent whose action and data URI come from
 * decoded strings. getValue resolves the default activity and every matching activity through the
 * PackageManager, logs the default package and passes a JsonObject holding both package entries to
 * addSignatureInfo. addSignatureInfo reads that package's signing certificates, from signingInfo
 * on SDK 28 and later or from signatures before, then digests each one, Base64-encodes it and adds
 * the lists and signer flags to the same object. JSON keys, log tags, the fallback name and the
 * digest algorithm name all come from decodePairs or decodeBlocks, which run ciphers over stored
 * data and resolve some steps by reflection through MethodRegistry. The companion's counters and
 * keys are shared by all instances and change on each call.
 */
package com.valdano.guardian.device.sms

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.graphics.Color
import android.media.AudioTrack
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.DeviceGuardLogger
import com.valdano.guardian.device.contact.ContactUtils
import com.valdano.guardian.BlockState
import com.valdano.guardian.CharCursor2
import com.valdano.guardian.MethodRegistry
import java.lang.reflect.Method
import java.security.MessageDigest
import java.util.ArrayList
import kotlin.text.Charsets

/**
 * The key passed to Attribute is computed by attributeKeyName each time an instance is
 * constructed.
 */
class SmsAppSignatureAttribute : Attribute(attributeKeyName()) {
    /**
     * Returns whatever addSignatureInfo returns, or JsonNull.INSTANCE when any exception escapes
     * the steps below, including one raised by the counter checks or inside resolvePackageNames.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        try {
            val action = IntentActionHolder().toString()
            val scheme = IntentSchemeHolder().toString()
            // The data URI is the holder's scheme string followed by a decoded suffix;
            // Color.red(0) is 0, so the length argument is 1.
            val data = scheme + decodePairs("", Color.red(0) + 1).intern()
            val i = Intent(action, Uri.parse(data))
            // MATCH_DEFAULT_ONLY restricts the match to activities in the default category; the
            // result is null when nothing matches, and may be the platform's resolver entry when
            // several match and none is set as default.
            val resolveInfo: ResolveInfo? =
                visitor.appContext.packageManager.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY)
            if (resolveInfo != null) {
                // On a first call flowCounterA is 0, so step is 121, which is odd, and execution
                // continues with flowCounterB holding 121.
                val step = flowCounterA + 121
                flowCounterB = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
            }
            val activityInfo: PackageItemInfo? = resolveInfo?.activityInfo
            // A missing activity or activityInfo falls back to a decoded fixed name, so later
            // lookups always receive a non-null string; getMaxKeyCode shifted right by 16 is 0, so
            // two chars are kept. If no installed package has that name, getPackageInfo throws and
            // addSignatureInfo returns an empty object.
            val parentPackageName = activityInfo?.packageName
                ?: decodeBlocks(
                    intArrayOf(1567163239, 1981987356),
                    (KeyEvent.getMaxKeyCode() shr 16) + 2
                ).intern()
            // Lists the package of every matching activity, the default one included, as a single
            // string.
            val packageNames: String = resolvePackageNames(visitor, i)
            // Only the default package is logged; the full list goes into the JSON alone.
            visitor.deviceGuardLogger.logMsg(
                decodeBlocks(intArrayOf(), (ViewConfiguration.getWindowTouchSlop() shr 8) + 13).intern(),
                parentPackageName
            )

            // addSignatureInfo adds further keys to this same object and hands it back on success.
            val jsonObject = JsonObject()
            jsonObject.add(
                decodeBlocks(
                    intArrayOf(676271388, 2041559951),
                    2 - TextUtils.indexOf("", '0', 0, 0)
                ).intern(),
                JsonPrimitive(parentPackageName)
            )
            jsonObject.add(
                decodePairs("", 3 - (ViewConfiguration.getScrollBarSize() shr 8)).intern(),
                JsonPrimitive(packageNames)
            )
            // On failure addSignatureInfo returns a new empty JsonObject, so the two package
            // entries added above are then missing from the result.
            val result = addSignatureInfo(parentPackageName, visitor, jsonObject)
            flowCounterA = (flowCounterB + 17) % 128
            return result
        } catch (e: Exception) {
            return JsonNull.INSTANCE
        }
    }

    /**
     * Flags 0 applies no default-category filter, so every activity matching the intent is listed
     * in PackageManager order. List.toString joins the names as "[a, b]", and no matches give
     * "[]". Exceptions propagate to getValue, which turns them into JsonNull.
     */
    fun resolvePackageNames(visitor: AttributeVisitor, i: Intent): String {
        return visitor.appContext.packageManager.queryIntentActivities(i, 0).map { resolveInfo ->
            val step = flowCounterA + 69
            flowCounterB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            if (resolveInfo != null) {
                val next = flowCounterB + 31
                flowCounterA = next % 128
                if (next % 2 != 0) {
                    throw NullPointerException()
                }
            }
            // Uses the same fallback as getValue; getTapTimeout shifted right by 16 is 0, so the
            // length is again 2.
            resolveInfo?.activityInfo?.packageName
                ?: decodeBlocks(
                    intArrayOf(1567163239, 1981987356),
                    (ViewConfiguration.getTapTimeout() shr 16) + 2
                ).intern()
        }.toString()
    }

    /**
     * Adds signature data for parentPackageName to jsonObject and returns it; the keys written
     * depend on the SDK level, and any exception is logged and answered with a new empty object
     * instead of jsonObject.
     */
    fun addSignatureInfo(
        parentPackageName: String,
        visitor: AttributeVisitor,
        jsonObject: JsonObject
    ): JsonObject {
        try {
            // GET_SIGNING_CERTIFICATES fills signingInfo, which exists from SDK 28; older releases
            // only fill the signatures array requested by GET_SIGNATURES.
            val pInfo: PackageInfo = if (Build.VERSION.SDK_INT >= 28) {
                flowCounterA = (flowCounterB + 59) % 128
                visitor.appContext.packageManager.getPackageInfo(
                    parentPackageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                val legacyInfo = visitor.appContext.packageManager.getPackageInfo(
                    parentPackageName,
                    PackageManager.GET_SIGNATURES
                )
                flowCounterB = (flowCounterA + 35) % 128
                legacyInfo
            }
            // This check mirrors the one above, so each branch reads exactly the field that its
            // flag filled.
            if (Build.VERSION.SDK_INT < 28) {
                val legacySignatures = ArrayList<String>()
                // signatures!! throws if the package reports none, which ends in the catch block
                // and an empty result.
                for (signature: Signature in pInfo.signatures!!) {
                    flowCounterA = (flowCounterB + 75) % 128
                    // A fresh digest instance is created per certificate, so no state carries over
                    // between hashes.
                    val md: MessageDigest = MessageDigest.getInstance(
                        decodeBlocks(intArrayOf(), View.MeasureSpec.getSize(0) + 7).intern()
                    )
                    md.update(signature.toByteArray())
                    // NO_WRAP yields the Base64 text on one line with no trailing newline, so
                    // entries compare as plain strings.
                    val signatureStr = Base64.encodeToString(md.digest(), Base64.NO_WRAP)
                    val minVolume = AudioTrack.getMinVolume()
                    // getMinVolume returns 0.0, so the sign term is 0 and the tag length argument
                    // is 19.
                    visitor.deviceGuardLogger.logMsg(
                        decodePairs(
                            "",
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 19
                        ).intern(),
                        signatureStr
                    )
                    legacySignatures.add(signatureStr)
                }
                // A child packed position has the top bit of the long set, so the value is
                // negative and the key length argument is -1 + 7 = 6.
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                jsonObject.add(
                    decodePairs(
                        "",
                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 7
                    ).intern(),
                    ContactUtils.toJsonArray(legacySignatures)
                )
                // The pre-28 path stops here, with no signer flags and no certificate history.
                return jsonObject
            }
            flowCounterA = (flowCounterB + 107) % 128
            // complexToFloat(0) is 0.0, so the key length argument for the multiple-signers flag
            // is 4.
            val complexValue = TypedValue.complexToFloat(0)
            jsonObject.addProperty(
                decodePairs(
                    "",
                    (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 4
                ).intern(),
                pInfo.signingInfo!!.hasMultipleSigners()
            )
            jsonObject.addProperty(
                decodeBlocks(
                    intArrayOf(158207471, -2125468461),
                    TextUtils.indexOf("", "") + 4
                ).intern(),
                pInfo.signingInfo!!.hasPastSigningCertificates()
            )
            // apkContentsSigners holds the certificates that sign the current APK contents; with
            // multiple signers every one of them is listed.
            val signatures = pInfo.signingInfo!!.apkContentsSigners!!
            val signatureSet: MutableList<String> = mutableListOf()
            for (signature: Signature in signatures) {
                flowCounterA = (flowCounterB + 93) % 128
                val md: MessageDigest = MessageDigest.getInstance(
                    decodeBlocks(intArrayOf(), (ViewConfiguration.getLongPressTimeout() shr 16) + 7).intern()
                )
                md.update(signature.toByteArray())
                val signatureStr = Base64.encodeToString(md.digest(), Base64.NO_WRAP)
                val logComplexValue = TypedValue.complexToFloat(0)
                visitor.deviceGuardLogger.logMsg(
                    decodePairs(
                        "",
                        (if (logComplexValue > 0.0f) 1 else if (logComplexValue == 0.0f) 0 else -1) + 19
                    ).intern(),
                    signatureStr
                )
                signatureSet.add(signatureStr)
            }
            // TextUtils.indexOf finds no '0' in an empty range and returns -1, so the length
            // argument is 6, the same as in the pre-28 path.
            jsonObject.add(
                decodePairs("", TextUtils.indexOf("", '0', 0, 0) + 7).intern(),
                ContactUtils.toJsonArray(signatureSet)
            )
            val historySignatures = ArrayList<String>()
            // signingCertificateHistory is null when the package has multiple signers, so the !!
            // then throws and the catch block returns an empty object instead of the filled one.
            for (signature: Signature in pInfo.signingInfo!!.signingCertificateHistory!!) {
                val md: MessageDigest = MessageDigest.getInstance(
                    decodeBlocks(intArrayOf(), View.getDefaultSize(0, 0) + 7).intern()
                )
                md.update(signature.toByteArray())
                val signatureStr = Base64.encodeToString(md.digest(), Base64.NO_WRAP)
                // convertQuartSecToDecDegrees(0) is 0.0, so the log tag length is 19, as in the
                // other two loops.
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                visitor.deviceGuardLogger.logMsg(
                    decodePairs(
                        "",
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 19
                    ).intern(),
                    signatureStr
                )
                historySignatures.add(signatureStr)
            }
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            jsonObject.add(
                decodeBlocks(
                    intArrayOf(),
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 7
                ).intern(),
                ContactUtils.toJsonArray(historySignatures)
            )
            return jsonObject
        } catch (e: Exception) {
            // Missing packages, null arrays and digest errors all land here;
            // Gravity.getAbsoluteGravity(0, 0) is 0, so the tag length is 19 again.
            val deviceGuardLogger: DeviceGuardLogger = visitor.deviceGuardLogger
            deviceGuardLogger.logThrowable(
                decodePairs("", Gravity.getAbsoluteGravity(0, 0) + 19).intern(),
                e
            )
        }
        // A new object is returned rather than jsonObject, so entries added before the failure are
        // not passed back.
        return JsonObject()
    }

    /**
     * Supplies the intent action through toString; every call sets tag and runs a parity check on
     * the shared seed.
     */
    class IntentActionHolder {
        @JvmField
        var tag: Int = 0

        override fun toString(): String {
            tag = -990452565
            val bytes = byteArrayOf()
            val s = String(bytes, Charsets.UTF_8)
            val current = seed
            // The xor-and-carry sum equals doubled + negated, and 2·(c or m) − (c xor m) = c + m,
            // so sum is seed + 0x4d; seed 1 gives 78, which is even, so the string is returned and
            // checksum becomes 78.
            val doubled = (current or 0x4d) shl 1
            val negated = -((current.inv() and 0x4d) or (current and 0x4d.inv()))
            val sum = (doubled xor negated) + ((negated and doubled) shl 1)
            checksum = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
            return s
        }

        companion object {
            /**
             * seed is never reassigned inside this class, so every call computes the same sum.
             */
            private var seed = 1
            private var checksum = 0
        }
    }

    /**
     * Supplies the URI scheme through toString, with the same kind of parity check as
     * IntentActionHolder.
     */
    class IntentSchemeHolder {
        @JvmField
        var tag: Int = 0

        override fun toString(): String {
            tag = 487534061
            val bytes = byteArrayOf()
            val s = String(bytes, Charsets.UTF_8)
            val current = seed
            // (c xor 0x33) minus the inverse of 2·(c and 0x33), minus 1, reduces to c + 0x33; seed
            // 1 gives 52, even, so no exception is raised and checksum becomes 52.
            val sum = ((current and 0x33.inv()) or (current.inv() and 0x33)) -
                ((current and 0x33) shl 1).inv() - 1
            checksum = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
            return s
        }

        companion object {
            private var seed = 1
            private var checksum = 0
        }
    }

    /**
     * Key material and counters read by decodePairs and decodeBlocks; because they live in the
     * companion, every instance and both decoders share them.
     */
    companion object {
        /**
         * Read by decodeName only when it builds names longer than one char.
         */
        private var nameBytes: ByteArray? = byteArrayOf()
        private const val NAME_SEED = 37

        // Opaque counters that steer the control flow.
        private var decoderCounterA = 0
        private var decoderCounterB = 1
        private var flowCounterA = 0
        private var flowCounterB = 1

        /**
         * Source of the round keys in decodeBlocks; indexes 16 and 17 are read after the rounds,
         * so at least 18 entries are needed, and a null value makes decodeBlocks throw at keys!!.
         */
        private var blockKey: IntArray? = intArrayOf()
        /**
         * pairKey2 and pairKey0 go into the shifted mix in decodePairs, while pairKey3 and
         * pairKey1 are passed to the reflective round step.
         */
        private var pairKey0 = '\u3f59'
        private var pairKey1 = '\ud238'
        private var pairKey2 = '\u7064'
        private var pairKey3 = '\u9b3c'

        // Bit pattern 0x814060aa3ba22ec0 as a signed long.
        private const val PAIR_KEY_MASK = -0x7ebf9f55c45dd140L

        /**
         * getMinimumFlingVelocity shifted right by 16 is 0, so three chars of the decoded block
         * form the attribute name.
         */
        private fun attributeKeyName(): String {
            return decodeBlocks(
                intArrayOf(-975049601, 1922819679),
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 3
            ).intern()
        }

        // Decodes a string stored as pairs of chars; the round function is looked up by reflection.
        private fun decodePairs(encoded: String, length: Int): String {
            // encoded must have even length, because each step reads the char at position + 1, and
            // length must not exceed that size, or String(output, 0, length) throws.
            decoderCounterB = (decoderCounterA + 21) % 128
            val chars = encoded.toCharArray()
            decoderCounterB = (decoderCounterA + 123) % 128
            // Nothing here advances the cursor except the reflective call at the end of each pair,
            // so the loop's progress depends on that call.
            val cursor = CharCursor2()
            val output = CharArray(chars.size)
            cursor.position = 0
            val pair = CharArray(2)
            while (cursor.position < chars.size) {
                val position = cursor.position
                pair[0] = chars[position]
                pair[1] = chars[position + 1]
                // sum starts at 58224 and drops by 40503 per round, so after 16 rounds it is 58224
                // − 648048 = −589824.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val second = pair[1]
                    val first = pair[0]
                    // toInt().toChar() keeps only the low 16 bits of pairKey2 xor PAIR_KEY_MASK,
                    // so the mask's higher bits have no effect; that key is added to first shifted
                    // left by 4, and the result is xored with first + sum.
                    val mixed = (first.code + sum) xor
                        ((first.code shl 4) + (pairKey2.code.toLong() xor PAIR_KEY_MASK).toInt().toChar().code)
                    val shifted = first.code ushr 5
                    val updatedSecond = try {
                        // The second char is updated by a four-int method looked up by id; when
                        // MethodRegistry.cached returns null, resolve is asked for it with a
                        // one-char name from decodeName. Shifted platform values here are 0, so
                        // tag is 3280 and count is 30.
                        var method: Any? = MethodRegistry.cached(-457957684)
                        if (method == null) {
                            val tag = (3280 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            val offset = 1382 - TextUtils.indexOf("", "")
                            val count = View.combineMeasuredStates(0, 0) + 30
                            method = MethodRegistry.resolve(
                                tag, offset, count, 2037055781, false, decodeName(0, 0, 0x37),
                                *arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, second.code, mixed, shifted, pairKey3.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps errors from the called method in
                        // InvocationTargetException; rethrowing the cause passes the original
                        // exception to the caller.
                        throw e.cause ?: e
                    }
                    // The updated second char is stored before the first char's update reads it,
                    // so the two halves of each round run in sequence.
                    pair[1] = updatedSecond
                    val current = pair[0]
                    val mixedSecond = (updatedSecond.code + sum) xor
                        ((updatedSecond.code shl 4) + (pairKey0.code.toLong() xor PAIR_KEY_MASK).toInt().toChar().code)
                    val shiftedSecond = updatedSecond.code ushr 5
                    val updatedFirst = try {
                        // Same method id as the step above, so one resolved method serves both
                        // halves of the round.
                        var method: Any? = MethodRegistry.cached(-457957684)
                        if (method == null) {
                            val tag = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 3280).toChar()
                            val offset = (android.os.Process.myPid() shr 22) + 1382
                            val count = 30 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            method = MethodRegistry.resolve(
                                tag, offset, count, 2037055781, false, decodeName(0, 0, 0x37),
                                *arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, current.code, mixedSecond, shiftedSecond, pairKey1.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = updatedFirst
                    sum -= 40503
                    round++
                }
                val outputPosition = cursor.position
                // The pair goes back to the position it was read from, so output keeps the input's
                // layout.
                output[outputPosition] = pair[0]
                output[outputPosition + 1] = pair[1]
                try {
                    // A second reflective method, given the cursor as both arguments, runs once
                    // after each pair.
                    var method: Any? = MethodRegistry.cached(-6779033)
                    if (method == null) {
                        val tag = KeyEvent.keyCodeFromString("").toChar()
                        val offset = Color.blue(0) + 759
                        val count = android.os.Process.getGidForName("") + 48
                        method = MethodRegistry.resolve(
                            tag, offset, count, 1648857230, false, decodeName(0, 0, 0x34),
                            *arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output, 0, length)
        }

        // Decodes a string stored as 32-bit blocks with a 16-round cipher; helpers are looked up by reflection.
        private fun decodeBlocks(encoded: IntArray, length: Int): String {
            // Output holds two chars per input int, and length selects how many are returned, so
            // it must not exceed twice the array size.
            val state = BlockState()
            val block = CharArray(4)
            val output = CharArray(encoded.size * 2)
            // First pass: each blockKey entry goes through the reflective transform with id
            // 1686541615, but only the size of the transformed array is used below, as keyLength.
            var keys = blockKey
            if (keys != null) {
                val keyCount = keys.size
                val transformed = IntArray(keyCount)
                decoderCounterB = (decoderCounterA + 5) % 128
                var index = 0
                while (index < keyCount) {
                    val key = keys[index]
                    transformed[index] = try {
                        var method: Any? = MethodRegistry.cached(1686541615)
                        if (method == null) {
                            val tag = ((android.os.Process.myTid() shr 22) + 12081).toChar()
                            val offset = TextUtils.lastIndexOf("", '0', 0) + 880
                            val count = KeyEvent.keyCodeFromString("") + 37
                            method = MethodRegistry.resolve(
                                tag, offset, count, -111572282, false, decodeName(0, 0, 0x39),
                                *arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    index++
                    decoderCounterA = (decoderCounterB + 9) % 128
                }
                keys = transformed
            }
            val keyLength = keys!!.size
            val roundKeys = IntArray(keyLength)
            // Second pass: blockKey is transformed again by the same method id, and this result,
            // not the first pass, is copied into roundKeys.
            var keySource = blockKey
            if (keySource != null) {
                decoderCounterB = (decoderCounterA + 31) % 128
                val keyCount = keySource.size
                val reloaded = IntArray(keyCount)
                var index = 0
                while (index < keyCount) {
                    // Both branches resolve the same method id in different ways and store the
                    // transformed key at index.
                    val branch = decoderCounterA + 9
                    decoderCounterB = branch % 128
                    if (branch % 2 == 0) {
                        val key = keySource[index]
                        reloaded[index] = try {
                            var method: Any? = MethodRegistry.cached(1686541615)
                            if (method == null) {
                                val tag = (12081 - ExpandableListView.getPackedPositionType(0L)).toChar()
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val offset = 880 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                                val count = TextUtils.indexOf("", "", 0) + 37
                                method = MethodRegistry.resolve(
                                    tag, offset, count, -111572282, false, decodeName(0, 0, 0x39),
                                    *arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, key) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        index = index shr 1
                    } else {
                        val key = keySource[index]
                        reloaded[index] = try {
                            var method: Any? = MethodRegistry.cached(1686541615)
                            if (method == null) {
                                val tag = (12081 - TextUtils.getCapsMode("", 0, 0)).toChar()
                                val offset = 879 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                                val count = 37 - View.MeasureSpec.getMode(0)
                                method = MethodRegistry.resolve(
                                    tag, offset, count, -111572282, false, decodeName(0, 0, 0x39),
                                    *arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, key) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        index++
                    }
                }
                keySource = reloaded
            }
            System.arraycopy(keySource, 0, roundKeys, 0, keyLength)
            state.position = 0
            decoderCounterA = (decoderCounterB + 111) % 128
            while (state.position < encoded.size) {
                decoderCounterA = (decoderCounterB + 47) % 128
                val position = state.position
                val firstWord = encoded[position]
                // Each int splits into two 16-bit chars, and rebuilding left from them yields the
                // same int; for example -1 gives chars 0xFFFF and 0xFFFF, and (0xFFFF shl 16) +
                // 0xFFFF is -1.
                block[0] = (firstWord shr 16).toChar()
                block[1] = firstWord.toChar()
                block[2] = (encoded[position + 1] shr 16).toChar()
                block[3] = encoded[position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // mixKeys runs on roundKeys both before and after each block.
                BlockState.mixKeys(roundKeys)
                var round = 0
                // Each round xors left with the round key, passes it to roundFunction, and hands
                // that value with the state to a reflective step whose result becomes the new
                // right while the old right moves to left.
                while (round < 16) {
                    val branch = decoderCounterA + 5
                    decoderCounterB = branch % 128
                    if (branch % 2 == 0) {
                        state.left = state.left xor roundKeys[round]
                        val value = BlockState.roundFunction(state.left)
                        val next = try {
                            var method: Any? = MethodRegistry.cached(648261439)
                            if (method == null) {
                                val tag = (-1 - TextUtils.indexOf("", '0')).toChar()
                                val offset = 2163 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                                val count = View.MeasureSpec.getSize(0) + 28
                                method = MethodRegistry.resolve(
                                    tag, offset, count, -1149456170, false, decodeName(0, 0, 2),
                                    *arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, state, value, state, state) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        state.left = state.right
                        state.right = next
                        round += 13
                        continue
                    }
                    state.left = state.left xor roundKeys[round]
                    val value = BlockState.roundFunction(state.left)
                    val next = try {
                        var method: Any? = MethodRegistry.cached(648261439)
                        if (method == null) {
                            val tag = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            val offset = 2163 - TextUtils.getCapsMode("", 0, 0)
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val count = 29 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                            method = MethodRegistry.resolve(
                                tag, offset, count, -1149456170, false, decodeName(0, 0, 2),
                                *arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, value, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                    round++
                }
                val left = state.left
                val right = state.right
                // After the rounds the halves swap and take the last two keys, roundKeys[16] on
                // the old left and roundKeys[17] on the old right, which is why at least 18 keys
                // are required.
                val newRight = left xor roundKeys[16]
                state.right = newRight
                val newLeft = right xor roundKeys[17]
                state.left = newLeft
                // ushr keeps the high half unsigned before the toChar conversion.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                BlockState.mixKeys(roundKeys)
                val outputIndex = state.position
                // A block at int position p fills output chars 2p to 2p + 3, so position 2 writes
                // indexes 4 to 7.
                output[outputIndex * 2] = block[0]
                output[outputIndex * 2 + 1] = block[1]
                output[outputIndex * 2 + 2] = block[2]
                output[outputIndex * 2 + 3] = block[3]
                try {
                    // Runs after each block with the state twice; nothing else here changes
                    // state.position, so the loop's progress through encoded depends on this call.
                    var method: Any? = MethodRegistry.cached(-781614388)
                    if (method == null) {
                        val tag = (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        val offset = 493 - Color.blue(0)
                        val count = 37 - Color.alpha(0)
                        method = MethodRegistry.resolve(
                            tag, offset, count, 1287036197, false, decodeName(0, 0, 0),
                            *arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output, 0, length)
        }

        // Builds a method name for the reflective lookups from the name byte table.
        private fun decodeName(seed: Short, half: Byte, offset: Int): String {
            // With seed 0 the index starts at 4 and the first value is offset + 65.
            var index = seed * 2 + 4
            val source = nameBytes
            var value = offset + 65
            val doubled = half * 2
            // The result has 1 − 2·half bytes, so half −1 gives three; every byte after the first
            // is the previous value minus the next nameBytes entry.
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position = 0
            // With a null table the first value becomes index − value instead, and building a
            // second char would throw at source!!.
            if (source == null) {
                value = index++ + -value
            }
            while (true) {
                result[position] = value.toByte()
                val nextPosition = position + 1
                // All calls here pass half 0, so last is 0 and the loop returns after the first
                // byte without reading nameBytes.
                if (position == last) {
                    // Each byte becomes a char with a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                val delta = source!![index]
                index++
                value += -delta
                position = nextPosition
            }
        }
    }
}
