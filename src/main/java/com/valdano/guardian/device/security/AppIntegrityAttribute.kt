/*
 * Builds a JSON object that reports whether the app's data directory, a pair of certificate
 * digests or the current Android user matches conditions the code flags. getValue runs three
 * checks in order inside a labelled run block: the data directory against a list of names, a
 * manufacturer-specific data-directory marker, and a digest comparison. The first hit records the
 * package name joined to a decoded suffix. When none hits, UserManager is asked about a managed
 * profile or a non-system user. Every key, name and algorithm string is produced at run time by
 * the companion's decodeChar overloads, which share the companion's mutable counters and resolve
 * helper methods reflectively through MethodResolver.
 */
package com.valdano.guardian.device.security

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.os.UserManager
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.valdano.guardian.CharCursor
import com.valdano.guardian.CharDecoder
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DeviceUtility
import com.valdano.guardian.device.utils.StringDecoder

import java.io.ByteArrayInputStream
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * The attribute's name is not a literal: constructorName decodes it in the companion when each
 * instance is built, before getValue can run.
 */
class AppIntegrityAttribute : Attribute(
    constructorName()
) {
    /**
     * Returns a JsonObject on every path that finishes. It is empty when no check hits and either
     * the API level is below 30 or the user is neither a managed profile nor a non-system user.
     * Exceptions from getPackageInfo, a cast or the reflective decoders are not caught here and
     * reach the caller.
     */
    override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
        val context = visitor.appContext
        var foundManagedSuspiciousService = false
        // Starts from DeviceUtility.headerPrefix, but every path through the run block overwrites
        // it, either with a package-based value or with an empty string.
        var suspiciousServiceData = DeviceUtility.headerPrefix

        // Flags 0 requests no optional sections; only packageName is read from the result.
        var packageInfo = context.packageManager.getPackageInfo(
            context.packageName, 0
        )
        // The !! throws NullPointerException if the package manager returns null.
        val packageName = packageInfo!!.packageName
        val apkData = context.applicationInfo.dataDir

        val suspiciousAppServices = DeviceUtility.serviceNames

        // The labelled run lets each check leave early with return@appInfoService, which skips the
        // later checks and the reset to an empty string at the end of the block.
        run appInfoService@{
            // Checks the data directory against the known service names.
            for (index in 0 until 9) {
                // Only indexes 0 to 8 are read, so serviceNames must hold at least nine entries or
                // the indexing throws. Each entry is passed through StringDecoder before the
                // substring test.
                val fgService = suspiciousAppServices[index]
                if (apkData.contains(StringDecoder.decode(fgService))) {
                    val separator = arrayOfNulls<Any>(1)
                    // For any thread id below 4194304 the shift gives 0, so the offset is 127. The
                    // decoded text is placed between the package name and the matched decoded
                    // name.
                    decodeChar("", null, null, (android.os.Process.myTid() shr 22) + 127, separator)
                    suspiciousServiceData =
                        packageName + (separator[0] as String).intern() + StringDecoder.decode(fgService)
                    foundManagedSuspiciousService = true
                    return@appInfoService
                }
            }

            val deviceModel = Build.MANUFACTURER
            val manufacturerName = arrayOfNulls<Any>(1)
            decodeChar("", null, null, (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 127, manufacturerName)
            // The second check applies only when Build.MANUFACTURER equals, ignoring case, a name
            // decoded twice: first by decodeChar, then by StringDecoder.
            if (deviceModel.equals(
                    StringDecoder.decode((manufacturerName[0] as String).intern()), true
                )
            ) {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val dataMarker = arrayOfNulls<Any>(1)
                // When the timeout is positive, compareTo returns 1 and the offset becomes 127.
                decodeChar("", null, null, 128 - zoomControlsTimeout.compareTo(0L), dataMarker)
                if (apkData.contains((dataMarker[0] as String).intern())) {
                    val separator = arrayOfNulls<Any>(1)
                    // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an Int, so adding
                    // 16777343 gives an offset of 127.
                    decodeChar("", null, null, Color.rgb(0, 0, 0) + 16777343, separator)
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val suffix = arrayOfNulls<Any>(1)
                    // This overload takes only an offset. CPU time is non-negative, so the offset
                    // is 0 when none has been used yet and 1 afterwards.
                    decodeChar("", elapsedCpuTime.compareTo(0L), suffix)
                    suspiciousServiceData = packageName + (separator[0] as String).intern() +
                        StringDecoder.decode((suffix[0] as String).intern())
                    foundManagedSuspiciousService = true
                    return@appInfoService
                }
            }

            val signatureData = arrayOfNulls<Any>(1)
            // With a zero size and an UNSPECIFIED spec, resolveSizeAndState returns 0, so the
            // offset is 127. The decoded text is read as certificate bytes in the platform default
            // charset, and the same bytes feed both digests.
            decodeChar("", null, null, 127 - View.resolveSizeAndState(0, 0, 0), signatureData)
            val flagSecure = (signatureData[0] as String).intern()
            val signatureBytes = flagSecure.toByteArray(Charset.defaultCharset())
            val inputStream = ByteArrayInputStream(signatureBytes)
            var expectedHash: String? = null
            var calculatedHash: String? = null
            // CertificateException, NoSuchProviderException and NoSuchAlgorithmException are
            // swallowed, which leaves one or both hashes null. Any other exception escapes
            // getValue.
            try {
                val certificateType = arrayOfNulls<Any>(1)
                // lastIndexOf on an empty string returns -1, so the offset is 1.
                decodeChar("", -TextUtils.lastIndexOf("", '0'), certificateType)
                val provider = arrayOfNulls<Any>(1)
                decodeChar("", null, null, 127 - View.MeasureSpec.getMode(0), provider)
                // Because a provider name is passed, a missing provider raises
                // NoSuchProviderException, which the catch below absorbs.
                val certificateFactory =
                    CertificateFactory.getInstance(
                        (certificateType[0] as String).intern(),
                        (provider[0] as String).intern()
                    )
                val certificate =
                    certificateFactory.generateCertificate(inputStream) as X509Certificate?
                if (certificate != null) {
                    certificate.subjectDN.name
                    certificate.issuerDN.name
                    certificate.serialNumber
                }

                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                val digestName = arrayOfNulls<Any>(1)
                decodeChar("", elapsedCpuTime.compareTo(0L), digestName)
                val digest = MessageDigest.getInstance((digestName[0] as String).intern())
                digest.update(signatureBytes)
                val hashBytes = digest.digest()
                expectedHash = DeviceUtility.bytesToHex(hashBytes)

                // Resetting clears the first digest. The second hash uses its own MessageDigest
                // instance, so both hashes cover the same signatureBytes.
                digest.reset()
                val secondDigestName = arrayOfNulls<Any>(1)
                // For fling velocities below 65536 the shift gives 0, so the offset is 1.
                decodeChar("", (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1, secondDigestName)
                val secondDigest = MessageDigest.getInstance((secondDigestName[0] as String).intern())
                secondDigest.update(signatureBytes)
                val secondHashBytes = secondDigest.digest()
                calculatedHash = DeviceUtility.bytesToHex(secondHashBytes)
                secondDigest.reset()
            } catch (e: CertificateException) {
            } catch (e: NoSuchProviderException) {
            } catch (e: NoSuchAlgorithmException) {
            }

            // A missing hash counts as no match.
            var matched: Boolean
            try {
                // The !! on a null hash throws NullPointerException, and the catch turns it into
                // false. Because || short-circuits, a matching expectedHash decides the result
                // even when calculatedHash is null.
                matched = expectedHash!!.equals(
                    StringDecoder.decode(DeviceUtility.defaultSeparator),
                    true
                ) || calculatedHash!!.equals(DeviceUtility.fallbackValue, true)
            } catch (e: java.lang.Exception) {
                matched = false
            }
            // If a digest matches but building the value throws, foundManagedSuspiciousService
            // stays true while execution falls through to the empty-string assignment.
            if (matched) {
                foundManagedSuspiciousService = true
                try {
                    val separator = arrayOfNulls<Any>(1)
                    // getCapsMode with no requested modes returns 0, so the offset is 127.
                    decodeChar("", null, null, 127 - TextUtils.getCapsMode("", 0, 0), separator)
                    val suffix = arrayOfNulls<Any>(1)
                    // Key codes are far below 65536, so the shift gives 0 and the offset is 1.
                    decodeChar("", (KeyEvent.getMaxKeyCode() shr 16) + 1, suffix)
                    suspiciousServiceData = packageName + (separator[0] as String).intern() +
                        StringDecoder.decode((suffix[0] as String).intern())
                    return@appInfoService
                } catch (e: java.lang.Exception) {
                }
            }

            // Reached only when no check returned early, including the case where a digest matched
            // but decoding its suffix failed.
            suspiciousServiceData = ""
        }

        var appIntegrityObject = JsonObject()
        // When a check hit, the object gets a boolean under one decoded key and the package-based
        // string under another, and the UserManager queries are skipped.
        if (foundManagedSuspiciousService) {
            val statusKey = arrayOfNulls<Any>(1)
            decodeChar("", TextUtils.getOffsetAfter("", 0) + 1, statusKey)
            appIntegrityObject.addProperty((statusKey[0] as String).intern(), foundManagedSuspiciousService)
            val valueKey = arrayOfNulls<Any>(1)
            // getDefaultSize(0, 0) returns the size 0, so the offset is 127.
            decodeChar("", null, null, 127 - View.getDefaultSize(0, 0), valueKey)
            appIntegrityObject.addProperty((valueKey[0] as String).intern(), suspiciousServiceData)
        } else {
            val serviceName = arrayOfNulls<Any>(1)
            // The decoded text names the system service, and the result is cast to UserManager, so
            // a different service object would throw ClassCastException.
            decodeChar("", 1 - TextUtils.getCapsMode("", 0, 0), serviceName)
            val deviceStatusManager =
                visitor.appContext.getSystemService((serviceName[0] as String).intern()) as UserManager
            // isManagedProfile and isSystemUser are queried only on API 30 and above; on older
            // versions the object stays empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // This arithmetic updates the shared companion counters and keeps them within 0 to
                // 127 through % 128. The branch taken depends on their current values.
                val step = branchCounter + 51
                branchSeed = step % 128
                val managedProfile: Boolean
                if (step % 2 == 0) {
                    managedProfile = deviceStatusManager.isManagedProfile
                    val trap = 47 / 0
                } else {
                    managedProfile = deviceStatusManager.isManagedProfile
                }
                // A managed profile is recorded and returns at once, so the non-system-user check
                // is not also applied.
                if (managedProfile) {
                    branchCounter = (branchSeed + 103) % 128
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val statusKey = arrayOfNulls<Any>(1)
                    // A positive timeout makes compareTo return 1.
                    decodeChar("", globalActionKeyTimeout.compareTo(0L), statusKey)
                    appIntegrityObject.addProperty((statusKey[0] as String).intern(), true)
                    val minVolume = AudioTrack.getMinVolume()
                    val valueKey = arrayOfNulls<Any>(1)
                    decodeChar(
                        "", null, null,
                        (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127,
                        valueKey
                    )
                    val valueKeyName = (valueKey[0] as String).intern()
                    val value = arrayOfNulls<Any>(1)
                    decodeChar("", null, null, 127 - KeyEvent.getDeadChar(0, 0), value)
                    appIntegrityObject.addProperty(valueKeyName, (value[0] as String).intern())
                    return appIntegrityObject
                }
                // Reached only when the user is not a managed profile. A non-system user gets a
                // true flag and a decoded value under decoded keys.
                if (!deviceStatusManager.isSystemUser) {
                    branchSeed = (branchCounter + 83) % 128
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val statusKey = arrayOfNulls<Any>(1)
                    // Thread CPU time is never below 0, so compareTo(-1L) gives 1.
                    decodeChar("", currentThreadTimeMillis.compareTo(-1L), statusKey)
                    appIntegrityObject.addProperty((statusKey[0] as String).intern(), true)
                    val valueKey = arrayOfNulls<Any>(1)
                    decodeChar("", null, null, TextUtils.indexOf("", "", 0, 0) + 127, valueKey)
                    val valueKeyName = (valueKey[0] as String).intern()
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val value = arrayOfNulls<Any>(1)
                    // For group 0 the packed position is 0, so the offset is 1.
                    decodeChar("", 1 - packedPositionForGroup.compareTo(0L), value)
                    appIntegrityObject.addProperty(valueKeyName, (value[0] as String).intern())
                }
            }
        }
        return appIntegrityObject
    }

    /**
     * These counters, tables and flags are shared by every instance and by both decodeChar
     * overloads. They are read and written without synchronization.
     */
    companion object {
        private var nameTable: ByteArray? = byteArrayOf()
        private var nameTableSeed = 80
        private var flowCounter = 0
        private var flowSeed = 1
        private var branchCounter = 0
        private var branchSeed = 1
        /**
         * Passed to CharDecoder.unpack after an xor with a fixed constant, and also to each
         * per-character reflective call.
         */
        private var decodeKey = -6605685065600881223L
        private var alphabet: CharArray? = charArrayOf()
        private var alphabetShift = -1768089515
        /**
         * Together with useByteInput, picks which input the five-argument decodeChar reads: bytes
         * first, then chars, otherwise the int array. The first enabled path returns.
         */
        private var useCharInput = true
        private var useByteInput = true

        private fun constructorName(): String {
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // complexToFraction of 0 is 0.0, so the offset is 1.
            val offset = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1
            val b = arrayOfNulls<Any>(1)
            decodeChar("", offset, b)
            return (b[0] as String).intern()
        }

        // Decodes an obfuscated string into out[0].
        private fun decodeChar(param: String?, offset: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (param != null) {
                // The flow counters are stepped only when param is non-null. The parity of
                // flowSeed + 5 picks the branch.
                val step = flowSeed + 5
                flowCounter = step % 128
                if (step % 2 != 0) {
                    chars = param.toCharArray()
                    val trap = 16 / 0
                } else {
                    chars = param.toCharArray()
                }
                flowCounter = (flowSeed + 23) % 128
            } else {
                chars = null
            }
            val decoder = CharDecoder()
            // The result of unpack is edited in place. Its first four chars are kept as a mixing
            // prefix and are excluded from the output.
            val fin = CharDecoder.unpack(decodeKey xor -0x6F7BD7DFFEB7F9D2L, chars, offset)
            // Decoding starts at index 4 so that the prefix fin[0..3] stays unchanged while the
            // later chars are rewritten.
            decoder.index = 4
            while (true) {
                val index = decoder.index
                if (index >= fin.size) {
                    break
                }
                flowSeed = (flowCounter + 9) % 128
                val position = index - 4
                decoder.position = position
                // Each char is xored with the prefix char at index % 4; for example, index 6 mixes
                // with fin[2].
                val mixed = (fin[index].code xor fin[index % 4].code).toLong()
                val key = decodeKey
                val charValue = try {
                    val args = arrayOf<Any?>(mixed, position.toLong(), key)
                    // The per-char transform is looked up in MethodResolver's cache first. resolve
                    // runs only on a miss and uses three long parameters matching args.
                    var method = MethodResolver.cached(-1338089644)
                    if (method == null) {
                        val seedChar = (Gravity.getAbsoluteGravity(0, 0) + 14223).toChar()
                        // getCapsMode on an empty string with no modes gives 0, so length is 2247.
                        val length = 2247 - TextUtils.getCapsMode("", 0, 0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val nameLength = 28 - elapsedRealtimeNanos.compareTo(0L)
                        val longType = Long::class.javaPrimitiveType!!
                        method = MethodResolver.resolve(
                            seedChar, length, nameLength, 769736893, false, decodeName(0, 0, 0),
                            arrayOf<Class<*>>(longType, longType, longType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException. Rethrowing the cause
                    // surfaces the underlying exception, or the wrapper itself when it has no
                    // cause.
                    throw e.cause ?: e
                }
                fin[index] = charValue
                try {
                    // The resolved method receives the decoder twice and must advance
                    // decoder.index. The loop has no increment of its own and would otherwise
                    // revisit the same index.
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method = MethodResolver.cached(857911278)
                    if (method == null) {
                        val seedChar = (29597 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                        val length = 1293 - TextUtils.getTrimmedLength("")
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val nameLength = 47 - globalActionKeyTimeout.compareTo(0L)
                        method = MethodResolver.resolve(
                            seedChar, length, nameLength, -1359106041, false, decodeName(0, 0, 2),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four-char prefix. If unpack returned exactly four chars the result is
            // empty, and fewer than four makes the length negative and throws.
            out[0] = String(fin, 4, fin.size - 4)
        }

        // Decodes an obfuscated string through the shifted alphabet into out[0].
        private fun decodeChar(param: String?, chars: String?, intArray: IntArray?, offset: Int, out: Array<Any?>) {
            val charInput: CharArray?
            if (chars != null) {
                charInput = chars.toCharArray()
                flowCounter = (flowSeed + 125) % 128
            } else {
                charInput = null
            }
            val byteInput: ByteArray? = if (param != null) (param as java.lang.String).getBytes("") else null
            val cursor = CharCursor()
            // When alphabet is non-null, each entry is mapped through a resolved int-to-char
            // method into a fresh array, leaving alphabet unchanged. The two branches differ in
            // the arguments used to resolve and in how index advances.
            var table = alphabet
            if (table != null) {
                val tableLength = table.size
                val shifted = CharArray(tableLength)
                var index = 0
                while (index < tableLength) {
                    val step = flowCounter + 21
                    flowSeed = step % 128
                    if (step % 2 == 0) {
                        val entry = table[index]
                        val charValue = try {
                            val args = arrayOf<Any?>(entry.code)
                            var method = MethodResolver.cached(1712821870)
                            if (method == null) {
                                val seedChar = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                                val length = (ViewConfiguration.getFadingEdgeLength() shr 16) + 759
                                val nameLength = 46 - MotionEvent.axisFromString("")
                                method = MethodResolver.resolve(
                                    seedChar, length, nameLength, -70743673, false, decodeName(0, 0, 0x2d),
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        shifted[index] = charValue
                        index = index shl 1
                        continue
                    }
                    val entry = table[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(entry.code)
                        var method = MethodResolver.cached(1712821870)
                        if (method == null) {
                            val seedChar = View.combineMeasuredStates(0, 0).toChar()
                            val length = 759 - (ViewConfiguration.getTouchSlop() shr 8)
                            val nameLength = ImageFormat.getBitsPerPixel(0) + 48
                            method = MethodResolver.resolve(
                                seedChar, length, nameLength, -70743673, false, decodeName(0, 0, 0x2d),
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    shifted[index] = charValue
                    index++
                }
                table = shifted
            }
            val shift = alphabetShift
            // alphabetShift is passed through another resolved method, and the returned int is
            // subtracted from every looked-up table char below.
            val intValue = try {
                val args = arrayOf<Any?>(shift)
                var method = MethodResolver.cached(-1354959281)
                if (method == null) {
                    val seedChar = (32993 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                    val length = 646 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val nameLength = globalActionKeyTimeout.compareTo(0L) + 39
                    method = MethodResolver.resolve(
                        seedChar, length, nameLength, 853797286, false, decodeName(0, 0, 0x2a),
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                    )
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Input is read from the last byte backwards, so position 0 takes byteInput[total -
            // 1]. Bytes are signed: a byte of 10 with offset 127 looks up table[137].
            if (useByteInput) {
                cursor.length = byteInput!!.size
                val decoded = CharArray(cursor.length)
                cursor.position = 0
                while (true) {
                    val position = cursor.position
                    val total = cursor.length
                    if (position >= total) {
                        out[0] = String(decoded)
                        return
                    }
                    decoded[position] = (table!![byteInput[total - 1 - position] + offset].code - intValue).toChar()
                    // The cursor's position is advanced only inside the resolved method; this loop
                    // never increments it.
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = MethodResolver.cached(574902250)
                        if (method == null) {
                            val seedChar = TextUtils.indexOf("", "").toChar()
                            val length = 1757 - TextUtils.getOffsetBefore("", 0)
                            val nameLength = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 28
                            method = MethodResolver.resolve(
                                seedChar, length, nameLength, -1080340477, false, decodeName(0, 0, 0x2c),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // The char path subtracts offset instead of adding it: a char code of 200 with offset
            // 127 looks up table[73].
            if (useCharInput) {
                cursor.length = charInput!!.size
                val decoded = CharArray(cursor.length)
                cursor.position = 0
                while (true) {
                    val position = cursor.position
                    val total = cursor.length
                    if (position >= total) {
                        break
                    }
                    flowSeed = (flowCounter + 41) % 128
                    decoded[position] = (table!![charInput[total - 1 - position].code - offset].code - intValue).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = MethodResolver.cached(574902250)
                        if (method == null) {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val seedChar = (if (convertQuartSecToDecDegrees > 0.0) 1
                            else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val length = 1758 - zoomControlsTimeout.compareTo(0L)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val nameLength = 29 - elapsedRealtime.compareTo(0L)
                            method = MethodResolver.resolve(
                                seedChar, length, nameLength, -1080340477, false, decodeName(0, 0, 0x2c),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    flowSeed = (flowCounter + 53) % 128
                }
                out[0] = String(decoded)
                return
            }
            // Reached only when neither input flag is set, and intArray must then be non-null.
            // This is the only loop that advances its own position, through next.
            var next = 0
            cursor.length = intArray!!.size
            val decoded = CharArray(cursor.length)
            while (true) {
                cursor.position = next
                val position = cursor.position
                val total = cursor.length
                if (position >= total) {
                    break
                }
                decoded[position] = (table!![intArray[total - 1 - position] - offset].code - intValue).toChar()
                next = position + 1
            }
            out[0] = String(decoded)
        }

        // Builds a reflective method name from the name table.
        private fun decodeName(start: Byte, size: Short, seed: Byte): String {
            var value = 114 - seed
            val scaled = size * 4
            val table = nameTable
            var tableIndex = 3 - start * 2
            // The result holds 1 - 4 * size bytes, so a size of 0 gives one byte and a positive
            // size would give a negative length.
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // With a null table the start value is recomputed from tableIndex and last, and the
            // loop must return on its first pass because it would otherwise dereference table.
            if (table == null) {
                index = -1
                value = -tableIndex + last
            }
            while (true) {
                // With start 0 and size 0, last is 0, so the first pass writes the single byte 114
                // - seed and returns without reading the table.
                index++
                tableIndex++
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes the low half of a char with a zero high byte.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous value minus the next table entry.
                value = -table!![tableIndex] + value
            }
        }
    }
}
