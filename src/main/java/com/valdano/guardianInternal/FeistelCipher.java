/*
 * Runs a block given as two ints through a table-driven network: each round XORs the left half
 * with a subkey, maps it through four 256-entry tables and XORs that into the right half, then the
 * halves trade places. With signal false the subkey array is reversed for the run and reversed
 * back afterwards, so the caller's array ends as it began.
 */
package com.valdano.guardianInternal;

public final class FeistelCipher {

    // runs the rounds of the network, then whitens the halves with the last two subkeys
    public static void processBlock(int xi, int xr, boolean signal, int rounds, int subkeys[], int[][] sbox, int[] cipher) {
        int a, b, c, d;
        if (!signal) {
            reverse(subkeys);
        }
        for (int i = 0; i < rounds; i++) {
            a = xi ^ subkeys[i];
            c = a;
            b = (sbox[0][(c >>> 24) & 0xFF] + sbox[1][(c >>> 16) & 0xFF]);
            d = xr;
            c = b ^ sbox[2][(c >>> 8) & 0xFF];
            b = c + sbox[3][(a & 0xFF)];
            b = d ^ b;
            xr = a;
            xi = b;
        }

        // With signal false the array is still reversed here, so these are the original first two
        // subkeys; the whitened halves are stored swapped, right half first.
        a = xi ^ subkeys[subkeys.length - 2];
        d = xr ^ subkeys[subkeys.length - 1];

        if (!signal) {
            reverse(subkeys);
        }
        cipher[0] = d;
        cipher[1] = a;
    }

    private static void reverse(int[] subkeys) {
        for (int i = 0; i < subkeys.length / 2; i++) {
            int a = subkeys[i];
            subkeys[i] = subkeys[subkeys.length - i - 1];
            subkeys[subkeys.length - i - 1] = a;
        }
    }


}
