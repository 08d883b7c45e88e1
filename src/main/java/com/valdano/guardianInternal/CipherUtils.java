/*
 * Static helpers: reverse swaps an int array end to end in place, and substitute mixes an int's
 * four bytes through the four tables of CipherTables.instance.
 */
package com.valdano.guardianInternal;

public final class CipherUtils {

    public static void reverse(int[] subkeys) {
        for (int i = 0; i < subkeys.length / 2; i++) {
            int a = subkeys[i];
            subkeys[i] = subkeys[subkeys.length - i - 1];
            subkeys[subkeys.length - i - 1] = a;
        }
    }

    public static int substitute(int n) {
        int[][] sbox = CipherTables.instance.sbox;
        // Example: 0x01020304 gives ((sbox[0][1] + sbox[1][2]) ^ sbox[2][3]) + sbox[3][4], with
        // int addition wrapping.
        return ((sbox[0][(n >>> 24) & 0xFF] + sbox[1][(n >>> 16) & 0xFF]) ^ sbox[2][(n >>> 8) & 0xFF]) + sbox[3][(n & 0xFF)];
    }


    public int first;
    public int second;
    public int third;
}
