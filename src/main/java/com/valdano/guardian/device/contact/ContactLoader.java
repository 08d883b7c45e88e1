/*
 * Reads contact data from the Android contacts provider. loadNamesById queries
 * ContactsContract.Data rows for one id and maps an int column to a non-null string column, and
 * groupEntities turns any data cursor into per-contact lists built by a caller-supplied
 * EntityBuilder. Every column name, the selection clause and the public key arrays are built at
 * run time by decodeShifted and decodePairs, which transform char arrays with methods looked up
 * through MethodRegistry under keys from getJNIkey. The static initializer runs initKeys and
 * initTables before any decoding, because the decoders read keyBytes, seedValue, keyTable and
 * xorKey. Four static counters change on most calls and choose between paired branches by parity.
 */
package com.valdano.guardian.device.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.valdano.guardian.MethodRegistry;
import com.valdano.guardian.PairCipherState;
import com.valdano.guardian.ShiftCipherState;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state beyond the fields set in the constructor; all decoding state is static
 * and shared by every instance and thread.
 */
public class ContactLoader {
    /**
     * Delta table walked by getJNIkey; it stays null until initKeys runs, and getJNIkey reads no
     * entries from it when asked for a zero count.
     */
    private static byte[] keyBytes = null;
    private static int keySeed;
    /**
     * Passed through the same one-int method as each keyTable entry, and the char that comes back
     * is used as the row width of the lookup table in decodePairs.
     */
    private static char xorKey;
    /**
     * Sent as the second int argument with every shifted char in decodeShifted, so each char's
     * final value depends on it.
     */
    private static int seedValue;
    /**
     * Lookup table read by decodePairs at row * width + column after each entry has been
     * converted, so it needs at least width * width entries.
     */
    private static char[] keyTable;
    /**
     * Every write to decodeTick and decodeTock in this class keeps decodeTick even and decodeTock
     * odd, because each new value is the other counter plus an odd number, or an even one, taken
     * modulo 128, which keeps parity.
     */
    private static int decodeTick;
    private static int decodeTock;
    /**
     * Likewise, each write here keeps flowTick even and flowTock odd, which fixes which side the
     * parity checks in queryData and groupEntities take.
     */
    private static int flowTick;
    private static int flowTock;

    /**
     * Filled once by the static initializer with interned decoded strings, four, five and four
     * entries; the references are final but the array contents can still be reassigned.
     */
    public static final String[] keysFirst;
    public static final String[] keysSecond;
    public static final String[] keysThird; 

    /**
     * Set by the constructor; resolver is taken once from context and reused by every query.
     */
    public Context context;
    public ContentResolver resolver;
    public List<ContactField> items;
    public String prefix;

