/*
 * Builds a named tree of device attributes and provides the string decoders that produce every
 * name in that tree. The public constructor creates the leaf attributes and groups them into
 * CompositeAttribute nodes for identifiers, location, network, cellular, device state, security,
 * SMS, software, calls, UI and a nested runtime group. It then hands the root name and the eleven
 * groups to the superclass. Each name comes from decodeShifted or decodeBlocks, which write their
 * String into a one-slot array and call helper methods obtained through MethodResolver. Both
 * decoders read and rewrite the companion's shared counters and key fields, which the companion
 * initializer sets up before the first decode.
 */
package com.valdano.guardian.device

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.Keep
import com.valdano.guardian.CharCursor2
import com.valdano.guardian.CursorState
import com.valdano.guardian.MethodResolver
import com.valdano.guardian.device.attribute.AudioModeAttribute
import com.valdano.guardian.device.attribute.CallStateAttribute
import com.valdano.guardian.device.attribute.ConfigStringAttribute
import com.valdano.guardian.device.cellular.CellularCarrierAttribute
import com.valdano.guardian.device.cellular.DualSimAttribute
import com.valdano.guardian.device.cellular.EmbeddedSimCountAttribute
import com.valdano.guardian.device.hooks.ProxyHookAttribute
import com.valdano.guardian.device.id.BuildInfoAttribute
import com.valdano.guardian.device.id.DeviceId
import com.valdano.guardian.device.id.DeviceIdAttribute
import com.valdano.guardian.device.id.DeviceIdAttribute2
import com.valdano.guardian.device.id.DeviceIdAttribute3
import com.valdano.guardian.device.id.DeviceInfoAttribute
import com.valdano.guardian.device.id.DeviceInfoAttribute2
import com.valdano.guardian.device.id.IdentifierAttribute
import com.valdano.guardian.device.id.IdentityAttribute
import com.valdano.guardian.device.id.MacAddressAttribute
import com.valdano.guardian.device.id.PackageInfoAttribute
import com.valdano.guardian.device.id.SecureSettingAttribute
import com.valdano.guardian.device.location.LatitudeAttribute
import com.valdano.guardian.device.location.TimeZoneAttribute
import com.valdano.guardian.device.network.BooleanFalseAttribute
import com.valdano.guardian.device.network.BooleanTrueAttribute
import com.valdano.guardian.device.network.ConstantStringAttribute
import com.valdano.guardian.device.network.NetworkInfoAttribute
import com.valdano.guardian.device.network.VpnAttribute
import com.valdano.guardian.device.network.WifiBssidAttribute
import com.valdano.guardian.device.network.WifiSsidAttribute
import com.valdano.guardian.device.rasp.DeviceTimingAttribute
import com.valdano.guardian.device.rasp.attributes.ContextAttribute
import com.valdano.guardian.device.rasp.attributes.ReflectiveHookAttribute
import com.valdano.guardian.device.rasp.rto.ReflectiveAttribute
import com.valdano.guardian.device.rasp.rto.RtoTimingAttribute
import com.valdano.guardian.device.security.AccessibilitySettingsAttribute
import com.valdano.guardian.device.security.AppIntegrityAttribute
import com.valdano.guardian.device.security.DeviceSecureLockAttribute
import com.valdano.guardian.device.security.DeviceSettingsAttribute
import com.valdano.guardian.device.security.DeviceStateFlagAttribute
import com.valdano.guardian.device.security.EmulatorDetectionAttribute
import com.valdano.guardian.device.security.FixedHalfAttribute
import com.valdano.guardian.device.security.GyroscopeAttribute
import com.valdano.guardian.device.security.MagiskCheckAttribute
import com.valdano.guardian.device.security.RootAttribute
import com.valdano.guardian.device.security.RootDetectionAttribute
import com.valdano.guardian.device.security.RootDetectionAttribute2
import com.valdano.guardian.device.security.hooks.HookDetectionAttribute
import com.valdano.guardian.device.security.hooks.ProcStatusAttribute
import com.valdano.guardian.device.sms.SmsAppSignatureAttribute
import com.valdano.guardian.device.software.InstallerSourceAttribute
import com.valdano.guardian.device.software.SoftwareBuildAttribute
import com.valdano.guardian.device.software.SoftwareInfoAttribute
import com.valdano.guardian.device.ui.ContactsLcnlAttribute
import com.valdano.guardian.device.ui.DisplayRotationAttribute
import com.valdano.guardian.device.ui.FirstLcnlAttribute
import com.valdano.guardian.device.ui.KeyguardLockAttribute
import com.valdano.guardian.device.ui.ProximityAttribute
import app.device.location.attributes.ConfidenceAttribute
import app.device.location.attributes.LocationsAttribute
import app.device.location.attributes.LongitudeAttribute
import java.lang.reflect.Method

