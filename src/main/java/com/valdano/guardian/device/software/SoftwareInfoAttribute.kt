/*
 * Builds a JSON object of device readings for the attribute visitor: the radio version, a
 * charging-state string, the result of DeviceUtility.getMatchingPackageNames and Build.BOOTLOADER,
 * each under a key produced by decrypt. getValue adds them in that order and stops at the first
 * addition that throws, returning what was added before it and sending the exception's message to
 * AnalyticsCache. decrypt turns an encoded string into text with a 16-round transform on
 * two-character blocks, whose round and cursor-advance steps are methods obtained through
 * MethodLoader and invoked through java.lang.reflect.Method, with decodeName supplying a name
 * argument built from nameTable.
 */
package com.valdano.guardian.device.software

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.BatteryManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.valdano.guardian.CharCursor2
import com.valdano.guardian.MethodLoader
import com.valdano.guardian.analytics.AnalyticsCache
import com.valdano.guardian.analytics.AnalyticsEvent3
import com.valdano.guardian.device.Attribute
import com.valdano.guardian.device.AttributeVisitor
import com.valdano.guardian.device.utils.DeviceUtility
import java.lang.reflect.Method

/**
 * Color.blue(0) is 0, so the attribute name is decoded with length 3.
 */
class SoftwareInfoAttribute : Attribute(decrypt("", 3 - Color.blue(0)).intern()) {

  override suspend fun getValue(visitor: AttributeVisitor): JsonElement? {
    val result = JsonObject()
    // Key decoding stays outside the guarded sections; only the additions are guarded.
    val failure: Exception? = run {
      // The run block returns the first caught exception through return@run, or null once all four
      // additions succeed, so a failure skips every later key.
      val radioKey = decrypt("", (ViewConfiguration.getPressedStateDuration() shr 16) + 2).intern()
      try {
        result.add(radioKey, JsonPrimitive(Build.getRadioVersion()))
      } catch (e: Exception) {
        return@run e
      }
      val batteryKey = decrypt("", 2 - TextUtils.getCapsMode("", 0, 0)).intern()
      try {
        result.add(batteryKey, JsonPrimitive(getChargingState(visitor.appContext)))
      } catch (e: Exception) {
        return@run e
      }
      // resolveOpacity returns its argument when both arguments are equal, so here it returns 0
      // and the length is 2.
      val packagesKey = decrypt("", Drawable.resolveOpacity(0, 0) + 2).intern()
      try {
        result.add(packagesKey, JsonPrimitive(DeviceUtility.getMatchingPackageNames(visitor.appContext)))
      } catch (e: Exception) {
        return@run e
      }
      // Color.rgb(0, 0, 0) is -16777216, so the length works out to 2.
      val bootloaderKey = decrypt("", Color.rgb(0, 0, 0) + 16777218).intern()
      try {
        result.add(bootloaderKey, JsonPrimitive(Build.BOOTLOADER))
      } catch (e: Exception) {
        return@run e
      }
      null
    }
    // Nothing is tracked when the exception has no localized message; the partial object is
    // returned either way.
    failure?.localizedMessage?.let { AnalyticsCache.track(AnalyticsEvent3.ATTRIBUTE_FAILURE.name, it) }
    return result
  }

  /**
   * Joins isCharging and the capacity property with a colon, so a device charging at 80 gives
   * "true:80". A null service lookup raises NullPointerException, and a service that is not a
   * BatteryManager raises ClassCastException; getValue catches both.
   */
  fun getChargingState(context: Context): String {
    // Color.argb(0, 0, 0, 0) is 0, so the service name is decoded with length 14.
    val systemService = context.getSystemService(decrypt("", Color.argb(0, 0, 0, 0) + 14).intern())
      ?: throw NullPointerException(
        decrypt("", 62 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).intern()
      )
    val batteryManager = systemService as BatteryManager

    val isCharging = batteryManager.isCharging
    val chargePercent = batteryManager.getIntProperty(
      BatteryManager.BATTERY_PROPERTY_CAPACITY
    )

    return "$isCharging:$chargePercent"
  }

