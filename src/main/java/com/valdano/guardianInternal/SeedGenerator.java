package com.valdano.guardianInternal;

public final class SeedGenerator {

    /**
     * seed1 fills the high 32 bits of word 0 and seed2 the low. Each later word comes from the
     * previous one, with long arithmetic wrapping.
     */
    static long[] expandSeed(int seed1, int seed2) {
        final long[] state = new long[4];
        state[0] = ((seed1 & 0xFFFFFFFFL) << 32) | (seed2 & 0xFFFFFFFFL);
        for (int i = 1; i < 4; i++) {
            // Initialize with a fairly complex combination of the seed bits
            long prev = state[i - 1];
            // >> is signed, so a negative prev shifts in ones.
            state[i] = (1812433253L * (prev ^ (prev >> 30)) + i);
        }
        return state;
    }
}