@Keep
class DeviceGuardAttributeSet : CompositeAttribute {
  /**
   * Takes the root name and the child list as one Pair so the public constructor can compute both
   * in a single run block and still delegate with one expression; first becomes the name, second
   * the children.
   */
  private constructor(
    parts: Pair<String, List<Attribute>>,
  ) : super(parts.first, parts.second)

  @Keep
  constructor() : this(
    parts = run {
      // Leaf attributes are created here in list order each time an instance is constructed, so no
      // leaf is shared between instances.
      val idAttributes = listOf<Attribute>(
        MacAddressAttribute(),
        IdentityAttribute(),
        SecureSettingAttribute(),
        BuildInfoAttribute(),
        DeviceInfoAttribute(),
        IdentifierAttribute(),
        DeviceInfoAttribute2(),
        DeviceIdAttribute2(),
        DeviceIdAttribute3(),
        DeviceId(),
        PackageInfoAttribute(),
        DeviceIdAttribute(),
      )
      // One-element out array: the decoder stores its String in slot 0, and the CompositeAttribute
      // call below reads it and casts it to String.
      val idName = arrayOfNulls<Any>(1)
      // Every numeric argument is computed from platform calls when this line runs, so offset,
      // length and rotation are not compile-time constants; the leading flag asks for the result
      // to be reversed after any rotation.
      decodeShifted(
        true,
        286 - Color.argb(0, 0, 0, 0),
        "",
        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 10,
        1 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
        idName,
      )
      // intern() returns the pooled instance, so this group name shares one object with any equal
      // interned string.
      val idGroup = CompositeAttribute((idName[0] as String).intern(), idAttributes)

      val locationAttributes = listOf<Attribute>(
        LatitudeAttribute(),
        LongitudeAttribute(),
        ConfidenceAttribute(),
        LocationsAttribute(),
        TimeZoneAttribute(),
      )
      val locationName = arrayOfNulls<Any>(1)
      decodeShifted(
        false,
        289 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
        "",
        9 - AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
        2 - Color.alpha(0),
        locationName,
      )
      val locationGroup = CompositeAttribute((locationName[0] as String).intern(), locationAttributes)

      val networkAttributes = listOf<Attribute>(
        WifiSsidAttribute(),
        ConstantStringAttribute(),
        BooleanTrueAttribute(),
        VpnAttribute(),
        BooleanFalseAttribute(),
        WifiBssidAttribute(),
        NetworkInfoAttribute(),
      )
      val networkName = arrayOfNulls<Any>(1)
      decodeShifted(
        true,
        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 292,
        "",
        View.getDefaultSize(0, 0) + 7,
        5 - View.MeasureSpec.getSize(0),
        networkName,
      )
      val networkGroup = CompositeAttribute((networkName[0] as String).intern(), networkAttributes)

      val cellularAttributes = listOf<Attribute>(
        DualSimAttribute(),
        EmbeddedSimCountAttribute(),
        CellularCarrierAttribute(),
      )
      val cellularName = arrayOfNulls<Any>(1)
      // Block decoding takes only the input, the final length and the out slot; chars of the
      // decoded buffer beyond length are dropped.
      decodeBlocks("", 15 - KeyEvent.normalizeMetaState(0), cellularName)
      val cellularGroup = CompositeAttribute((cellularName[0] as String).intern(), cellularAttributes)

      // A group may hold a single attribute and still gets its own decoded name.
      val stateAttributes = listOf<Attribute>(DeviceStateFlagAttribute())
      val stateName = arrayOfNulls<Any>(1)
      decodeShifted(
        true,
        292 - Color.red(0),
        "",
        TextUtils.indexOf("", '0') + 7,
        1 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
        stateName,
      )
      val stateGroup = CompositeAttribute((stateName[0] as String).intern(), stateAttributes)

      // Security leaves are constructed as locals first, in this order, and then placed in
      // securityAttributes in the same order.
      val gyroscope = GyroscopeAttribute()
      val fixedHalf = FixedHalfAttribute()
      val magiskCheck = MagiskCheckAttribute()
      val accessibilitySettings = AccessibilitySettingsAttribute()
      val root = RootAttribute()
      val deviceSecureLock = DeviceSecureLockAttribute()
      val deviceSettings = DeviceSettingsAttribute()
      val appIntegrity = AppIntegrityAttribute()
      val rootDetection2 = RootDetectionAttribute2()
      val emulatorDetection = EmulatorDetectionAttribute()
      val rootDetection = RootDetectionAttribute()
      // The three hook attributes form their own composite, which becomes the last child of the
      // security group rather than a top-level group.
      val hookAttributes = listOf<Attribute>(
        ProxyHookAttribute(),
        HookDetectionAttribute(),
        ProcStatusAttribute(),
      )
      val hookName = arrayOfNulls<Any>(1)
      decodeShifted(
        true,
        286 - View.resolveSizeAndState(0, 0, 0),
        "",
        1 - android.os.Process.getGidForName(""),
        ImageFormat.getBitsPerPixel(0) + 3,
        hookName,
      )
      val securityAttributes = listOf<Attribute>(
        gyroscope,
        fixedHalf,
        magiskCheck,
        accessibilitySettings,
        root,
        deviceSecureLock,
        deviceSettings,
        appIntegrity,
        rootDetection2,
        emulatorDetection,
        rootDetection,
        CompositeAttribute((hookName[0] as String).intern(), hookAttributes),
      )
      val securityName = arrayOfNulls<Any>(1)
      decodeShifted(
        false,
        292 - View.MeasureSpec.makeMeasureSpec(0, 0),
        "",
        9 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
        2 - AudioTrack.getMinVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
        securityName,
      )
      val securityGroup = CompositeAttribute((securityName[0] as String).intern(), securityAttributes)

      val smsAttributes = listOf<Attribute>(SmsAppSignatureAttribute())
      val smsName = arrayOfNulls<Any>(1)
      decodeBlocks("", (ViewConfiguration.getTouchSlop() shr 8) + 3, smsName)
      val smsGroup = CompositeAttribute((smsName[0] as String).intern(), smsAttributes)

      val softwareAttributes = listOf<Attribute>(
        InstallerSourceAttribute(),
        SoftwareInfoAttribute(),
        SoftwareBuildAttribute(),
      )
      val softwareName = arrayOfNulls<Any>(1)
      decodeShifted(
        true,
        290 - View.combineMeasuredStates(0, 0),
        "",
        8 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
        7 - KeyEvent.keyCodeFromString(""),
        softwareName,
      )
      val softwareGroup = CompositeAttribute((softwareName[0] as String).intern(), softwareAttributes)

      val callAttributes = listOf<Attribute>(
        CallStateAttribute(),
        ConfigStringAttribute(),
        AudioModeAttribute(),
      )
      val callName = arrayOfNulls<Any>(1)
      decodeShifted(
        false,
        283 - KeyEvent.getModifierMetaStateMask().toByte(),
        "",
        AudioTrack.getMinVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 4,
        3 - ExpandableListView.getPackedPositionType(0L),
        callName,
      )
      val callGroup = CompositeAttribute((callName[0] as String).intern(), callAttributes)

      val uiAttributes = listOf<Attribute>(
        FirstLcnlAttribute(),
        ContactsLcnlAttribute(),
        KeyguardLockAttribute(),
        DisplayRotationAttribute(),
        ProximityAttribute(),
      )
      val uiName = arrayOfNulls<Any>(1)
      decodeBlocks(
        "",
        TypedValue.complexToFraction(0, 0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 2,
        uiName,
      )
      val uiGroup = CompositeAttribute((uiName[0] as String).intern(), uiAttributes)

      // The rto composite is nested in the runtime group below next to DeviceTimingAttribute and
      // the hko composite, giving that branch two levels of grouping.
      val rtoAttributes = listOf<Attribute>(
        RtoTimingAttribute(),
        ReflectiveAttribute(),
      )
      val rtoName = arrayOfNulls<Any>(1)
      decodeShifted(
        true,
        (android.os.Process.myTid() shr 22) + 288,
        "",
        android.os.Process.getGidForName("") + 6,
        KeyEvent.getDeadChar(0, 0) + 4,
        rtoName,
      )
      val rtoGroup = CompositeAttribute((rtoName[0] as String).intern(), rtoAttributes)
      val deviceTiming = DeviceTimingAttribute()
      val hkoAttributes = listOf<Attribute>(
        ReflectiveHookAttribute(),
        ContextAttribute(),
      )
      val hkoName = arrayOfNulls<Any>(1)
      decodeBlocks("", 4 - TextUtils.lastIndexOf("", '0'), hkoName)
      // One child list mixes composites and a plain attribute, so a CompositeAttribute can appear
      // as a child alongside leaves.
      val raspAttributes = listOf<Attribute>(
        rtoGroup,
        deviceTiming,
        CompositeAttribute((hkoName[0] as String).intern(), hkoAttributes),
      )
      val raspName = arrayOfNulls<Any>(1)
      decodeShifted(
        false,
        287 - (ViewConfiguration.getJumpTapTimeout() shr 16),
        "",
        4 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
        3 - TextUtils.indexOf("", "", 0, 0),
        raspName,
      )
      // This list fixes the order of the eleven top-level groups handed to the superclass; the
      // runtime group is built inline as the last entry.
      val groups = listOf<CompositeAttribute>(
        idGroup,
        locationGroup,
        networkGroup,
        cellularGroup,
        stateGroup,
        securityGroup,
        smsGroup,
        softwareGroup,
        callGroup,
        uiGroup,
        CompositeAttribute((raspName[0] as String).intern(), raspAttributes),
      )
      val setName = arrayOfNulls<Any>(1)
      decodeBlocks(
        "",
        6 - CdmaCellLocation.convertQuartSecToDecDegrees(0).let { if (it > 0.0) 1 else if (it == 0.0) 0 else -1 },
        setName,
      )
      // Last expression of run, so it becomes parts: the private constructor passes first as the
      // root name and second as the groups.
      Pair((setName[0] as String).intern(), groups)
    },
  )

  @Keep
  companion object {
    // Key bytes read by buildName; buildName takes a separate first step while this is still null.
    private var keyBytes0: ByteArray? = null
    private var keyOffset0 = 0
    // Shared parity state: each decoder call rewrites these modulo 128 and later parity checks
    // read them, so the sequence of decode calls affects which branches run.
    private var branchCounter = 0
    private var branchSeed = 0
    // Passed with every shifted char to the resolved helper in decodeShifted.
    private var magicKey = 0
    // Four 16-bit keys for decodeBlocks: A and C enter the mix terms, while B and D go straight to
    // the resolved round helper.
    private var charKeyA = '\u0000'
    private var charKeyB = '\u0000'
    private var charKeyC = '\u0000'
    private var charKeyD = '\u0000'

    // keyOffset0 is set to 0 and then overwritten by initKeys, so afterwards it holds the value
    // initKeys assigns; branchCounter 0 and branchSeed 1 are the starting parities.
    init {
      keyOffset0 = 0
      initKeys()
      branchCounter = 0
      branchSeed = 1
      magicKey = 1679584450
      charKeyA = '\u5ea1'
      charKeyB = '\u4cc9'
      charKeyC = '\u8854'
      charKeyD = '\u2578'
    }

    // Decodes two chars at a time through 16 mixing rounds; the round primitives are resolved reflectively.
    private fun decodeBlocks(encoded: String?, length: Int, out: Array<Any?>) {
      // A null input leaves source null, and the chars!! below then throws NullPointerException.
      val source: CharArray?
      if (encoded != null) {
        // For example with branchSeed at 1, step is 102, which is even, so the normal conversion
        // runs; an odd step throws NullPointerException instead.
        val step = branchSeed + 101
        branchCounter = step % 128
        if (step % 2 != 0) {
          encoded.toCharArray()
          throw NullPointerException()
        }
        source = encoded.toCharArray()
      } else {
        source = null
      }
      val chars = source
      val cursor = CursorState()
      // The output has the same size as the input; chars are processed in pairs, and each pair is
      // written back to the two positions it came from.
      val result = CharArray(chars!!.size)
      cursor.index = 0
      val block = CharArray(2)
      // The body never increments cursor.index itself; the loop advances only through the resolved
      // helper that receives the cursor at the end of each pass.
      while (cursor.index < chars.size) {
        val index = cursor.index
        // An even step reads the pair at index and index+1; an odd step writes chars[index] and
        // then chars[index shl 1] into block[0] and leaves block[1] as it was.
        val step = branchSeed + 123
        branchCounter = step % 128
        var delta = 58224
        if (step % 2 != 0) {
          block[0] = chars[index]
          block[0] = chars[index shl 1]
        } else {
          block[0] = chars[index]
          block[1] = chars[index + 1]
        }
        // Sixteen rounds alternate halves: first the right half is replaced using a mix of the
        // left, then the left using the new right.
        for (round in 0 until 16) {
          val right = block[1]
          val left = block[0]
          // The mix is left plus delta, XORed with left shifted up 4 plus a key cut to its low 16
          // bits by toInt().toChar(); with char codes at most 65535 these sums stay within Int.
          val leftMix = (left.code + delta) xor
            ((left.code shl 4) + (charKeyC.code.toLong() xor -0x7ebf9f55c45dd140L).toInt().toChar().code)
          val leftShift = left.code ushr 5
          val newRight: Char
          try {
            val args = arrayOf<Any?>(right.code, leftMix, leftShift, charKeyD.code)
            // A method is first looked up by numeric id; resolve runs only when lookup returns
            // null, and it is given four Int parameter types to match args.
            var method = MethodResolver.lookup(-457957684)
            if (method == null) {
              method = MethodResolver.resolve(
                ((ViewConfiguration.getTouchSlop() shr 8) + 3280).toChar(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1382,
                KeyEvent.getModifierMetaStateMask().toByte() + 31,
                2037055781,
                false,
                buildName((keyOffset0 ushr 2).toByte().toShort(), 0, 0),
                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
              )
            }
            // Invoked statically with a null receiver; the result is cast to Char, so the helper
            // has to return a Character.
            newRight = (method as Method).invoke(null, *args) as Char
          } catch (e: Throwable) {
            // Rethrowing the cause unwraps the exception that reflective invocation wraps, so
            // callers see the helper's own exception; e itself is rethrown when it has no cause.
            throw e.cause ?: e
          }
          block[1] = newRight
          val leftValue = block[0]
          val rightMix = (newRight.code + delta) xor
            ((newRight.code shl 4) + (charKeyA.code.toLong() xor -0x7ebf9f55c45dd140L).toInt().toChar().code)
          val rightShift = newRight.code ushr 5
          val newLeft: Char
          try {
            val args = arrayOf<Any?>(leftValue.code, rightMix, rightShift, charKeyB.code)
            var method = MethodResolver.lookup(-457957684)
            if (method == null) {
              method = MethodResolver.resolve(
                (3280 - TextUtils.getOffsetBefore("", 0)).toChar(),
                1382 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
                30 - TextUtils.getOffsetAfter("", 0),
                2037055781,
                false,
                buildName((keyOffset0 ushr 2).toByte().toShort(), 0, 0),
                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java),
              )
            }
            newLeft = (method as Method).invoke(null, *args) as Char
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          block[0] = newLeft
          // Worked values: delta is 58224 in round 0, 17721 in round 1 and -22782 in round 2,
          // falling by 40503 each round.
          delta -= 40503
        }
        // The halves are stored at the index read before the advance call below moves the cursor.
        val blockIndex = cursor.index
        result[blockIndex] = block[0]
        result[blockIndex + 1] = block[1]
        try {
          val args = arrayOf<Any?>(cursor, cursor)
          var method = MethodResolver.lookup(-6779033)
          if (method == null) {
            method = MethodResolver.resolve(
              (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
              760 - AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 },
              PointF.length(0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 47,
              1648857230,
              false,
              buildName(9, 0, 0),
              arrayOf<Class<*>>(Any::class.java, Any::class.java),
            )
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // length chooses how many decoded chars form the String and has to be no greater than
      // result.size.
      out[0] = String(result, 0, length)
    }

    // Decodes char by char with an offset, then optionally rotates and reverses the result.
    private fun decodeShifted(
      reverse: Boolean,
      offset: Int,
      encoded: String?,
      length: Int,
      rotation: Int,
      out: Array<Any?>,
    ) {
      // A null encoded leaves source null, and the first pass dereferences it with !!, so only a
      // length of 0 completes without input.
      val source: CharArray?
      if (encoded != null) {
        // The parity test is inverted from decodeBlocks: here an even step throws and an odd step
        // converts; with branchCounter at its initial 0, step is 101 and conversion proceeds.
        val step = branchCounter + 101
        branchSeed = step % 128
        if (step % 2 == 0) {
          encoded.toCharArray()
          throw NullPointerException()
        }
        source = encoded.toCharArray()
      } else {
        source = null
      }
      val cursor = CharCursor2()
      // The output is sized by length, not by the input; reading source past its end throws.
      var result = CharArray(length)
      cursor.index = 0
      while (cursor.index < length) {
        val index = cursor.index
        cursor.current = source!![index]
        // Adds offset to the char code, for example offset 3 on code 65 gives 68; toChar() keeps
        // only the low 16 bits.
        val shifted = (offset + cursor.current.code).toChar()
        result[index] = shifted
        // The shifted code and magicKey go to a two-Int helper, and its Char result overwrites the
        // shifted value in result.
        val key = magicKey
        val decoded: Char
        try {
          val args = arrayOf<Any?>(shifted.code, key)
          var method = MethodResolver.lookup(-1266696062)
          if (method == null) {
            method = MethodResolver.resolve(
              ((ViewConfiguration.getEdgeSlop() shr 16) + 58100).toChar(),
              SystemClock.elapsedRealtimeNanos().compareTo(0L) + 1603,
              29 - Color.argb(0, 0, 0, 0),
              698408811,
              false,
              buildName(0, 0, 0),
              arrayOf<Class<*>>(Int::class.java, Int::class.java),
            )
          }
          decoded = (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        result[index] = decoded
        // Same advance pattern as in decodeBlocks: cursor.index moves only through this resolved
        // call.
        try {
          val args = arrayOf<Any?>(cursor, cursor)
          var method = MethodResolver.lookup(404400992)
          if (method == null) {
            val opacity = Drawable.resolveOpacity(0, 0).toChar()
            val packedOffset = 2218 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)
            val volumeOffset = AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 27
            // With keyOffset0 at 51, 51 and 5 is 1, so nameSeed is 1 and nameCount is 0, which
            // makes buildName return a one-char name.
            val nameSeed = (keyOffset0 and 5).toByte()
            val nameCount = (nameSeed - 1).toByte()
            method = MethodResolver.resolve(
              opacity,
              packedOffset,
              volumeOffset,
              -2050640759,
              false,
              buildName(nameSeed.toShort(), nameCount.toInt(), nameCount.toInt()),
              arrayOf<Class<*>>(Any::class.java, Any::class.java),
            )
          }
          (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // Rewritten once per char; the rotation and reverse steps below derive their own counter
        // writes from these values.
        branchCounter = (branchSeed + 85) % 128
      }
      // Rotates left by rotation places: copy from shift onward moves to the front and the first
      // shift chars move to the end, so "abcde" with rotation 2 becomes "cdeab"; rotation 0 or
      // below skips this, and rotation must not exceed length.
      if (rotation > 0) {
        branchSeed = (branchCounter + 35) % 128
        cursor.shift = rotation
        val copy = CharArray(length)
        System.arraycopy(result, 0, copy, 0, length)
        val shift = cursor.shift
        System.arraycopy(copy, 0, result, length - shift, shift)
        val shift2 = cursor.shift
        System.arraycopy(copy, shift2, result, 0, length - shift2)
      }
      // Reversal runs after rotation, so "cdeab" becomes "baedc"; the cursor is reset to 0 and
      // again advances only through the resolved call.
      if (reverse) {
        branchCounter = (branchSeed + 87) % 128
        val reversed = CharArray(length)
        cursor.index = 0
        while (cursor.index < length) {
          val index = cursor.index
          reversed[index] = result[length - index - 1]
          try {
            val args = arrayOf<Any?>(cursor, cursor)
            var method = MethodResolver.lookup(404400992)
            if (method == null) {
              val mode = View.MeasureSpec.getMode(0).toChar()
              val fractionOffset =
                2219 - TypedValue.complexToFraction(0, 0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 }
              val keyCodeOffset = KeyEvent.keyCodeFromString("") + 28
              val nameSeed = (keyOffset0 and 5).toByte()
              val nameCount = (nameSeed - 1).toByte()
              method = MethodResolver.resolve(
                mode,
                fractionOffset,
                keyCodeOffset,
                -2050640759,
                false,
                buildName(nameSeed.toShort(), nameCount.toInt(), nameCount.toInt()),
                arrayOf<Class<*>>(Any::class.java, Any::class.java),
              )
            }
            (method as Method).invoke(null, *args)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        result = reversed
      }
      // The whole buffer becomes the String, so the decoded name is exactly length chars long.
      out[0] = String(result)
    }

    // Builds a name from the running sum of key bytes; each byte becomes one char.
    private fun buildName(seed: Short, offset: Int, count: Int): String {
      // The output has count*2+1 chars, so count 0 gives one char and count 2 gives five.
      val last = count * 2
      // The first value is seed+108, and it is raised by position when keyBytes0 is null; each
      // later value adds the next key byte, read from offset*4+4 onward.
      var value = seed + 108
      var position = offset * 4 + 4
      val source = keyBytes0
      val bytes = ByteArray(last + 1)
      var index: Int
      if (source == null) {
        value += position++
        index = 0
      } else {
        index = 0
      }
      // With count 0 the loop returns on its first pass, before any key byte is read.
      while (true) {
        // Each value is cut to a byte and later masked with 0xff, so every char falls in 0 to 255
        // instead of carrying the byte's sign.
        bytes[index] = value.toByte()
        if (index == last) {
          return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }
        index++
        val next = source!![position]
        position++
        value = next + value
      }
    }

    // Installs the key array and keyOffset0; the companion initializer calls this before it sets
    // the branch counters and char keys.
    internal fun initKeys() {
      keyBytes0 = byteArrayOf()
      keyOffset0 = 51
    }
  }
}