  companion object {
    /**
     * The two masks go through mask before use, while the two keys are passed to the round method
     * as plain char codes.
     */
    private const val ROUND_ONE_MASK = '\u2e6a'
    private const val ROUND_ONE_KEY = '\ub3c8'
    private const val ROUND_TWO_MASK = '\u8a63'
    private const val ROUND_TWO_KEY = '\uceac'
    /**
     * mask XORs a char code with this salt; toInt keeps the low 32 bits and toChar the low 16, so
     * only the salt's lowest 16 bits affect the result.
     */
    private val MASK_SALT = 0x814060aa3ba22ec0uL.toLong()

    private var nameTable: ByteArray? = byteArrayOf()

    private fun mask(key: Char): Char = (key.code.toLong() xor MASK_SALT).toInt().toChar()

    /**
     * Decodes an obfuscated string two characters at a time, running 16 rounds whose
     * round function is loaded reflectively, and returns the first [length] characters.
     */
    private fun decrypt(encoded: String, length: Int): String {
      // Each pass reads input[index] and input[index + 1] as one block, and the loop relies on the
      // advance step moving index past the block just written.
      val input = encoded.toCharArray()
      val cursor = CharCursor2()
      val output = CharArray(input.size)
      cursor.index = 0
      val block = CharArray(2)
      while (cursor.index < input.size) {
        block[0] = input[cursor.index]
        block[1] = input[cursor.index + 1]
        // sum starts at 58224 and drops by 40503 after each round, giving 58224, 17721 and then
        // -22782 for the first three rounds.
        var sum = 58224
        for (round in 0 until 16) {
          val right = block[1]
          val left = block[0]
          // The left half is mixed as (left + sum) XOR ((left shl 4) + masked constant) and passed
          // with left ushr 5, the right half and ROUND_ONE_KEY; the Char returned becomes the new
          // right half.
          val mixed = (left.code + sum) xor ((left.code shl 4) + mask(ROUND_ONE_MASK).code)
          val shifted = left.code ushr 5
          val newRight = try {
            // The cache is checked first with the same id in both round steps, and only a miss
            // calls MethodLoader.load with a four-int parameter list.
            var roundMethod: Any? = MethodLoader.cached(-457957684)
            if (roundMethod == null) {
              val zero: Byte = 0
              val one = (zero + 1).toByte()
              val intType = Int::class.javaPrimitiveType!!
              roundMethod = MethodLoader.load(
                (3279 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                1382 - ExpandableListView.getPackedPositionType(0L),
                SystemClock.currentThreadTimeMillis().compareTo(-1L) + 29,
                2037055781,
                false,
                decodeName(zero, one, (one - 1).toByte().toInt()),
                arrayOf<Class<*>>(intType, intType, intType, intType)
              )
            }
            (roundMethod as Method).invoke(null, right.code, mixed, shifted, ROUND_ONE_KEY.code) as Char
          } catch (e: Throwable) {
            // Method.invoke wraps failures, so the cause is rethrown when present, surfacing the
            // round method's own exception.
            throw e.cause ?: e
          }
          // The right half is replaced before the second step, so that step mixes the new right
          // half, not the original.
          block[1] = newRight
          val currentLeft = block[0]
          val mixedRight = (newRight.code + sum) xor ((newRight.code shl 4) + mask(ROUND_TWO_MASK).code)
          val shiftedRight = newRight.code ushr 5
          val newLeft = try {
            var roundMethod: Any? = MethodLoader.cached(-457957684)
            if (roundMethod == null) {
              val zero: Byte = 0
              val one = (zero + 1).toByte()
              val intType = Int::class.javaPrimitiveType!!
              roundMethod = MethodLoader.load(
                (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 3279).toChar(),
                1382 - View.MeasureSpec.getSize(0),
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 30,
                2037055781,
                false,
                decodeName(zero, one, (one - 1).toByte().toInt()),
                arrayOf<Class<*>>(intType, intType, intType, intType)
              )
            }
            (roundMethod as Method).invoke(null, currentLeft.code, mixedRight, shiftedRight, ROUND_TWO_KEY.code) as Char
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          block[0] = newLeft
          sum -= 40503
        }
        // After 16 rounds the block is written back to the positions it was read from, so the
        // output is as long as the input.
        output[cursor.index] = block[0]
        output[cursor.index + 1] = block[1]
        // Moves the cursor on to the next block.
        try {
          // The advance method is called with the cursor as both of its Object arguments.
          var advanceMethod: Any? = MethodLoader.cached(-6779033)
          if (advanceMethod == null) {
            val zero: Byte = 0
            advanceMethod = MethodLoader.load(
              KeyEvent.normalizeMetaState(0).toChar(),
              Color.blue(0) + 759,
              47 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
              1648857230,
              false,
              decodeName(zero, zero, zero.toInt()),
              arrayOf<Class<*>>(Any::class.java, Any::class.java)
            )
          }
          (advanceMethod as Method).invoke(null, cursor, cursor)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // length must not exceed the output size, or the String constructor throws.
      return String(output, 0, length)
    }

    /** Builds a method name from [nameTable]. */
    private fun decodeName(first: Byte, second: Byte, third: Int): String {
      val table = nameTable
      // Table reading starts at index 4 - 4 * first, and the seed byte is 3 * second + 117.
      var index = 4 - first * 4
      var value = second * 3 + 117
      val scaled = third * 4
      val out = ByteArray(1 - scaled)
      val last = 0 - scaled
      var position = -1
      // A null table starts one index later and negates the seed, so arguments (0, 1, 0) yield the
      // byte -120 instead of 120.
      if (table == null) {
        index++
        value = -value + last
        position = -1
      }
      while (true) {
        position++
        out[position] = value.toByte()
        // Every call in decrypt passes third as 0, so last is 0, out holds one byte and the loop
        // returns after its first write without reading the table: (0, 1, 0) gives 120 and (0, 0,
        // 0) gives 117.
        if (position == last) {
          return String(out, 0, out.size, Charsets.ISO_8859_1)
        }
        // Each further byte is the previous value minus the next table byte.
        val next = table!![index]
        index++
        value = -next + value
      }
    }
  }
}