    public String[] projection;
    public String suffix;
    static {
        // initKeys must run first so getJNIkey sees the real keyBytes, and initTables must run
        // before the first decode call, since both decoders read seedValue, keyTable and xorKey.
        initKeys();
        decodeTick = 0;
        decodeTock = 1;
        flowTick = 0;
        flowTock = 1;
        initTables();

        // Each decoder writes its result into out[0] instead of returning it, so a new one-slot
        // array is made for every call and each read takes that call's own result.
        String[] first = new String[4];
        Object[] out = new Object[1];
        decodeShifted(10 - (android.os.Process.myPid() >> 22), "", 115 - View.MeasureSpec.getMode(0),
                11 - Long.signum(ViewConfiguration.getZoomControlsTimeout()), false, out);
        // intern returns the canonical String instance, so equal decoded strings share one object.
        first[0] = ((String) out[0]).intern();
        float floatZero = TypedValue.complexToFloat(0);
        out = new Object[1];
        decodeShifted(View.resolveSizeAndState(0, 0, 0) + 5, "",
                (floatZero > 0.0F ? 1 : floatZero == 0.0F ? 0 : -1) + 102,
                1 - TextUtils.getOffsetBefore("", 0), false, out);
        first[1] = ((String) out[0]).intern();
        out = new Object[1];
        // decodePairs takes only a length, the input and a byte offset; it has no rotation or
        // reverse step.
        decodePairs(5 - TextUtils.getTrimmedLength(""), "", (byte) (View.resolveSize(0, 0) + 8), out);
        first[2] = ((String) out[0]).intern();
        out = new Object[1];
        decodePairs(View.MeasureSpec.getMode(0) + 5, "", (byte) (ExpandableListView.getPackedPositionType(0L) + 24), out);
        first[3] = ((String) out[0]).intern();
        keysFirst = first;

        // Same pattern: four entries from decodeShifted with reverse set on three of them, then
        // stored as keysSecond.
        String[] second = new String[5];
        out = new Object[1];
        decodeShifted(2 - TextUtils.indexOf("", '0'), "", 110 - (byte) KeyEvent.getModifierMetaStateMask(),
                2 - Color.argb(0, 0, 0, 0), true, out);
        second[0] = ((String) out[0]).intern();
        out = new Object[1];
        decodeShifted(31 - Long.signum(SystemClock.elapsedRealtime()), "", TextUtils.indexOf("", '0') + 118,
                View.resolveSizeAndState(0, 0, 0) + 6, false, out);
        second[1] = ((String) out[0]).intern();
        out = new Object[1];
        decodeShifted((ViewConfiguration.getFadingEdgeLength() >> 16) + 9, "", 120 - (ViewConfiguration.getEdgeSlop() >> 16),
                Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 7, true, out);
        second[2] = ((String) out[0]).intern();
        out = new Object[1];
        decodeShifted(5 - ImageFormat.getBitsPerPixel(0), "", Gravity.getAbsoluteGravity(0, 0) + 122,
                View.MeasureSpec.makeMeasureSpec(0, 0) + 5, true, out);
        second[3] = ((String) out[0]).intern();
        out = new Object[1];
        decodeShifted(12 - (android.os.Process.myTid() >> 22), "", 116 - (ViewConfiguration.getScrollBarSize() >> 8),
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 12, false, out);
        second[4] = ((String) out[0]).intern();
        keysSecond = second;

        // The sign of a float result feeds the length; all four third-array entries come from
        // decodeShifted.
        float floatZeroAgain = TypedValue.complexToFloat(0);
        String[] third = new String[4];
        out = new Object[1];
        decodeShifted((floatZeroAgain > 0.0F ? 1 : floatZeroAgain == 0.0F ? 0 : -1) + 3, "",
                111 - TextUtils.getTrimmedLength(""), TextUtils.lastIndexOf("", '0', 0) + 3, true, out);
        third[0] = ((String) out[0]).intern();
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        out = new Object[1];
        decodeShifted((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 9, "", 120 - Color.green(0),
                AndroidCharacter.getMirror('0') - 40, true, out);
        third[1] = ((String) out[0]).intern();
        out = new Object[1];
        decodeShifted(6 - ExpandableListView.getPackedPositionGroup(0L), "", KeyEvent.keyCodeFromString("") + 122,
                KeyEvent.normalizeMetaState(0) + 5, true, out);
        third[2] = ((String) out[0]).intern();
        out = new Object[1];
        decodeShifted(ExpandableListView.getPackedPositionType(0L) + 12, "", 115 - TextUtils.indexOf("", '0'),
                12 - Color.red(0), false, out);
        third[3] = ((String) out[0]).intern();
        keysThird = third;
        // flowTock is still 1 here, so flowTick becomes (1 + 39) % 128 = 40, which is even and
        // begins the parity pattern used by queryData.
        flowTick = (flowTock + 39) % 128;
    }

    /**
     * Stores the arguments as given; context must be non-null because getContentResolver is called
     * on it straight away.
     */
    public ContactLoader(Context context, List<ContactField> items, String prefix, String[] projection, String suffix) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.items = items;
        this.projection = projection;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /**
     * Returns an empty SparseArray when the query gives no cursor; otherwise one entry per row
     * whose string column is non-null, keyed by that row's int column.
     */
    public final SparseArray<String> loadNamesById(String id) {
        SparseArray<String> response = new SparseArray<>();
        float pointLength = PointF.length(0.0F, 0.0F);
        // These two decoded names form the projection passed to queryData, and the same two
        // columns are looked up again by name inside the loop.
        String[] columns = new String[2];
        Object[] out = new Object[1];
        decodeShifted(View.MeasureSpec.makeMeasureSpec(0, 0) + 10, "", ExpandableListView.getPackedPositionType(0L) + 115,
                10 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), false, out);
        columns[0] = ((String) out[0]).intern();
        long threadTime = SystemClock.currentThreadTimeMillis();
        out = new Object[1];
        decodeShifted(4 - TextUtils.indexOf("", '0', 0), "",
                103 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1), View.MeasureSpec.getMode(0) + 1, false, out);
        columns[1] = ((String) out[0]).intern();
        // The id is passed as the only selection argument, never concatenated into the clause.
        Cursor cursor = queryData(columns, id);
        if(cursor != null) {
            // moveToNext starts before the first row of a fresh cursor and returns false at the
            // end, so an empty result skips the loop.
            while(cursor.moveToNext()) {
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                out = new Object[1];
                decodeShifted(9 - ExpandableListView.getPackedPositionChild(0L), "", (ViewConfiguration.getJumpTapTimeout() >> 16) + 115,
                        10 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1), false, out);
                // The column name is decoded again on every row, and the index is looked up by
                // that name rather than by its place in the projection.
                int contactId = cursor.getInt(cursor.getColumnIndex(((String) out[0]).intern()));
                float minVolume = AudioTrack.getMinVolume();
                out = new Object[1];
                decodeShifted(View.getDefaultSize(0, 0) + 5, "", 102 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        1 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), false, out);
                String name = cursor.getString(cursor.getColumnIndex(((String) out[0]).intern()));
                if(name != null) {
                    flowTick = (flowTock + 67) % 128;
                    // SparseArray.put replaces any earlier value for the same key, so when several
                    // rows share an id the last non-null name read wins.
                    response.put(contactId, name);
                    flowTick = (flowTock + 51) % 128;
                }
            }

            // The cursor is closed only after the whole loop; an exception thrown by a read or a
            // decode leaves it open.
            cursor.close();
            return response;
        }
        return response;
    }

    /**
     * Static, so it depends on no instance; it groups the items built by callback into one list
     * per contactId.
     */
    public static <T extends ContactFieldSpec> SparseArray<List<T>> groupEntities(Cursor cursorFinal, EntityBuilder<T> callback) {
        SparseArray<List<T>> response = new SparseArray<>();
        // A null cursor gives an empty result. Reading goes on from the cursor's current position,
        // so rows already passed are not seen again.
        if (cursorFinal != null) {
            while (cursorFinal.moveToNext()) {
                float pointLength = PointF.length(0.0F, 0.0F);
                Object[] out = new Object[1];
                decodeShifted(10 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), "", ImageFormat.getBitsPerPixel(0) + 116,
                        11 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()), false, out);
                // Four columns are read by decoded name on each row: an int id, a string value, an
                // int type and a string tag, passed to build in that order.
                int contactId = cursorFinal.getInt(cursorFinal.getColumnIndex(((String) out[0]).intern()));
                out = new Object[1];
                decodeShifted((byte) KeyEvent.getModifierMetaStateMask() + 6, "", 102 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                        View.resolveSizeAndState(0, 0, 0) + 1, false, out);
                String value = cursorFinal.getString(cursorFinal.getColumnIndex(((String) out[0]).intern()));
                out = new Object[1];
                decodePairs(TextUtils.indexOf("", "") + 5, "", (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 8), out);
                int type = cursorFinal.getInt(cursorFinal.getColumnIndex(((String) out[0]).intern()));
                out = new Object[1];
                decodePairs(5 - TextUtils.getTrimmedLength(""), "", (byte) (24 - View.getDefaultSize(0, 0)), out);
                String tag = cursorFinal.getString(cursorFinal.getColumnIndex(((String) out[0]).intern()));
                // The callback is called exactly once per row, in cursor order.
                T item = callback.build(value, contactId, type, tag);
                // The first item for a contactId starts a new ArrayList; later items are appended,
                // so each list keeps the cursor's row order.
                List<T> fields = response.get(contactId);
                if (fields == null) {
                    ArrayList<T> fields2 = new ArrayList<>();
                    fields2.add(item);
                    response.put(contactId, fields2);
                    flowTock = (flowTick + 93) % 128;
                } else {
                    fields.add(item);
                }
            }

            // flowTock is odd here, so step is even and the close-then-throw branch is not taken
            // while the parity pattern holds.
            int step = flowTock + 39;
            flowTick = step % 128;
            if (step % 2 != 0) {
                cursorFinal.close();
                throw null;
            }
            // groupEntities closes the cursor it was given, so the caller must not use that cursor
            // afterward.
            cursorFinal.close();
            return response;
        }
        return response;
    }

    /**
     * Returns the cursor from ContentResolver.query, which may be null; the caller owns a non-null
     * cursor and must close it, as loadNamesById does.
     */
    public final Cursor queryData(String[] cols, String id) {
        flowTock = (flowTick + 47) % 128;
        // One-element argument array, so the decoded selection is expected to hold a single
        // placeholder for id.
        String[] selectionArgs = {id};
        Object[] out = new Object[1];
        decodeShifted(13 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()), "", 98 - MotionEvent.axisFromString(""),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 7, true, out);
        // Queries the generic Data table with the caller's projection, and a null sort order
        // leaves row order to the provider.
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                cols,
                ((String) out[0]).intern(),
                selectionArgs,
                null);
        // flowTick is even, so step is odd and the throw below is not reached while that pattern
        // holds.
        int step = flowTick + 105;
        flowTock = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return cursor;
    }

    // Decodes a string by shifting each char, then optionally rotating and reversing the result.
    private static void decodeShifted(int length, String encoded, int offset, int rotation, boolean reverse, Object[] out) {
        // Any throwable raised inside, including those rethrown from the failure path, reaches the
        // outer catch and is passed on unchanged.
        try {
            decodeTock = (decodeTick + 17) % 128;
            // A null input gives a null source array, and any later read from it throws.
            char[] source = encoded != null ? encoded.toCharArray() : null;
            ShiftCipherState state = new ShiftCipherState();
            char[] decoded = new char[length];
            // state.index is the loop cursor for both passes. No line of this method advances it,
            // so the registry call at the end of each step is the only thing that can move it
            // forward.
            state.index = 0;
            Throwable failure;
            decode: while (true) {
                int index = state.index;
                // Once every index up to length has been handled, the optional rotation and
                // reversal run and the result is published.
                if (index >= length) {
                    // Rotates left by rotation places: with length 5 and rotation 2, "abcde"
                    // becomes "cdeab". Zero or a negative value skips this, equal to length leaves
                    // the text as it is, and a larger value makes arraycopy throw.
                    if (rotation > 0) {
                        decodeTick = (decodeTock + 63) % 128;
                        state.rotation = rotation;
                        char[] copy = new char[length];
                        // A full copy is taken first, because copying inside decoded itself would
                        // overwrite chars not yet moved.
                        System.arraycopy(decoded, 0, copy, 0, length);
                        int shift = state.rotation;
                        System.arraycopy(copy, 0, decoded, length - shift, shift);
                        int shiftAgain = state.rotation;
                        System.arraycopy(copy, shiftAgain, decoded, 0, length - shiftAgain);
                    }
                    // Reversal writes into a fresh array and then replaces decoded, so "cdeab"
                    // becomes "baedc".
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        decodeTock = (decodeTick + 5) % 128;
                        while (true) {
                            int position = state.index;
                            if (position >= length) {
                                decoded = reversed;
                                break;
                            }
                            // decodeTock is odd here, so step is even and the else branch with
                            // length - position - 1 does the reversal while the parity pattern
                            // holds.
                            int step = decodeTock + 115;
                            decodeTick = step % 128;
                            if (step % 2 != 0) {
                                reversed[position] = decoded[length >> position];
                                try {
                                    Object[] args = {state, state};
                                    // The Method is looked up in a cache by an int key, and only
                                    // on a miss is it resolved through MethodRegistry with a key
                                    // string from getJNIkey. It is invoked with a null receiver,
                                    // as a static method.
                                    Object method = MethodRegistry.cached(404400992);
                                    if (method == null) {
                                        byte zero = (byte) 0;
                                        method = MethodRegistry.resolve((char) (-1 - TextUtils.indexOf("", '0')), Color.blue(0) + 2219,
                                                TextUtils.lastIndexOf("", '0', 0) + 29, -2050640759, false,
                                                getJNIkey(zero, zero, (byte) (zero | 0xc)), new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    // The labelled break leaves both loops at once and goes to the
                                    // shared unwrapping code after the decode loop.
                                    failure = e;
                                    break decode;
                                }
                            } else {
                                // Mirrors the index, so position 0 takes the last char and the
                                // last position takes char 0.
                                reversed[position] = decoded[length - position - 1];
                                try {
                                    Object[] args = {state, state};
                                    Object method = MethodRegistry.cached(404400992);
                                    if (method == null) {
                                        float floatZero = TypedValue.complexToFloat(0);
                                        byte zero = (byte) 0;
                                        method = MethodRegistry.resolve((char) (floatZero > 0.0F ? 1 : floatZero == 0.0F ? 0 : -1),
                                                2219 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                                28 - (ViewConfiguration.getScrollBarSize() >> 8), -2050640759, false,
                                                getJNIkey(zero, zero, (byte) (zero | 0xc)), new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                            }
                        }
                    }
                    // Reached only when every registry call succeeded; out[0] then holds the
                    // finished string.
                    out[0] = new String(decoded);
                    return;
                }
                decodeTick = (decodeTock + 121) % 128;
                // Adds offset to the source char and also records the source char in
                // state.current: offset 100 with source code 5 gives 105, which is then passed to
                // the next call.
                char shifted = decoded[index] = (char) (offset + (state.current = source[index]));
                int seed = ContactLoader.seedValue;
                char charValue;
                try {
                    // The shifted char goes in widened to int, together with seedValue, and the
                    // call's Character result replaces it at the same index.
                    Object[] args = {(int) shifted, seed};
                    Object method = MethodRegistry.cached(-1266696062);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        byte zero = (byte) 0;
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = MethodRegistry.resolve((char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 58099),
                                1605 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                TextUtils.indexOf("", '0', 0) + 30, 698408811, false,
                                getJNIkey(zero, zero, (byte) (zero | 0xd)), types);
                    }
                    // invoke returns Object, so the result is cast to Character and unboxed to
                    // char.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                decoded[index] = charValue;
                try {
                    Object[] args = {state, state};
                    // This two-argument call with the state object is the step that has to advance
                    // state.index. If it fails, the loop stops and the failure is rethrown.
                    Object method = MethodRegistry.cached(404400992);
                    if (method == null) {
                        byte zero = (byte) 0;
                        method = MethodRegistry.resolve((char) TextUtils.getTrimmedLength(""),
                                2219 - ExpandableListView.getPackedPositionGroup(0L),
                                28 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), -2050640759, false,
                                getJNIkey(zero, zero, (byte) (zero | 0xc)), new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    // Success goes straight on to the next index; the break below is reached only
                    // after a failure.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so the cause is thrown when present, and otherwise the throwable itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow passes on any throwable, checked or not, without a throws clause; the throw
            // keyword here only tells the compiler the method ends.
            throw rethrow(thrown);
        }
    }

    // Decodes a string two chars at a time through a square lookup table, then XORs every char.
    private static void decodePairs(int length, String encoded, byte offset, Object[] out) {
        try {
            // decodeTock is odd, so step is even and this throw is skipped while the parity
            // pattern holds; decodeTick takes step % 128.
            int step = decodeTock + 15;
            int next = step % 128;
            decodeTick = next;
            if (step % 2 != 0) {
                throw null;
            }
            char[] chars;
            if (encoded != null) {
                // next is the even decodeTick, so next + 61 is odd and the second throw is skipped
                // as well.
                next += 61;
                decodeTock = next % 128;
                if (next % 2 == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                chars = encoded.toCharArray();
            } else {
                chars = null;
            }
            // PairCipherState holds the pair index, the two chars read and the row and column
            // fields read after each lookup call.
            PairCipherState state = new PairCipherState();
            char[] table = ContactLoader.keyTable;
            Throwable failure;
            decode: {
                // Each keyTable entry goes through the same one-int method into a new array,
                // leaving the static table as it is; a null table is used as it stands.
                if (table != null) {
                    int tableLength = table.length;
                    char[] unpacked = new char[tableLength];
                    for (int position = 0; position < tableLength; position++) {
                        decodeTock = (decodeTick + 27) % 128;
                        char packed = table[position];
                        char charValue;
                        try {
                            Object[] args = {(int) packed};
                            Object method = MethodRegistry.cached(1591954727);
                            if (method == null) {
                                byte zero = (byte) 0;
                                method = MethodRegistry.resolve((char) (TextUtils.indexOf("", "", 0) + 14478),
                                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1813, Color.blue(0) + 28,
                                        -1019456818, false, getJNIkey(zero, zero, (byte) zero), new Class[]{int.class});
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        unpacked[position] = charValue;
                    }
                    table = unpacked;
                }
                char width;
                try {
                    // The width for every row * width + column index below comes from xorKey sent
                    // through that same method.
                    Object[] args = {(int) ContactLoader.xorKey};
                    Object method = MethodRegistry.cached(1591954727);
                    if (method == null) {
                        byte zero = (byte) 0;
                        method = MethodRegistry.resolve((char) (14478 - TextUtils.getOffsetBefore("", 0)),
                                1813 - View.combineMeasuredStates(0, 0), Color.argb(0, 0, 0, 0) + 28,
                                -1019456818, false, getJNIkey(zero, zero, (byte) zero), new Class[]{int.class});
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                char[] decoded = new char[length];
                int pairedLength;
                // An odd length leaves one char with no partner; it is set to its input char minus
                // offset, and the pairs cover the rest. Length 5 gives pairs 0-1 and 2-3 and a
                // lone char at 4.
                if (length % 2 != 0) {
                    pairedLength = length - 1;
                    decoded[pairedLength] = (char) (chars[pairedLength] - offset);
                } else {
                    pairedLength = length;
                }
                // Lengths 0 and 1 give a paired length below 2, so the pair loop is skipped and
                // only the XOR pass runs.
                if (pairedLength > 1) {
                    decodeTock = (decodeTick + 19) % 128;
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= pairedLength) {
                            break;
                        }
                        // decodeTick is even, so check is odd and the comparison reads
                        // chars[index] against chars[index + 1] while the parity pattern holds.
                        int check = decodeTick + 53;
                        decodeTock = check % 128;
                        if (check % 2 == 0 ? (state.first = chars[index]) == (state.second = chars[index])
                                : (state.first = chars[index]) == (state.second = chars[index + 1])) {
                            // Two equal chars are not looked up in the table; each is only reduced
                            // by offset. Because offset is a byte, a negative offset raises the
                            // char.
                            decoded[index] = (char) (state.first - offset);
                            decoded[index + 1] = (char) (state.second - offset);
                        } else {
                            int matchedColumn;
                            try {
                                // The call takes the state object and width several times and
                                // returns a column; firstRow, secondRow, firstColumn and
                                // secondColumn are read from state after it, and this call is the
                                // only step in the method that can set them.
                                Object[] args = {state, state, (int) width, state, state, (int) width,
                                        state, state, (int) width, state, state, (int) width, state};
                                Object method = MethodRegistry.cached(-1797845401);
                                if (method == null) {
                                    byte zero = (byte) 0;
                                    Class<Integer> intType = int.class;
                                    Class[] types = {Object.class, Object.class, intType, Object.class, Object.class, intType,
                                            Object.class, Object.class, intType, Object.class, Object.class, intType, Object.class};
                                    method = MethodRegistry.resolve((char) (android.os.Process.myPid() >> 22),
                                            TextUtils.indexOf("", '0', 0) + 1508, TextUtils.indexOf("", "") + 38,
                                            151523726, false, getJNIkey(zero, zero, (byte) (zero + 3)), types);
                                }
                                matchedColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // When the returned column equals the second char's column, a further
                            // call gives the table index of the first output char, and the second
                            // uses secondRow * width + secondColumn.
                            if (matchedColumn == secondColumn) {
                                int firstPosition;
                                try {
                                    Object[] args = {state, state, (int) width, (int) width, state, state,
                                            (int) width, (int) width, state, (int) width, state};
                                    Object method = MethodRegistry.cached(-88128132);
                                    if (method == null) {
                                        float floatZero = TypedValue.complexToFloat(0);
                                        byte zero = (byte) 0;
                                        Class<Integer> intType = int.class;
                                        Class[] types = {Object.class, Object.class, intType, intType, Object.class, Object.class,
                                                intType, intType, Object.class, intType, Object.class};
                                        method = MethodRegistry.resolve((char) (-1 - TextUtils.indexOf("", '0')),
                                                759 - (floatZero > 0.0F ? 1 : floatZero == 0.0F ? 0 : -1),
                                                47 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), 1734367893, false,
                                                getJNIkey(zero, zero, (byte) -keyBytes[2]), types);
                                    }
                                    firstPosition = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                int secondPosition = state.secondRow * width + state.secondColumn;
                                int target = state.index;
                                decoded[target] = table[firstPosition];
                                decoded[target + 1] = table[secondPosition];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: each column moves one step left with wrap-around, and
                                // the new columns are also saved to state. With width 5, column 0
                                // becomes (0 + 5 - 1) % 5 = 4 and column 3 becomes 2.
                                if (firstRow == secondRow) {
                                    int firstCol = state.firstColumn = (state.firstColumn + width - 1) % width;
                                    int secondCol = state.secondColumn = (secondColumn + width - 1) % width;
                                    int target = state.index;
                                    decoded[target] = table[firstRow * width + firstCol];
                                    decoded[target + 1] = table[secondRow * width + secondCol];
                                    decodeTock = (decodeTick + 109) % 128;
                                } else {
                                    // Different rows and columns: each char takes the other's
                                    // column in its own row. With width 5, a pair at (1,0) and
                                    // (3,4) reads table[9] and table[15].
                                    int secondPosition = secondRow * width + state.firstColumn;
                                    int target = state.index;
                                    decoded[target] = table[firstRow * width + secondColumn];
                                    decoded[target + 1] = table[secondPosition];
                                }
                            }
                        }
                        // Pairs are consumed two chars at a time; this method moves the index
                        // itself, unlike decodeShifted.
                        state.index += 2;
                    }
                }
                // The XOR with the constant covers every position, including the odd leftover
                // char, and is the last change before the string is built.
                for (int position = 0; position < length; position++) {
                    decoded[position] ^= 0x359a;
                }
                out[0] = new String(decoded);
                return;
            }
            // Same unwrapping as in decodeShifted: the target's own exception is thrown when the
            // failure carries one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Called by groupEntities once per cursor row with that row's value, id, type and tag, and its
     * result is stored under the id.
     */
    public interface EntityBuilder<T extends ContactFieldSpec> {
        T build(String value, int contactId, int type, String tag);
    }

    /**
     * Called first in the static initializer; it sets keyBytes, which getJNIkey reads, and
     * keySeed.
     */
    static void initKeys(){
        keyBytes = new byte[]{
};
        keySeed = 30;
    }

    /**
     * Builds a string of count * 4 + 1 chars: the first is 121 - seedByte, and each later one adds
     * the next keyBytes entry, starting at index 4 - start * 2. With count 1 and start 0 the
     * deltas are keyBytes[4] to keyBytes[7].
     */
    private static String getJNIkey(int count, byte start, byte seedByte) {
        int seed = 121 - seedByte;
        byte[] data = keyBytes;
        int index = 3 - start * 2;
        int last = count * 4;
        byte[] result = new byte[last + 1];
        int cnt;
        // A null table replaces the seed with index + last, and any count above zero would then
        // fail on the first read from data.
        if (data == null) {
            cnt = 0;
            seed = index + last;
        } else {
            cnt = 0;
        }
        while (true) {
            // Every byte written is the running seed truncated to a byte, and the check below
            // comes after the write, so position last is filled before returning.
            result[cnt] = (byte) seed;
            index++;
            int nextCnt = cnt + 1;
            // Every call in this class passes count 0, so last is 0 and a one-char string is
            // returned with no read of keyBytes; seedByte 12 gives char code 109.
            if (cnt == last) {
                // The String(byte[], int) constructor with a high byte of 0 turns each byte into
                // the char b & 0xff, with no charset decoding.
                return new String(result, 0);
            }
            byte delta = data[index];
            cnt = nextCnt;
            seed += delta;
        }
    }

    /**
     * Must run before the first decode call in the static initializer, since decodeShifted reads
     * seedValue and decodePairs reads keyTable and xorKey.
     */
    static void initTables() {
        seedValue = 1679584380;
        keyTable = new char[]{
        };
        xorKey = '\u9878';
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, leaves
        // this method unchanged, and callers need no throws clause.
        throw (T) thrown;
    }
}
