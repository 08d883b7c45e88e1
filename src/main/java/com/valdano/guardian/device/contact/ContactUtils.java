package com.valdano.guardian.device.contact;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.valdano.guardian.IndexHolder;
import com.valdano.guardian.ReflectionCache;
import com.valdano.guardian.device.utils.DeviceStateEvaluator;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ContactUtils {
    @NotNull
    public static final JsonArray toJsonArray(@NotNull List<? extends Object> list) {
        int i = floatScale + 95;
        lastResult = i % 128;

        if (i % 2 != 0) {
            DeviceStateEvaluator evaluator = DeviceStateEvaluator.INSTANCE;
            String json = evaluator.getGson().toJson(list);
            evaluator.getJsonParser().parse(json).getAsJsonArray();
            throw null;
        }
        DeviceStateEvaluator evaluator = DeviceStateEvaluator.INSTANCE;
        String json = evaluator.getGson().toJson(list);
        JsonArray jsonArray = evaluator.getJsonParser().parse(json).getAsJsonArray();

        int i1 = floatScale + 83;
        lastResult = i1 % 128;

        if (i1 % 2 != 0) {
            int i2 = 5 / 0;
        }

        return jsonArray;
    }

    public static final float formatFloat(float f, int i) {

        StringBuilder stringBuilder = new StringBuilder();

        Object[] result = new Object[1];

        decodeChars(new int[0], "\u0001\u0001", false, result);
        String sb = stringBuilder.append(((String) result[0]).intern()).append(i)
                .append('f').toString();
        Object[] formatArgs = new Object[1];
        formatArgs[0] = Float.valueOf(f);
        float parseFloat = Float.parseFloat(String.format(sb, Arrays.copyOf(formatArgs, 1)));
        floatScale = (lastResult + 79) % 128;
        return parseFloat;
    }

    private static int counterA = 0;

    // Builds a string from lookupChars: params holds offset, length, subtract flag and rotation;
    // each char is transformed through methods resolved by reflection.
    private static void decodeChars(int[] params, String str, boolean reverse, Object[] out) {
        try {
            counterA = (counterB + 83) % 128;
            byte[] bytes = str != null ? str.getBytes("ISO-8859-1") : null;
            IndexHolder holder = new IndexHolder();
            int i2 = params[0];
            int i3 = params[1];
            int i4 = params[2];
            int i5 = params[3];
            char[] cArr = lookupChars;
            Throwable error;
            decode: {
                if (cArr != null) {
                    int length = cArr.length;
                    char[] cArr2 = new char[length];
                    int i6 = 0;
                    while (i6 < length) {
                        int i7 = counterA + 31;
                        counterB = i7 % 128;
                        if (i7 % 2 == 0) {
                            char c = cArr[i6];
                            char charValue;
                            try {
                                Object[] args = {(int) c};
                                Object method = ReflectionCache.getCached(1591448280);
                                if (method == null) {
                                    char c2 = (char) (TextUtils.indexOf("", "", 0) + 14478);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    int i8 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1812;
                                    int i9 = ExpandableListView.getPackedPositionGroup(0L) + 28;
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    method = ReflectionCache.resolve(c2, i8, i9, -1023111887, false,
                                            decodeString(b1, b2, (byte) (b2 + 2)), new Class[]{int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break decode;
                            }
                            cArr2[i6] = charValue;
                            i6--;
                        } else {
                            char c = cArr[i6];
                            char charValue;
                            try {
                                Object[] args = {(int) c};
                                Object method = ReflectionCache.getCached(1591448280);
                                if (method == null) {
                                    char c2 = (char) (View.getDefaultSize(0, 0) + 14478);
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    int i8 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                            + 1814;
                                    int i9 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 28;
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    method = ReflectionCache.resolve(c2, i8, i9, -1023111887, false,
                                            decodeString(b1, b2, (byte) (b2 + 2)), new Class[]{int.class});
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break decode;
                            }
                            cArr2[i6] = charValue;
                            i6++;
                        }
                    }
                    cArr = cArr2;
                }
                char[] cArr3 = new char[i3];
                System.arraycopy(cArr, i2, cArr3, 0, i3);

                if (bytes != null) {
                    int i6 = counterA;
                    counterB = (i6 + 79) % 128;
                    char[] cArr4 = new char[i3];
                    holder.index = 0;
                    counterB = (i6 + 21) % 128;
                    char c = '\0';
                    while (true) {
                        int i7 = holder.index;
                        if (i7 >= i3) {
                            cArr3 = cArr4;
                            break;
                        }
                        if (bytes[i7] == 1) {
                            char c2 = cArr3[i7];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) c;
                                args[0] = (int) c2;
                                Object method = ReflectionCache.getCached(-819897699);
                                if (method == null) {
                                    char c3 = (char) (TextUtils.lastIndexOf("", '0') + 1);
                                    int i8 = TextUtils.lastIndexOf("", '0') + 2302;
                                    int i9 = 29 - TextUtils.getOffsetAfter("", 0);
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    String name = decodeString(b1, b2, (byte) (b2 + 1));
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    method = ReflectionCache.resolve(c3, i8, i9, 1392395636, false, name, types);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break decode;
                            }
                            cArr4[i7] = charValue;
                        } else {
                            char c2 = cArr3[i7];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) c;
                                args[0] = (int) c2;
                                Object method = ReflectionCache.getCached(1732977636);
                                if (method == null) {
                                    char c3 = (char) (29597 - Color.blue(0));
                                    int i8 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1293;
                                    int i9 = TextUtils.getOffsetBefore("", 0) + 46;
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    String name = decodeString(b1, b2, (byte) b2);
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    method = ReflectionCache.resolve(c3, i8, i9, -90948595, false, name, types);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break decode;
                            }
                            cArr4[i7] = charValue;
                        }
                        c = cArr4[holder.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = holder;
                            args[0] = holder;
                            Object method = ReflectionCache.getCached(2106415749);
                            if (method == null) {
                                char c2 = (char) Color.green(0);
                                int i8 = 1998 - (android.os.Process.myPid() >> 22);
                                int i9 = 28 - View.MeasureSpec.getSize(0);
                                byte b1 = (byte) 0;
                                method = ReflectionCache.resolve(c2, i8, i9, -531479188, false,
                                        decodeString(b1, (byte) b1, (byte) encodedBytes.length),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break decode;
                        }
                    }
                }

                if (i5 > 0) {
                    int i14 = counterA + 77;
                    counterB = i14 % 128;

                    if (i14 % 2 == 0) {
                        char[] cArr5 = new char[i3];
                        System.arraycopy(cArr3, 1, cArr5, 0, i3);
                        System.arraycopy(cArr5, 0, cArr3, i3 - i5, i5);
                        System.arraycopy(cArr5, i5, cArr3, 1, i3 >>> i5);
                    } else {
                        char[] cArr6 = new char[i3];
                        System.arraycopy(cArr3, 0, cArr6, 0, i3);
                        int i15 = i3 - i5;
                        System.arraycopy(cArr6, 0, cArr3, i15, i5);
                        System.arraycopy(cArr6, i5, cArr3, 0, i15);
                    }
                }
                if (reverse) {
                    char[] cArr7 = new char[i3];
                    holder.index = 0;
                    while (true) {
                        int i16 = holder.index;
                        if (i16 >= i3) {
                            break;
                        }
                        cArr7[i16] = cArr3[(i3 - i16) - 1];
                        holder.index = i16 + 1;
                    }
                    cArr3 = cArr7;
                }
                if (i4 > 0) {
                    int i6 = 0;
                    while (true) {
                        holder.index = i6;
                        int i17 = holder.index;
                        if (i17 >= i3) {
                            break;
                        }
                        cArr3[i17] = (char) (cArr3[i17] - params[2]);
                        i6 = i17 + 1;
                    }
                }
                out[0] = new String(cArr3);
                return;
            }
            // Reflection failures are unwrapped to their cause
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static byte[] encodedBytes = null;

    private static int encodedOffset = 0;

    private static String decodeString(short s, int i, short s2) {
        byte[] source = encodedBytes;
        int i3 = 4 - (s * 3);
        int i5 = s2 + 102;
        int i2 = 1 - (i * 4);
        byte[] bArr = new byte[i2];
        int i8;
        if (source == null) {
            int i6 = i3;
            i3++;
            i5 += i6;
            i8 = 0;
        } else {
            i8 = 0;
        }
        while (true) {
            int i7 = i8 + 1;
            bArr[i8] = (byte) i5;
            if (i7 == i2) {
                return new String(bArr, 0);
            }
            byte b = source[i3];
            i3++;
            i5 += b;
            i8 = i7;
        }
    }

    static void initEncoding() {
        encodedBytes = new byte[]{};
        encodedOffset = 248;
    }

    // Throws any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initEncoding();

    }

    private static int counterB = 1;

    private static int lastResult = 0;

    private static int floatScale = 1;

    private static char[] lookupChars = new char[]{
            '\u0085', '\u00f0'
    };

}
