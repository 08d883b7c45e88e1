/*
 * Seeds a four-word state from two ints and steps a multiply-with-carry generator over four
 * rotating slots modulo M1.
 */
package com.valdano.guardian;

public class RngState {

    static final long M1 = 2147483647L, M2 = 2147483085L;

    static long[] seedState(int seedA, int seedB) {
        long[] state = new long[4];
        state[0] = ((seedA & 0xFFFFFFFFL) << 32) | (seedB & 0xFFFFFFFFL);
        for (int i = 1; i < 4; i++) {
            long prev = state[i - 1];
            state[i] = (1812433253L * (prev ^ (prev >> 30)) + i);
        }

        return state;
    }

    static void advance(long[] mwc, long[] carry, int step) {
        int i1 = step % 4, i3 = (step + 2) % 4, i4 = (step + 3) % 4;
        long v = (M2 * mwc[i1] + carry[i3]) % M1;
        // Runs before the next line overwrites mwc[i4], because the carry needs its old value.
        carry[i4] = (M2 * mwc[i4] + carry[i3]) / M1;
        mwc[i4] = v;
    }

}
