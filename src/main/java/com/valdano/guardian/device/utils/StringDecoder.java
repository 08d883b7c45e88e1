package com.valdano.guardian.device.utils;

public final class StringDecoder {

    // Every four base-36 characters encode one byte.
    public static String decode(String str) {
        byte[] bytes = new byte[(str.length() / 2)];
        int j = 0;
        for (int i = 0; i < str.length(); i += 4) {
            // The input length must be a multiple of four, or substring throws.
            int parseInt = Integer.parseInt(str.substring(i, i + 4), 36);
            int high = parseInt / 256;
            int low = parseInt % 256;
            bytes[j] = (byte) ((high + low - 254) / 2);
            j++;
        }
        // Only the first j bytes are filled. For example, 8 characters fill 2 of 4 slots.
        return new String(bytes, 0, j);
    }
}
