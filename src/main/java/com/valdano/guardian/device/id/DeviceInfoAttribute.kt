/*
 * Builds a JsonObject of install and boot timing values. getValue reads this app's first install
 * time, an estimated boot time, the package that resolves a default activity for a built Intent,
 * and that package's first install time, and logs two of them. Every property key, log tag and the
 * attribute name comes from decodeString, which writes into a one-element array whose result is
 * interned. decodeString fetches its mixing steps by reflection through MethodRegistry, with
 * decodeBytes building lookup strings, and one DecoderState position is threaded through all those
 * calls.
 */
package com.valdano.guardian.device.id

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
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
import com.valdano.guardian.DecoderState
import com.valdano.guardian.MethodRegistry
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.Base36Encoder

import java.lang.reflect.Method
import java.nio.charset.StandardCharsets

/**
 * The name handed to the Attribute constructor is computed by decodeName on each construction.
 */
class DeviceInfoAttribute : Attribute(decodeName()) {

    override suspend fun getValue(visitor: AttributeVisitor): JsonElement {
        val rootObj = JsonObject()
        val packageName = visitor.appContext.packageName
        val packageManager: PackageManager = visitor.appContext.packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        // The install time in milliseconds is stored doubled, so 1000 becomes 2000; the key is
        // decoded again on every call.
        rootObj.addProperty((arrayOfNulls<Any>(1).also { decodeString("\u0000\u0000\u0000\u0000", "", "", (23276 - TextUtils.indexOf("", "", 0)).toChar(), ExpandableListView.getPackedPositionChild(0L) + 1, it) }[0] as String).intern(), packageInfo.firstInstallTime * 2L)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Boot time is wall-clock time minus time since boot, doubled like the install time: 10000
        // ms now and 4000 ms since boot gives 6000, stored as 12000.
        val bootTime = (System.currentTimeMillis() - elapsedRealtime) * 2L
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        rootObj.addProperty((arrayOfNulls<Any>(1).also { decodeString("\u0000\u0000\u0000\u0000", "", "", ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 25090).toChar(), View.combineMeasuredStates(0, 0), it) }[0] as String).intern(), bootTime)
        val packageManagerNotTainted = visitor.appContext.packageManager
        // MATCH_DEFAULT_ONLY keeps only activities accepting the default category; the action and
        // category are whatever BlankStringA and BlankStringB return.
        val resolveInfo = packageManagerNotTainted.resolveActivity(Intent(BlankStringA().toString()).apply { addCategory(BlankStringB().toString()) }, PackageManager.MATCH_DEFAULT_ONLY)
        // The non-null assertion throws NullPointerException when nothing resolves, which ends
        // getValue.
        val additionalI = resolveInfo!!.activityInfo.packageName
        val complexFloat = TypedValue.complexToFloat(0)
        // Decoded before the try so the catch branch can store the raw name under its own
        // separately decoded key.
        val encodedKey = (arrayOfNulls<Any>(1).also { decodeString("\u0000\u0000\u0000\u0000", "", "", (48716 - MotionEvent.axisFromString("")).toChar(), 948220955 - (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1), it) }[0] as String).intern()
        try {
            // If Base36 encoding throws anything, the unencoded package name is stored instead.
            rootObj.addProperty(encodedKey, Base36Encoder.encodeBase36(additionalI))
        }catch (e: Throwable) {
            rootObj.addProperty((arrayOfNulls<Any>(1).also { decodeString("\u0000\u0000\u0000\u0000", "", "", ((ViewConfiguration.getTouchSlop() shr 8) + 48717).toChar(), 948220955 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), it) }[0] as String).intern(), additionalI)
        }
        val maxVolume = AudioTrack.getMaxVolume()
        // The resolved package name is logged unencoded whichever branch stored it.
        visitor.deviceGuardLogger.logMsg((arrayOfNulls<Any>(1).also { decodeString("\u0000\u0000\u0000\u0000", "", "", (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(), View.MeasureSpec.makeMeasureSpec(0, 0), it) }[0] as String).intern(), additionalI)
        // getPackageInfo throws NameNotFoundException if the resolved package is not installed;
        // only firstInstallTime is read from it.
        val additionalInfo = visitor.appContext.packageManager.getPackageInfo(additionalI, PackageManager.GET_SERVICES)
        rootObj.addProperty((arrayOfNulls<Any>(1).also { decodeString("\u0000\u0000\u0000\u0000", "", "", (33237 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(), KeyEvent.getMaxKeyCode() shr 16, it) }[0] as String).intern(), additionalInfo.firstInstallTime * 2L)
        visitor.deviceGuardLogger.logMsg((arrayOfNulls<Any>(1).also { decodeString("\u0000\u0000\u0000\u0000", "", "", (34384 - TextUtils.indexOf("", '0', 0, 0)).toChar(), View.MeasureSpec.makeMeasureSpec(0, 0) + 1986507928, it) }[0] as String).intern(), additionalInfo.firstInstallTime.toString())
        // counter and cursor live in the companion and are shared by every instance; this update
        // does not touch the returned object.
        counter = (cursor + 13) % 128
        return rootObj
    }
    companion object {
        /**
         * key is read by decodeBytes; longKey, intKey and xorKey are folded into every char
         * decodeString produces.
         */
        private var key: ByteArray? = byteArrayOf()
        private val magic: Int = 232
        private var phase: Int = 0
        private var nextPhase: Int = 1
        private var cursor: Int = 0
        private var counter: Int = 1
        private var longKey: Long = 887094914742345288L
        private var intKey: Int = -1415036037
        private var xorKey: Char = '\ude48'

        /**
         * Interning makes equal decoded names share one String instance.
         */
        private fun decodeName(): String = (arrayOfNulls<Any>(1).also { decodeString("\u0000\u0000\u0000\u0000", "", "", (Gravity.getAbsoluteGravity(0, 0) + 28710).toChar(), TextUtils.indexOf("", "", 0, 0), it) }[0] as String).intern()

        // Decodes the data chars into out[0], mixing the key chars through reflectively loaded steps.
        private fun decodeString(keyB: String, keyA: String, data: String, mask: Char, offset: Int, out: Array<Any?>) {
            // phase and nextPhase step modulo 128 at fixed points in each call and each loop pass.
            phase = (nextPhase + 69) % 128
            val dataArray = data.toCharArray()
            nextPhase = (phase + 15) % 128
            val keyAArray = keyA.toCharArray()
            val keyBArray = keyB.toCharArray()
            phase = (nextPhase + 91) % 128
            // One DecoderState per call carries the loop position and the nextChar written back
            // into the key.
            val bufferEncoder = DecoderState()
            val keyChars = CharArray(keyAArray.size)
            val keyChars2 = CharArray(keyBArray.size)
            System.arraycopy(keyAArray, 0, keyChars, 0, keyAArray.size)
            System.arraycopy(keyBArray, 0, keyChars2, 0, keyBArray.size)
            // Before the loop the first char of keyChars is XORed with mask and the third char of
            // keyChars2 is shifted by offset, so each call site varies the key through these two
            // arguments.
            keyChars[0] = (keyChars[0].code xor mask.code).toChar()
            keyChars2[2] += offset
            val result = CharArray(dataArray.size)
            bufferEncoder.position = 0
            // One pass per data char, indexed by bufferEncoder.position, which each pass advances
            // by one at its end.
            while (bufferEncoder.position < result.size) {
                val firstIndex: Int
                val secondIndex: Int
                try {
                    // Each reflective method is looked up by id in MethodRegistry's cache and
                    // loaded through loadMethod only when the lookup returns null.
                    val indexMethod = MethodRegistry.getCachedMethod(1245766770) ?: run {
                        val volume = AudioTrack.getMaxVolume()
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        MethodRegistry.loadMethod((29598 - (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1)).toChar(), 1293 - (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1), Color.blue(0) + 46, -677381221, false, decodeBytes(5, 0, 0), arrayOf<Class<*>>(Any::class.java))
                    }
                    // Both index calls receive the same DecoderState; firstIndex selects from
                    // keyChars2, secondIndex from both key arrays.
                    firstIndex = (indexMethod as Method).invoke(null, bufferEncoder) as Int
                    val secondIndexMethod = MethodRegistry.getCachedMethod(-1888895343) ?: run {
                        val touchChar = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                        val group = ExpandableListView.getPackedPositionGroup(0L) + 1545
                        val position = TextUtils.indexOf("", '0') + 30
                        val start = key!!.size.toByte()
                        val len = (start - 4).toByte()
                        MethodRegistry.loadMethod(touchChar, group, position, 313958776, false, decodeBytes(start, len.toInt(), len.toInt()), arrayOf<Class<*>>(Any::class.java))
                    }
                    secondIndex = (secondIndexMethod as Method).invoke(null, bufferEncoder) as Int
                }catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException;
                    // rethrowing its cause surfaces the original error, or the exception itself
                    // when there is no cause.
                    throw e.cause ?: e
                }
                // keyChars is read cyclically by position modulo 4 and scaled by 32718 before the
                // step call.
                val mixed = keyChars[bufferEncoder.position % 4].code * 32718
                val keyChar = keyChars2[firstIndex]
                try {
                    val stepMethod = MethodRegistry.getCachedMethod(2076685218) ?: run {
                        val length = PointF.length(0.0f, 0.0f)
                        MethodRegistry.loadMethod((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(), 2383 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), 28 - (ViewConfiguration.getDoubleTapTimeout() shr 16), -434590645, false, decodeBytes(6, 0, 0), arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java))
                    }
                    (stepMethod as Method).invoke(null, bufferEncoder, mixed, keyChar.code)
                }catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The second mix uses the keyChars entry at secondIndex but again the keyChars2
                // entry at firstIndex.
                val mixed2 = keyChars[secondIndex].code * 32718
                val keyChar2 = keyChars2[firstIndex]
                val charValue: Char
                try {
                    val charMethod = MethodRegistry.getCachedMethod(80999565) ?: run {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        MethodRegistry.loadMethod(((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar(), 2190 - android.os.Process.getGidForName(""), 28 - View.resolveSize(0, 0), -1727206556, false, decodeBytes(0, 0, 0), arrayOf<Class<*>>(Int::class.java, Int::class.java))
                    }
                    charValue = (charMethod as Method).invoke(null, mixed2, keyChar2.code) as Char
                }catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both key arrays are rewritten at secondIndex on every pass, so later chars
                // depend on earlier ones.
                keyChars2[secondIndex] = charValue
                keyChars[secondIndex] = bufferEncoder.nextChar
                val feedback = keyChars[secondIndex]
                val index = bufferEncoder.position
                // The output char is the feedback char XOR the data char XOR terms from longKey,
                // intKey and xorKey, each XORed with one shared constant; the Long is narrowed
                // through Int to a 16-bit Char.
                result[index] = (feedback.code.toLong() xor dataArray[index].code.toLong() xor (longKey xor 0xc4f981ffb45de48L) xor (intKey.toLong() xor 0xc4f981ffb45de48L).toInt().toLong() xor (xorKey.code.toLong() xor 0xc4f981ffb45de48L).toInt().toChar().code.toLong()).toInt().toChar()
                bufferEncoder.position = index + 1
                phase = (nextPhase + 101) % 128
            }

            (out)[0] = String(result)
        }

        // Builds a lookup string from the key table.
        private fun decodeBytes(start:Byte,len:Int,Validity:Int): String {
            // Emits len*4+1 bytes read as ISO-8859-1: the first is 105-start and each later one
            // adds the next key byte from index 4-Validity*4; start 5 with len 0 yields one byte
            // of value 100 and reads no key bytes.
            var m = 0
            val k = key
            var i = 4-Validity*4
            var z = 105-start
            val l = len*4
            val out = ByteArray(l+1)
            if (k == null) {
                z += l
                i += 1
            }
            while (true) {
                // toByte truncates z, so running sums beyond a byte wrap around.
                out[m++] = z.toByte()
                if (m == l+1) {
                    return String(out, StandardCharsets.ISO_8859_1)
                } else {
                    z += k!![i]
                    i+= 1

                }
            }
        }
    }
}
