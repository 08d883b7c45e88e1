/*
 * Lets a bound client ask, through the binder's isMagiskPresent method, whether a text file
 * contains any of three probe strings, and defers to a native check when no line matches. The file
 * path and the probe strings are built at run time rather than stored as literals. decodePath and
 * decodeProbe build them from character tables by passing each character through helper methods
 * that MethodRegistry looks up by numeric id and invokes by reflection. The static initializer
 * fills probeNames once, when the class loads, so every call shares them. onBind hands each bind
 * to a service instance the same binder.
 */
package com.valdano.guardian;

import android.app.Service;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class IsolatedService extends Service {

    /**
     * Byte table that resolveName reads to build the names of decodeProbe's reflective helpers;
     * initNameBytes must set it before decodeProbe first runs.
     */
    private static byte[] nameBytes;
    private static int nameSalt;
    /**
     * Passed unchanged as the third argument of decodeProbe's four-argument helper, for every
     * character of every probe name.
     */
    private static long seed;
    /**
     * Characters that decodeProbe reads from index start onward, one per output character.
     */
    private static char[] charSource;
    private static int decodeRoundA;
    private static int decodeRoundB;
    private static int dispatchState;
    private static int dispatchCounter;
    /**
     * Substrings that isMagiskPresent looks for in each line; set once by the static initializer
     * and read on every scan.
     */
    public static final String[] probeNames;
    /**
     * Single binder returned by onBind; its own static block sets its tables before decodePath can
     * use them.
     */
    public final IIsolatedService.IsolatedBinder binder = new IIsolatedService.IsolatedBinder() {
        private static byte[] lookupBytes;
        private static int lookupSalt;
        private static int roundA;
        private static int roundB;
        private static int scanCounter;
        private static int scanState;
        private static int charKey;

        static {
            // Fills lookupBytes before lookupName can read it while decodePath resolves its
            // helpers; charKey becomes the second argument of the per-character mapping helper.
            initLookupBytes();
            roundA = 0;
            roundB = 1;
            scanCounter = 0;
            scanState = 1;
            charKey = 1679584303;
        }

        // Returns true once any line of the decoded file contains a probe name. If the file can't
        // be opened or read, it returns false without consulting the native check. Only when the
        // whole file is read with no match does the answer come from Native.isMagiskPresentNative.
        @Override
        public boolean isMagiskPresent() {
            Object[] result = new Object[1];
            // result is a one-slot out parameter because decodePath returns void; slot 0 holds the
            // decoded path afterwards.
            decodePath(17 - (ViewConfiguration.getKeyRepeatDelay() >> 16), ImageFormat.getBitsPerPixel(0) + 9, false, "",
                    186 - (ViewConfiguration.getTapTimeout() >> 16), result);
            File file = new File(((String) result[0]).intern());
            int matchCount = 0;
            try {
                InputStream inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                // readLine runs before the matchCount test, so after a match one more line is read
                // but never scanned, and the loop then ends.
                while (((line = bufferedReader.readLine()) != null) && matchCount == 0) {
                    int step = scanState + 39;
                    scanCounter = step % 128;
                    String[] names;
                    if (step % 2 != 0) {
                        names = probeNames;
                    } else {
                        names = probeNames;
                    }
                    int index = 0;
                    // Tries the probe names in array order and breaks on the first hit, so
                    // matchCount never exceeds 1.
                    while (index < names.length) {
                        int parityStep = scanState + 1;
                        scanCounter = parityStep % 128;
                        boolean contains;
                        if (parityStep % 2 == 0) {
                            contains = line.contains(names[index]);
                        } else {
                            contains = line.contains(names[index]);
                            int unused = 98 / 0;
                        }
                        if (contains) {
                            matchCount += 1;
                            break;
                        }
                        index++;
                        scanCounter = (scanState + 39) % 128;
                    }
                }
                bufferedReader.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (matchCount > 0) {
                return true;

            } else {
                return Native.isMagiskPresentNative();
            }
        }

        // Decodes an obfuscated string through reflectively resolved helpers, then rotates and optionally reverses it.
        private static void decodePath(int length, int rotation, boolean reverse, String encoded, int offset, Object[] result) {
            // Each output character passes through three stages: the source character plus offset,
            // then the mapping helper's result for (that value, charKey), then a cursor helper
            // that moves on. Optional rotation and reversal follow.
            try {
                char[] source = encoded != null ? encoded.toCharArray() : null;
                DecodeCursor cursor = new DecodeCursor();
                char[] decoded = new char[length];
                cursor.index = 0;
                // The loop body never increments cursor.index itself; progress depends on the
                // helper invoked with the cursor below.
                while (cursor.index < length) {
                    int position = cursor.index;
                    roundA = (roundB + 3) % 128;
                    char shifted = decoded[position] = (char) (offset + (cursor.current = source[position]));
                    int key = charKey;
                    char mapped;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) shifted;
                        // The helper is fetched by a fixed id and loaded only when that lookup
                        // returns null; both of its parameters are int.
                        Object method = MethodRegistry.cached(-1266696062);
                        if (method == null) {
                            Class[] types = new Class[2];
                            types[1] = types[0] = int.class;
                            method = MethodRegistry.load((char) (58100 - (KeyEvent.getMaxKeyCode() >> 16)),
                                    1605 - Long.compare(SystemClock.elapsedRealtime(), 0L),
                                    TextUtils.getCapsMode("", 0, 0) + 29, 698408811, false,
                                    lookupName((byte) 0, 0, (short) 0), types);
                        }
                        // Method.invoke wraps a helper's exception in InvocationTargetException;
                        // the catch unwraps the cause so callers see the original throwable.
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                    // The mapped character overwrites the offset value stored above, so only the
                    // helper's result survives.
                    decoded[position] = mapped;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = MethodRegistry.cached(404400992);
                        if (method == null) {
                            method = MethodRegistry.load((char) TextUtils.getOffsetAfter("", 0),
                                    Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) + 2218,
                                    View.getDefaultSize(0, 0) + 28, -2050640759, false,
                                    lookupName((byte) 0, 1, (short) 0),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                    roundA = (roundB + 119) % 128;
                }
                // Rotates left. For "abcde" with rotation 2, "ab" moves to the end and "cde" to
                // the front, giving "cdeab". A rotation above length makes arraycopy throw
                // IndexOutOfBoundsException; zero or less skips this step.
                if (rotation > 0) {
                    cursor.rotation = rotation;
                    // Without the copy, the first arraycopy would overwrite the tail slots that
                    // the second one still needs to read.
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    System.arraycopy(copy, 0, decoded, length - cursor.rotation, cursor.rotation);
                    System.arraycopy(copy, cursor.rotation, decoded, 0, length - cursor.rotation);
                }
                // Reversal runs after rotation, so "cdeab" becomes "baedc".
                if (reverse) {
                    char[] reversed = new char[length];
                    cursor.index = 0;
                    while (cursor.index < length) {
                        int position = cursor.index;
                        reversed[position] = decoded[length - position - 1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = MethodRegistry.cached(404400992);
                            if (method == null) {
                                method = MethodRegistry.load((char) (-1 - TextUtils.lastIndexOf("", '0')),
                                        Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 2218,
                                        27 - TextUtils.indexOf("", '0', 0), -2050640759, false,
                                        lookupName((byte) 0, 1, (short) 0),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            throw cause != null ? cause : t;
                        }
                    }
                    decoded = reversed;
                }
                result[0] = new String(decoded);
            } catch (Throwable undeclared) {
                // Lets checked throwables from the reflective calls leave this method, which
                // declares none, without being wrapped.
                throw rethrowUnchecked(undeclared);
            }
        }

        // Rebuilds a reflective method name from the byte table.
        private static String lookupName(byte lengthKey, int base, short startKey) {
            // The name holds 1 - 4 * lengthKey bytes, read from the table starting at index 4 - 4
            // * startKey. The first byte is base + 108, and each following byte subtracts the next
            // table entry from the previous value.
            int source = 4 - startKey * 4;
            int lengthOffset = lengthKey * 4;
            int value = base + 108;
            byte[] bytes = lookupBytes;
            byte[] name = new byte[1 - lengthOffset];
            int last = 0 - lengthOffset;
            int position = -1;
            // Without a table, the start index moves up by one and the first value rises by -last,
            // which is zero when lengthKey is 0.
            if (bytes == null) {
                source++;
                value += -last;
            }
            while (true) {
                position++;
                name[position] = (byte) value;
                // With lengthKey 0, last is 0, so the method returns after one byte and never
                // reads the table.
                if (position == last) {
                    // This constructor uses 0 as every char's high byte, so negative bytes become
                    // chars 128 to 255.
                    return new String(name, 0);
                }
                byte delta = bytes[source];
                source++;
                value += -delta;
            }
        }

        // The binder's static block calls this first, before lookupName can run.
        static void initLookupBytes() {
            lookupBytes = new byte[]{};
            lookupSalt = 158;
        }
    };

    static {
        // initNameBytes and initSeed must run before the decodeProbe calls, which read nameBytes,
        // charSource and seed. Each call's start, key and length combine literals with platform
        // query results.
        initNameBytes();
        decodeRoundA = 0;
        decodeRoundB = 1;
        dispatchState = 0;
        dispatchCounter = 1;
        initSeed();
        // Filled locally and published to probeNames only after all three names are decoded.
        String[] names = new String[3];
        Object[] first = new Object[1];
        decodeProbe(android.os.Process.myTid() >> 22, (char) Gravity.getAbsoluteGravity(0, 0),
                6 - (ViewConfiguration.getTapTimeout() >> 16), first);
        names[0] = ((String) first[0]).intern();
        Object[] second = new Object[1];
        decodeProbe(View.MeasureSpec.getMode(0) + 6, (char) (View.MeasureSpec.getSize(0) + 62575),
                Long.compare(SystemClock.elapsedRealtime(), 0L) + 10, second);
        names[1] = ((String) second[0]).intern();
        float minVolume = AudioTrack.getMinVolume();
        Object[] third = new Object[1];
        decodeProbe(17 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                (char) (Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) - 1),
                8 - (ViewConfiguration.getScrollBarSize() >> 8), third);
        names[2] = ((String) third[0]).intern();
        probeNames = names;
        int step = dispatchState + 73;
        dispatchCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * The intent is never read; each bind to this instance receives the same binder field.
     */
    @Override
    public IBinder onBind(Intent intent) {
        int state = dispatchState = (dispatchCounter + 83) % 128;
        IIsolatedService.IsolatedBinder current = binder;
        int step = state + 13;
        dispatchCounter = step % 128;
        if (step % 2 == 0) {
            int unused = 30 / 0;
        }
        return current;
    }

    // Decodes an obfuscated string from charSource through reflectively resolved helpers.
    private static void decodeProbe(int start, char key, int length, Object[] result) {
        // Works in two passes. First, each source character goes through a one-argument helper
        // that returns a Long; that Long, the position, seed and key then go through a
        // four-argument helper whose long result is kept. Second, each kept long is narrowed to a
        // char, and the finished string is returned in result[0].
        try {
            ProbeCursor cursor = new ProbeCursor();
            long[] values = new long[length];
            cursor.index = 0;
            while (cursor.index < length) {
                int position = cursor.index;
                decodeRoundB = (decodeRoundA + 31) % 128;
                // start + length must not exceed charSource's length, or this read throws
                // ArrayIndexOutOfBoundsException.
                char encoded = charSource[start + position];
                Long mixed;
                try {
                    Object[] args = {(int) encoded};
                    Object method = MethodRegistry.cached(-195964683);
                    if (method == null) {
                        method = MethodRegistry.load((char) (MotionEvent.axisFromString("") + 1),
                                Gravity.getAbsoluteGravity(0, 0) + 1507,
                                38 - (android.os.Process.myPid() >> 22), 1770966812, false,
                                resolveName(0, (short) 0, (short) 0), new Class[]{int.class});
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                    // Unboxing here makes a null helper result throw NullPointerException inside
                    // this try, where the catch rethrows it unchanged.
                    mixed.longValue();
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
                long index = cursor.index;
                long currentSeed = seed;
                long value;
                try {
                    Object[] args = new Object[4];
                    // The arguments go as (mixed, position, seed, key widened to int), matching
                    // the long, long, long, int parameter types passed to load.
                    args[3] = (int) key;
                    args[2] = currentSeed;
                    args[1] = index;
                    args[0] = mixed;
                    Object method = MethodRegistry.cached(-1470584815);
                    if (method == null) {
                        char hint = (char) (View.getDefaultSize(0, 0) + 14478);
                        int offset = 1813 - (ViewConfiguration.getTouchSlop() >> 8);
                        int size = 28 - Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L);
                        // The name's length and start position derive from the table's own size:
                        // lengthKey is nameBytes.length narrowed to byte, and startKey is four
                        // less.
                        byte lengthKey = (byte) nameBytes.length;
                        byte startKey = (byte) (lengthKey - 4);
                        String name = resolveName(lengthKey, startKey, startKey);
                        Class[] types = {long.class, long.class, long.class, int.class};
                        method = MethodRegistry.load(hint, offset, size, 898086904, false, name, types);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
                values[position] = value;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = MethodRegistry.cached(-1986981383);
                    if (method == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        // hint is the sign of complexToFraction's result (1, 0 or -1) narrowed to
                        // char; size is likewise 36 plus the sign of the maximum volume.
                        char hint = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 493;
                        float maxVolume = AudioTrack.getMaxVolume();
                        int size = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 36;
                        method = MethodRegistry.load(hint, offset, size, 340659728, false,
                                resolveName(1, (short) 0, (short) 0), new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
            }
            char[] decoded = new char[length];
            cursor.index = 0;
            while (cursor.index < length) {
                int position = cursor.index;
                int step = decodeRoundB + 119;
                decodeRoundA = step % 128;
                if (step % 2 != 0) {
                    decoded[position] = (char) (int) values[position];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = MethodRegistry.cached(-1986981383);
                        if (method == null) {
                            method = MethodRegistry.load((char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    TextUtils.indexOf("", '0', 0) + 494, MotionEvent.axisFromString("") + 38,
                                    340659728, false, resolveName(1, (short) 0, (short) 0),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        throw cause != null ? cause : t;
                    }
                    throw null;
                }
                // (char) (int) keeps only the low 16 bits, so 0x10041 becomes 0x0041.
                decoded[position] = (char) (int) values[position];
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = MethodRegistry.cached(-1986981383);
                    if (method == null) {
                        method = MethodRegistry.load((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                493 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                                AndroidCharacter.getMirror('0') - 11, 340659728, false,
                                resolveName(1, (short) 0, (short) 0), new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    throw cause != null ? cause : t;
                }
            }
            result[0] = new String(decoded);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Sets the character table and seed that decodeProbe reads; the static initializer calls this
     * before any decodeProbe call.
     */
    static void initSeed() {
        charSource = new char[]{};
        seed = 5885250634713020098L;
    }

    // Rebuilds a reflective method name from the byte table.
    private static String resolveName(int base, short startKey, short lengthKey) {
        // The name holds 3 * lengthKey + 1 bytes, read from the table starting at index 4 - 3 *
        // startKey. The first byte is 111 - base, and each next byte adds the next table entry.
        // The calls with lengthKey 0 produce one byte and never read the table.
        int source = 4 - startKey * 3;
        byte[] bytes = nameBytes;
        int last = lengthKey * 3;
        int value = 111 - base;
        byte[] name = new byte[last + 1];
        int position = -1;
        // Without a table, the start index is added into the first value and then advanced by one.
        if (bytes == null) {
            value = source + value;
            source++;
            position = -1;
        }
        while (true) {
            position++;
            name[position] = (byte) value;
            if (position == last) {
                return new String(name, 0);
            }
            value += bytes[source];
            source++;
        }
    }

    /**
     * The static initializer calls this first, so the table is set before resolveName can run.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSalt = 222;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and the throwable propagates as is. The
        // RuntimeException return type only lets callers write throw rethrowUnchecked(...); no
        // value is ever returned.
        throw (T) thrown;
    }
}
