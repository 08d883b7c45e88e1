/*
 * Decrypts a byte stream in 8-byte blocks as it is read, using a round-based cipher whose four
 * 32-bit round keys come from two key words and a flag. fillBlock pulls the next full block from a
 * 4096-byte buffered source, decrypts it in place and reads one byte ahead, which is how the final
 * block is recognised and trimmed by its padding count. The read, skip and available methods hand
 * out bytes from the current block and refill it when it is used up. In method 3 each decrypted
 * block is also XORed with the previous ciphertext block, starting from the IV.
 */
package com.valdano.guardianInternal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BlockCipherInputStream extends FilterInputStream {

    private int blockLimit = 8; // block.length (excluding any padding)
    /**
     * Starting at 8 marks the block as used up, so the first read loads one.
     */
    private int blockPos = 8; // position in block to be read

    /* Byte read ahead of the current block; Integer.MAX_VALUE until the first read. */
    private int peekedByte = Integer.MAX_VALUE;


    /**
     * Round keys, set once in the constructor; decryptBlock uses d1 and d2 on the second half and
     * d0 and d3 on the first.
     */
    private int d0, d1, d2, d3;
    private byte[] block = new byte[8];

    private byte[] iv = new byte[8]; // copy of the current ciphertext block (mode 3)
    private byte[] fiv = new byte[8]; // value xored into the decrypted block (mode 3)
    /**
     * Round count, clamped to 5..16 by the constructor.
     */
    private int n;
    private final int maxCycle;
    private int cycleCounter = 1;
    private final int cycleLimit;
    private int method;
    /**
     * The product is about 40503, above Short.MAX_VALUE, so the narrowing wraps it to a negative
     * value that is then sign-extended wherever it is multiplied.
     */
    private static final short DELTA = (short) ((Math.sqrt(5.0D) - 1.0D) * Math.pow(2.0D, 15.0D)); // (sqrt(5) - 1) * 2^15, narrowed to a short

    /**
     * Reads the 8 bytes as two big-endian ints, runs n rounds with the round factor counting down
     * from n to 1, and writes both ints back big-endian into the same array.
     */
    private void decryptBlock() {
        if (this.method == 3) {
            // Saved before the in-place decryption overwrites block, because this ciphertext is
            // the chaining value for the next block.
            System.arraycopy(this.block, 0, this.iv, 0, this.block.length);
        }

        int clr = this.block[0] << 4 * 6 & 0xFF000000;

        clr += this.block[1] << 4 * 4 & 0xFF0000;
        clr += this.block[2] << 4 * 2 & 0xFF00;
        clr += this.block[3] & 0xFF;

        int clr2 = this.block[(0) + 4] << 4 * 6 & 0xFF000000;
        clr2 += this.block[(0) + 5] << 4 * 4 & 0xFF0000;
        clr2 += this.block[(0) + 6] << 4 * 2 & 0xFF00;
        clr2 += this.block[(0) + 7] & 0xFF;

        for (int i3 = 0; i3 < this.n; ++i3) {
            // Each round subtracts, updating the second half first from the first half, then the
            // first half from the new second half; all arithmetic wraps modulo 2^32.
            clr2 -= (this.n - i3) * BlockCipherInputStream.DELTA + clr ^ (clr << 4) + this.d1 ^ (clr >>> 5) + this.d2;
            clr -= (clr2 << 4) + this.d0 ^ BlockCipherInputStream.DELTA * (this.n - i3) + clr2 ^ (clr2 >>> 5) + this.d3;
        }
        this.block[0] = (byte) (clr >> 4 * 6);
        this.block[1] = (byte) (clr >> 4 * 4);
        this.block[2] = (byte) (clr >> 4 * 2);
        this.block[3] = (byte) (clr);
        this.block[(0) + 4] = (byte) (clr2 >> 4 * 6);
        this.block[(0) + 4 + 1] = (byte) (clr2 >> 8 * 2);
        this.block[(0) + 4 + 2] = (byte) (clr2 >> 8);
        this.block[(0) + 4 + 3] = (byte) (clr2);
        if (this.method == 3) {
            // Chaining: plaintext is the decrypted block XOR the previous ciphertext (the IV for
            // the first block), then fiv takes this block's saved ciphertext.
            for (int i3 = 0; i3 < 8; ++i3) {
                this.block[i3] ^= this.fiv[i3];
            }
            System.arraycopy(this.iv, 0, this.fiv, 0, this.iv.length);

        }
    }


    /**
     * bl selects the mode and iv is read only when it is 3, so it then needs at least 8 bytes; bl2
     * is the round count, so 3 becomes 5 and 20 becomes 16.
     */
    private BlockCipherInputStream(InputStream in, int keys[], int flag, byte iv[], int bl2, int bl, byte b) throws IOException {
        super(new BufferedInputStream(in, 4096));
        this.n = Math.min(Math.max(bl2, 5), 16);
        this.method = bl;
        if (bl == 3) {
            System.arraycopy(iv, 0, this.fiv, 0, 8);
        }


        // Masking stops sign extension, so k holds keys[0] in its high 32 bits and keys[1] in its
        // low 32 bits; keys needs at least two entries.
        long k2 = (keys[0] & 0xFFFFFFFFL), k3 = (keys[1] & 0xFFFFFFFFL);

        long k = ((k2 << 32) | k3);

        // Flag 0: d0 is keys[1] and d1 is keys[0]; k is then shifted right arithmetically by 3, d3
        // takes the upper 32 bits of DELTA * k and d2 the lower 32 bits of k + DELTA.
        if (flag == 0) {
            this.d0 = (int) k;
            this.d1 = (int) (k >> 32);
            k = k >> 3;
            this.d3 = (int) ((DELTA * k) >> 32);
            this.d2 = (int) (k + DELTA);

        } else {
            // Any other flag: d0 and d2 are keys[1] and keys[0], d3 is keys[1] * flag and d1 is
            // keys[1] XOR flag.
            this.d0 = (int) k;
            this.d3 = (int) k * flag;
            this.d2 = (int) (k >> 32);
            this.d1 = (int) d0 ^ flag;
        }
        this.cycleLimit = 100;
        this.maxCycle = 100;
    }

    public BlockCipherInputStream(InputStream in, int keys[], int flag, byte iv[], int bl2, int bl) throws IOException {
        this(in, keys, flag, iv, bl2, bl, (byte) 0);
    }

    @Override
    final public int read() throws IOException {
        fillBlock();
        if (this.blockPos < this.blockLimit) {
            byte v = this.block[this.blockPos++];
            return (int) (v & 0xFF);
        } else {
            return -1;
        }
    }

    @Override
    final public int read(byte b[], int off, int len) throws IOException {
        for (int i = off; i < off + len; i++) {
            fillBlock();
            if (this.blockPos < this.blockLimit) {
                b[i] = this.block[this.blockPos++];
            } else { // (end of current block) done
                // i - off bytes were copied; -1 only when none were, as InputStream expects at end
                // of stream.
                return i == off ? -1 : len - (off + len - i);
            }
        }
        return len;
    }

    @Override
    final public long skip(long n) throws IOException {
        long i;
        // Skips by reading each byte, so skipped blocks are still decrypted and the chaining value
        // stays in step.
        for (i = 0; i < n && (read()) != -1; i++) {
        }
        return i;
    }

    @Override
    final public int available() throws IOException {
        // Counts only the bytes left in the current block, loading the next block first if this
        // one is used up.
        fillBlock();
        return this.blockLimit - this.blockPos;
    }


    private int fillBlock() throws IOException {
        // First call only: primes the one-byte look-ahead, so an empty source throws
        // IllegalStateException just below.
        if (this.peekedByte == Integer.MAX_VALUE) {
            this.peekedByte = in.read();
        }
        if (this.blockPos == 8) { // (i.e., block exhausted)
            this.block[0] = (byte) peekedByte; // could be -1 (i.e., EOF)
            if (peekedByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            // fill block;
            int n = 1;
            int m = 0;
            // The look-ahead byte is already block[0], so 7 more are read; a source ending before
            // the block is full throws, so the input length must be a multiple of 8.
            do {
                m = in.read(this.block, n, 8 - n);
                if (m <= 0) {
                    break;
                }
                n += m;
            } while (n < 8);
            if (n < 8) {
                throw new IllegalStateException("unexpected block size");
            }


            // When the two limits are equal every block is decrypted; otherwise only blocks whose
            // cycleCounter is at most cycleLimit are, with the counter wrapping back to 1 after
            // maxCycle.
            if (cycleLimit == maxCycle) {
                decryptBlock();
            } else {
                if (cycleCounter <= cycleLimit) {
                    this.decryptBlock();
                }
                if (cycleCounter < maxCycle) {
                    cycleCounter += 1;
                } else {
                    cycleCounter = 1;
                }
            }
            // Only when this peek hits end of stream is the block's last decrypted byte taken as a
            // padding count.
            this.peekedByte = in.read(); // allows us to detect the next block size
            this.blockPos = 0;
            // Example: a last decrypted byte of 3 gives blockLimit 5, dropping three bytes; 0
            // keeps the whole block.
            this.blockLimit = (this.peekedByte < 0) ? // we have reached the end of the stream
                    8 - (this.block[7] & 0xFF) : // (0 <= peekedByte < 256)
                    8;
        }
        return this.blockLimit;
    }


    @Override
    final public boolean markSupported() {
        return false;
    }

}
