package com.valdano.guardian;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public interface IIsolatedService extends IInterface {

    boolean isMagiskPresent() throws RemoteException;

    public abstract static class IsolatedBinder extends Binder implements IIsolatedService {
        private static byte[] nameBytes = null;
        private static int nameSeed;
        public static final int initFlag;
        private static int counterA;
        private static int counterB;
        private static int flowA;
        private static int flowB;
        private static long xorKey;
        private static int xorIntKey;
        private static char xorCharKey;

        static {
            nameSeed = 0;
            initFlag = 0;
            initNameTable();
            counterA = 0;
            counterB = 1;
            flowA = 0;
            flowB = 1;
            xorKey = 887094914742345288L;
            xorIntKey = -1665564525;
            xorCharKey = '\ude48';
        }

        public IsolatedBinder() {
            char keyMix = (char) Color.argb(0, 0, 0, 0);
            int offset = View.getDefaultSize(0, 0) - 978640415;
            Object[] result = new Object[1];
            decodeDescriptor(keyMix, "",
                    "", offset, "\0\0\0\0", result);
            attachInterface(this, ((String) result[0]).intern());
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            char keyMix = (char) (AndroidCharacter.getMirror('0') - 48);
            int offset = View.MeasureSpec.makeMeasureSpec(0, 0) - 978640415;
            Object[] result = new Object[1];
            decodeDescriptor(keyMix, "",
                    "", offset, "\0\0\0\0", result);
            String descriptor = ((String) result[0]).intern();
            if (code != 1) {
                // 1598968902 is the interface descriptor query transaction
                if (code != 1598968902) {
                    flowB = (flowA + 115) % 128;
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                int next = flowB + 121;
                flowA = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return true;
            }
            data.enforceInterface(descriptor);
            int magiskPresent = isMagiskPresent() ? 1 : 0;
            reply.writeNoException();
            reply.writeInt(magiskPresent);
            return true;
        }

        // Decodes an obfuscated string into out[0]; the helper steps are resolved reflectively.
        private static void decodeDescriptor(char keyMix, String cipherText, String keyA, int offset, String keyB,
                Object[] out) {
            try {
                counterA = (counterB + 19) % 128;
                char[] keyBChars;
                if (keyB != null) {
                    keyBChars = keyB.toCharArray();
                    counterA = (counterB + 17) % 128;
                } else {
                    keyBChars = null;
                }
                char[] keyAChars = keyA != null ? keyA.toCharArray() : null;
                char[] cipherChars = cipherText != null ? cipherText.toCharArray() : null;
                CipherState state = new CipherState();
                int keyLength = keyAChars.length;
                char[] keyAWork = new char[keyLength];
                int tableLength = keyBChars.length;
                char[] keyBWork = new char[tableLength];
                System.arraycopy(keyAChars, 0, keyAWork, 0, keyLength);
                System.arraycopy(keyBChars, 0, keyBWork, 0, tableLength);
                keyAWork[0] ^= keyMix;
                keyBWork[2] += (char) offset;
                int textLength = cipherChars.length;
                char[] plain = new char[textLength];
                state.index = 0;
                while (state.index < textLength) {
                    counterA = (counterB + 125) % 128;
                    Throwable failure;
                    failed: {
                        int first;
                        int second;
                        try {
                            Object[] args = {state};
                            Object method = MethodCache.lookup(1245766770);
                            if (method == null) {
                                char seedChar = (char) (29597 - View.combineMeasuredStates(0, 0));
                                int start = (ViewConfiguration.getLongPressTimeout() >> 16) + 1293;
                                int count = Drawable.resolveOpacity(0, 0) + 46;
                                byte seed = (byte) 5;
                                byte position = (byte) (seed - 5);
                                method = MethodCache.load(seedChar, start, count, -677381221, false,
                                        decodeName(seed, position, position), new Class[]{Object.class});
                            }
                            first = (Integer) ((Method) method).invoke(null, args);
                            Object[] args2 = {state};
                            Object method2 = MethodCache.lookup(-1888895343);
                            if (method2 == null) {
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                char seedChar = (char) (-1
                                        - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                                int start = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1545;
                                int count = 29 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                byte seed = (byte) nameBytes.length;
                                byte position = (byte) (seed - 4);
                                method2 = MethodCache.load(seedChar, start, count, 313958776, false,
                                        decodeName(seed, position, position), new Class[]{Object.class});
                            }
                            second = (Integer) ((Method) method2).invoke(null, args2);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                        int mixedA = keyAWork[state.index % 4] * 32718;
                        char tableChar = keyBWork[first];
                        try {
                            Object[] args = new Object[3];
                            args[2] = (int) tableChar;
                            args[1] = mixedA;
                            args[0] = state;
                            Object method = MethodCache.lookup(2076685218);
                            if (method == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                char seedChar = (char) (1
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
                                int start = (ViewConfiguration.getEdgeSlop() >> 16) + 2383;
                                int count = 28 - Color.red(0);
                                byte seed = (byte) (nameSeed & 0x17);
                                byte position = (byte) 0;
                                String name = decodeName(seed, position, position);
                                Class<?>[] types = new Class<?>[3];
                                types[0] = Object.class;
                                types[2] = types[1] = int.class;
                                method = MethodCache.load(seedChar, start, count, -434590645, false, name, types);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                        int mixedB = keyAWork[second] * 32718;
                        char tableChar2 = keyBWork[first];
                        char produced;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) tableChar2;
                            args[0] = mixedB;
                            Object method = MethodCache.lookup(80999565);
                            if (method == null) {
                                char seedChar = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                int start = Color.argb(0, 0, 0, 0) + 2191;
                                float complexToFloat = TypedValue.complexToFloat(0);
                                int count = 28 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                byte seed = (byte) 0;
                                byte position = seed;
                                String name = decodeName(seed, position, position);
                                Class<?>[] types = new Class<?>[2];
                                types[1] = types[0] = int.class;
                                method = MethodCache.load(seedChar, start, count, -1727206556, false, name, types);
                            }
                            produced = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                        keyBWork[second] = produced;
                        char keyChar = keyAWork[second] = state.keyChar;
                        int position = state.index;
                        plain[position] = (char) (int) (keyChar ^ cipherChars[position] ^ (xorKey ^ 0xc4f981ffb45de48L)
                                ^ (int) (xorIntKey ^ 0xc4f981ffb45de48L)
                                ^ (char) (int) (xorCharKey ^ 0xc4f981ffb45de48L));
                        state.index = position + 1;
                        continue;
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                out[0] = new String(plain);
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            int next = flowA + 93;
            int step = next % 128;
            flowB = step;
            if (next % 2 == 0) {
                int unused = 94 / 0;
            }
            step += 15;
            flowA = step % 128;
            return this;
        }

        private static String decodeName(byte seed, int position, byte count) {
            byte[] table = nameBytes;
            int index = 3 - position * 3;
            int doubled = count * 2;
            int value = 105 - seed;
            byte[] chars = new byte[1 - doubled];
            int last = 0 - doubled;
            int pos = 0;
            if (table == null) {
                value = -value + index;
            }
            while (true) {
                index++;
                chars[pos] = (byte) value;
                int next = pos + 1;
                if (pos == last) {
                    return new String(chars, 0);
                }
                value = -table[index] + value;
                pos = next;
            }
        }

        static void initNameTable() {
            nameBytes = new byte[]{};
            nameSeed = 46;
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static class Proxy2 implements IIsolatedService {
            private static byte[] nameBytes = null;
            private static int nameSeed;
            private static int counterA;
            private static int counterB;
            private static int state;
            private static int phase;
            private static char[] encoded;
            public IBinder remote;

            static {
                initNameTable();
                counterA = 0;
                counterB = 1;
                state = 0;
                phase = 1;
                encoded = new char[]{};
            }

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                state = (phase + 99)%128;
                int loopVar = (state%2);
                if (loopVar != 0){
                    throw(null);
                }
                return this.remote;
            }

            @Override
            public boolean isMagiskPresent() throws RemoteException {
                state = (phase + 49)%128;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    int[] array = {};
                    Object[] obj = new Object[1];
                    decodeChars(array, "",
                            false, obj);
                    String descriptor = (String)obj[0];
                    _data.writeInterfaceToken(descriptor.intern());
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status) {
                        // Touches the stub class so that its static initializer has run.
                        int valFlag = IsolatedBinder.initFlag;
                    }
                    _reply.readException();
                    int _ireply = _reply.readInt();
                    if (_ireply != 0){
                        state = (phase + 33)%128;
                        _result = true;
                    }
                    _reply.recycle();
                    _data.recycle();
                    return _result;
                } catch (Throwable th) {
                    _reply.recycle();
                    _data.recycle();
                    throw th;
                }
            }

            // Decodes an obfuscated string into output[0]; the helper steps are resolved reflectively.
            private static void decodeChars(int[] keyValues, String fieldKey, boolean keyPresent, Object[] output) {
                try {
                    byte[] json = null;
                    if (fieldKey != null) {
                        counterA = (counterB + 45) % 128;
                        json = fieldKey.getBytes("");
                    }
                    IndexHolder iter = new IndexHolder();
                    int offset = keyValues[0];
                    int length = keyValues[1];
                    int flag = keyValues[2];
                    int negAdder = keyValues[3];
                    char[] source = Proxy2.encoded;
                    Throwable failure;
                    failed: {
                        if (source != null) {
                            int count = source.length;
                            char[] temp = new char[count];
                            int j = 0;
                            while (j < count) {
                                int next = counterA + 111;
                                counterB = next % 128;
                                if (next % 2 == 0) {
                                    char current = source[j];
                                    char decoded;
                                    try {
                                        Object[] args = {(int) current};
                                        Object method = MethodCache.lookup(1591448280);
                                        if (method == null) {
                                            char seedChar = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16)
                                                    + 14478);
                                            int start = (ViewConfiguration.getTouchSlop() >> 8) + 1813;
                                            int nameLength = KeyEvent.getDeadChar(0, 0) + 28;
                                            byte seed = nameBytes[3];
                                            byte position = (byte) -seed;
                                            method = MethodCache.load(seedChar, start, nameLength, -1023111887, false,
                                                    decodeName((byte) (seed + 1), position, (byte) (position + 1)),
                                                    new Class[]{int.class});
                                        }
                                        decoded = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break failed;
                                    }
                                    temp[j] = decoded;
                                } else {
                                    char current = source[j];
                                    char decoded;
                                    try {
                                        Object[] args = {(int) current};
                                        Object method = MethodCache.lookup(1591448280);
                                        if (method == null) {
                                            char seedChar = (char) (TextUtils.indexOf("", '0') + 14479);
                                            int start = 1813 - Color.argb(0, 0, 0, 0);
                                            int nameLength = 27 - TextUtils.lastIndexOf("", '0', 0);
                                            byte seed = nameBytes[3];
                                            byte position = (byte) -seed;
                                            method = MethodCache.load(seedChar, start, nameLength, -1023111887, false,
                                                    decodeName((byte) (seed + 1), position, (byte) (position + 1)),
                                                    new Class[]{int.class});
                                        }
                                        decoded = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break failed;
                                    }
                                    temp[j] = decoded;
                                    j++;
                                }
                            }
                            source = temp;
                        }
                        char[] result = new char[length];
                        System.arraycopy(source, offset, result, 0, length);
                        if (json != null) {
                            int next = counterA + 93;
                            counterB = next % 128;
                            char[] temp;
                            char previous;
                            if (next % 2 == 0) {
                                temp = new char[length];
                                iter.index = 1;
                                previous = '\u0001';
                            } else {
                                temp = new char[length];
                                iter.index = 0;
                                previous = '\0';
                            }
                            while (true) {
                                int position = iter.index;
                                if (position >= length) {
                                    result = temp;
                                    break;
                                }
                                int flow = counterB + 119;
                                int step = flow % 128;
                                counterA = step;
                                if (flow % 2 != 0 ? json[position] == 1 : json[position] == 1) {
                                    step += 115;
                                    counterB = step % 128;
                                    if (step % 2 == 0) {
                                        char current = result[position];
                                        char decoded;
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = (int) previous;
                                            args[0] = (int) current;
                                            Object method = MethodCache.lookup(-819897699);
                                            if (method == null) {
                                                char seedChar = (char) (android.os.Process.myPid() >> 22);
                                                int start = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 2301;
                                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                                int nameLength = 30
                                                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                                byte seed = nameBytes[3];
                                                byte nameStart = (byte) -seed;
                                                String name = decodeName(seed, nameStart, (byte) (nameStart + 1));
                                                Class<?>[] types = new Class<?>[2];
                                                types[1] = types[0] = int.class;
                                                method = MethodCache.load(seedChar, start, nameLength, 1392395636, false,
                                                        name, types);
                                            }
                                            decoded = (Character) ((Method) method).invoke(null, args);
                                        } catch (Throwable e) {
                                            failure = e;
                                            break failed;
                                        }
                                        temp[position] = decoded;
                                        throw null;
                                    }
                                    char current = result[position];
                                    char decoded;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) current;
                                        Object method = MethodCache.lookup(-819897699);
                                        if (method == null) {
                                            char seedChar = (char) TextUtils.getTrimmedLength("");
                                            int start = 2301 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                            double convertQuartSecToDecDegrees = CdmaCellLocation
                                                    .convertQuartSecToDecDegrees(0);
                                            int nameLength = (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 29;
                                            byte seed = nameBytes[3];
                                            byte nameStart = (byte) -seed;
                                            String name = decodeName(seed, nameStart, (byte) (nameStart + 1));
                                            Class<?>[] types = new Class<?>[2];
                                            types[1] = types[0] = int.class;
                                            method = MethodCache.load(seedChar, start, nameLength, 1392395636, false,
                                                    name, types);
                                        }
                                        decoded = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break failed;
                                    }
                                    temp[position] = decoded;
                                } else {
                                    char current = result[position];
                                    char decoded;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) current;
                                        Object method = MethodCache.lookup(1732977636);
                                        if (method == null) {
                                            long elapsedRealtime = SystemClock.elapsedRealtime();
                                            char seedChar = (char) (29598
                                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                                            int start = 1293 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            int nameLength = 47 - (zoomControlsTimeout < 0L ? -1
                                                    : zoomControlsTimeout == 0L ? 0 : 1);
                                            byte seed = nameBytes[3];
                                            byte nameStart = (byte) -seed;
                                            String name = decodeName((byte) (seed - 1), nameStart,
                                                    (byte) (nameStart + 1));
                                            Class<?>[] types = new Class<?>[2];
                                            types[1] = types[0] = int.class;
                                            method = MethodCache.load(seedChar, start, nameLength, -90948595, false,
                                                    name, types);
                                        }
                                        decoded = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break failed;
                                    }
                                    temp[position] = decoded;
                                }
                                previous = temp[iter.index];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = iter;
                                    args[0] = iter;
                                    Object method = MethodCache.lookup(2106415749);
                                    if (method == null) {
                                        char seedChar = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                        int start = 1998 - (ViewConfiguration.getScrollBarSize() >> 8);
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        int nameLength = 29
                                                - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                        byte[] table = nameBytes;
                                        byte seed = (byte) table.length;
                                        byte nameStart = (byte) -table[3];
                                        method = MethodCache.load(seedChar, start, nameLength, -531479188, false,
                                                decodeName(seed, nameStart, (byte) (nameStart + 1)),
                                                new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break failed;
                                }
                            }
                        }
                        int i = 0;
                        if (negAdder > 0) {
                            char[] temp = new char[length];
                            System.arraycopy(result, 0, temp, 0, length);
                            System.arraycopy(temp, 0, result, length - negAdder, negAdder);
                            System.arraycopy(temp, negAdder, result, 0, length - negAdder);
                        }
                        if (keyPresent) {
                            char[] temp = new char[length];
                            while (true) {
                                iter.index = i;
                                int position = iter.index;
                                if (position >= length) {
                                    break;
                                }
                                temp[position] = result[length - position - 1];
                                i = position + 1;
                            }
                            result = temp;
                        }
                        if (flag > 0) {
                            int next = 0;
                            while (true) {
                                iter.index = next;
                                int position = iter.index;
                                if (position >= length) {
                                    break;
                                }
                                result[position] -= keyValues[2];
                                next = position + 1;
                            }
                        }
                        output[0] = new String(result);
                        return;
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            private static String decodeName(short seed, byte position, int count) {
                byte[] table = nameBytes;
                int quadrupled = count * 4;
                int value = seed + 102;
                int index = position + 4;
                byte[] chars = new byte[1 - quadrupled];
                int last = 0 - quadrupled;
                int pos = 0;
                if (table == null) {
                    value = last + index;
                }
                while (true) {
                    chars[pos] = (byte) value;
                    if (pos == last) {
                        return new String(chars, 0);
                    }
                    pos++;
                    index++;
                    value += table[index];
                }
            }

            static void initNameTable() {
                nameBytes = new byte[]{};
                nameSeed = 88;
            }

            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

}
