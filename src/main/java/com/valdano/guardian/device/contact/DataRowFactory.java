package com.valdano.guardian.device.contact;

import android.content.ContentValues;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.valdano.guardian.CharCursor;
import com.valdano.guardian.MethodCache;

import java.lang.reflect.Method;

public class DataRowFactory {
    private static byte[] nameBytes = null;
    private static int nameSeed = 0;
    private static int decodeStateA;
    private static int decodeStateB;
    private static int counter;
    private static int lastValue;
    private static char[] alphabet;
    private static int shift;
    private static boolean useChars;
    private static boolean useBytes;

    static {
        initNameBytes();
        decodeStateA = 0;
        decodeStateB = 1;
        counter = 0;
        lastValue = 1;
        alphabet = new char[]{};
        shift = -1768089397;
        useChars = true;
        useBytes = true;
    }

    public static ContentValues buildRow(String rowId, ContactFieldSpec spec, int mimeType) {
        ContentValues values = new ContentValues();
        Integer mimeTypeValue = mimeType;
        int firstOffset = Color.red(0) + 127;
        Object[] firstKey = new Object[1];
        decode("", null, null, firstOffset, firstKey);
        values.put(((String) firstKey[0]).intern(), mimeTypeValue);
        int secondOffset = 127 - KeyEvent.getDeadChar(0, 0);
        Object[] secondKey = new Object[1];
        decode("", null, null, secondOffset, secondKey);
        values.put(((String) secondKey[0]).intern(), rowId);
        String name = spec.name;
        int thirdOffset = 127 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] thirdKey = new Object[1];
        decode("", null, null, thirdOffset, thirdKey);
        values.put(((String) thirdKey[0]).intern(), name);
        Integer type = spec.type;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int fourthOffset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 127;
        Object[] fourthKey = new Object[1];
        decode("", null, null, fourthOffset, fourthKey);
        values.put(((String) fourthKey[0]).intern(), type);
        if (spec.type == spec.getDefaultType()) {
            int next = counter + 103;
            lastValue = next % 128;
            String value;
            Object key;
            if (next % 2 == 0) {
                value = spec.value;
                int valueOffset = 25 - Color.green(0);
                Object[] valueKey = new Object[1];
                decode("", null, null, valueOffset, valueKey);
                key = valueKey[0];
            } else {
                value = spec.value;
                int valueOffset = 127 - Color.green(0);
                Object[] valueKey = new Object[1];
                decode("", null, null, valueOffset, valueKey);
                key = valueKey[0];
            }
            values.put(((String) key).intern(), value);
        }
        int next = counter + 125;
        lastValue = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return values;
    }

    public static ContentValues buildRow(String rowId, String name, int mimeType) {
        ContentValues contentValues = new ContentValues();
        Integer mimeTypeValue = mimeType;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int firstOffset = 128 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] firstKey = new Object[1];
        decode("", null, null, firstOffset, firstKey);
        contentValues.put(((String) firstKey[0]).intern(), mimeTypeValue);
        int secondOffset = 127 - Color.blue(0);
        Object[] secondKey = new Object[1];
        decode("", null, null, secondOffset, secondKey);
        contentValues.put(((String) secondKey[0]).intern(), rowId);
        int thirdOffset = View.combineMeasuredStates(0, 0) + 127;
        Object[] thirdKey = new Object[1];
        decode("", null, null, thirdOffset, thirdKey);
        contentValues.put(((String) thirdKey[0]).intern(), name);
        int next = lastValue + 117;
        counter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return contentValues;
    }

    // Decodes an obfuscated string into out[0] through the alphabet table and reflectively loaded helpers.
    private static void decode(String byteSource, int[] indices, String charSource, int offset, Object[] out) {
        try {
            Object byteHolder = byteSource;
            Object charHolder;
            if (charSource != null) {
                int step = decodeStateB + 29;
                decodeStateA = step % 128;
                if (step % 2 != 0) {
                    charHolder = charSource.toCharArray();
                    int trap = 12 / 0;
                } else {
                    charHolder = charSource.toCharArray();
                }
            } else {
                charHolder = charSource;
            }
            char[] chars = (char[]) charHolder;
            if (byteSource != null) {
                int step = decodeStateA + 21;
                decodeStateB = step % 128;
                if (step % 2 == 0) {
                    byteSource.getBytes("");
                    throw null;
                }
                byteHolder = byteSource.getBytes("");
            }
            byte[] bytes = (byte[]) byteHolder;
            CharCursor cursor = new CharCursor();
            char[] table = alphabet;
            Throwable failure;
            decoding: {
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    for (int index = 0; index < length; index++) {
                        char c = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Object method = MethodCache.lookup(1712821870);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                char key = (char) (packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1);
                                int start = 759 - TextUtils.getOffsetBefore("", 0);
                                int count = 47 - TextUtils.getOffsetBefore("", 0);
                                byte zero = (byte) 0;
                                byte nameOffset = (byte) zero;
                                method = MethodCache.load(key, start, count, -70743673, false,
                                        decodeName(zero, nameOffset, (byte) nameOffset), new Class[]{int.class});
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        mapped[index] = charValue;
                    }
                    table = mapped;
                }
                int shiftValue = shift;
                int delta;
                try {
                    Object[] args = {shiftValue};
                    Object method = MethodCache.lookup(-1354959281);
                    if (method == null) {
                        char key = (char) (32993 - TextUtils.getCapsMode("", 0, 0));
                        int start = 645 - TextUtils.indexOf("", '0', 0);
                        int count = 40 - View.getDefaultSize(0, 0);
                        byte zero = (byte) 0;
                        byte nameOffset = (byte) (zero + 3);
                        method = MethodCache.load(key, start, count, 853797286, false,
                                decodeName(zero, nameOffset, (byte) (nameOffset - 3)), new Class[]{int.class});
                    }
                    delta = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decoding;
                }
                if (useBytes) {
                    int step = decodeStateB + 43;
                    decodeStateA = step % 128;
                    char[] result;
                    if (step % 2 != 0) {
                        result = new char[cursor.length = bytes.length];
                    } else {
                        result = new char[cursor.length = bytes.length];
                    }
                    cursor.index = 0;
                    while (true) {
                        int position = cursor.index;
                        int length = cursor.length;
                        if (position >= length) {
                            out[0] = new String(result);
                            return;
                        }
                        result[position] = (char) (table[bytes[length - 1 - position] + offset] - delta);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = MethodCache.lookup(574902250);
                            if (method == null) {
                                char key = (char) View.getDefaultSize(0, 0);
                                int start = View.getDefaultSize(0, 0) + 1757;
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int count = 28 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                byte zero = (byte) 0;
                                byte nameOffset = (byte) (zero + 1);
                                method = MethodCache.load(key, start, count, -1080340477, false,
                                        decodeName(zero, nameOffset, (byte) (nameOffset - 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                    }
                }
                if (useChars) {
                    decodeStateB = (decodeStateA + 3) % 128;
                    char[] result = new char[cursor.length = chars.length];
                    cursor.index = 0;
                    while (true) {
                        int position = cursor.index;
                        int length = cursor.length;
                        if (position >= length) {
                            out[0] = new String(result);
                            return;
                        }
                        result[position] = (char) (table[chars[length - 1 - position] - offset] - delta);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = MethodCache.lookup(574902250);
                            if (method == null) {
                                char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                                int start = (KeyEvent.getMaxKeyCode() >> 16) + 1757;
                                int count = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 28;
                                byte zero = (byte) 0;
                                byte nameOffset = (byte) (zero + 1);
                                method = MethodCache.load(key, start, count, -1080340477, false,
                                        decodeName(zero, nameOffset, (byte) (nameOffset - 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                    }
                }
                char[] result = new char[cursor.length = indices.length];
                cursor.index = 0;
                while (true) {
                    int position = cursor.index;
                    int length = cursor.length;
                    if (position >= length) {
                        break;
                    }
                    result[position] = (char) (table[indices[length - 1 - position] - offset] - delta);
                    cursor.index = position + 1;
                    decodeStateB = (decodeStateA + 13) % 128;
                }
                out[0] = new String(result);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeName(short length, int start, int index) {
        byte[] source = nameBytes;
        int span = length * 4;
        int value = start + 69;
        int position = index * 4 + 4;
        byte[] result = new byte[1 - span];
        int last = 0 - span;
        int written;
        if (source == null) {
            int previous = position;
            position++;
            value += previous;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            result[written] = (byte) value;
            int nextWritten = written + 1;
            if (written == last) {
                return new String(result, 0);
            }
            byte b = source[position];
            position++;
            value += b;
            written = nextWritten;
        }
    }

    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameSeed = 252;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
