/*
 * Decodes a byte stream in blocks of 4 to 8 bytes by XORing each block with bytes of a 64-bit
 * state word, so applying the same keystream again restores the input. The constructor seeds two
 * four-word state arrays through SeedGenerator.expandSeed; fillBlock reads one full block from a
 * 4096-byte buffered source, advances the state, XORs the block and peeks one byte ahead to find
 * the final block, whose last byte gives the padding to trim. The read, skip and available methods
 * serve bytes from that block.
 */
package com.valdano.guardianInternal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PrngInputStream extends FilterInputStream {

    private int blockLimit; // block.length (excluding any padding)
    /**
     * Between 4 and 8; each block uses that many low-order bytes of one state word.
     */
    private final int blockSize; // block bytes allocated
    private int blockPos; // position in block to be read

    /* Byte read ahead of the current block; Integer.MAX_VALUE until the first read. */
    private int peekedByte = Integer.MAX_VALUE;

    private long stateA[];
    private long stateB[];
    /**
     * Current state slot, kept in 0..3 by processState.
     */
    private short i;
    private byte[] block;
    private final int maxCycle;
    private final int cycleLimit;
    private int cycleCounter = 1;

    /**
     * b is clamped to the block size, so 2 becomes 4 and 12 becomes 8.
     */
    private PrngInputStream(InputStream in, int n1, int n2, short b, int k1, int k2, byte flags) throws IOException {
        super(new BufferedInputStream(in, 4096));
        blockSize = (int) Math.min(Math.max(b, 4), 8);
        this.block = new byte[blockSize];

        this.stateA = new long[4];
        this.stateB = new long[4];
        // blockPos equal to blockSize makes the first fillBlock load a block.
        this.blockPos = blockSize;
        this.blockLimit = blockSize;
        // Each seed pair puts the first seed in the high and the second in the low 32 bits of word
        // 0, with words 1 to 3 derived from the word before; k2 is XORed into every seed, and
        // stateA's also mixes in the block size.
        this.stateA = SeedGenerator.expandSeed(n1 ^ k2, blockSize ^ k2);
        this.stateB = SeedGenerator.expandSeed(n2 ^ k2, k1 ^ k2);
        this.cycleLimit = 100;
        this.maxCycle = 100;
    }

    public PrngInputStream(InputStream in, int n1, int n2, short b, int k1, int k2) throws IOException {
        this(in, n1, n2, b, k1, k2, (byte) 0);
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
                // i - off bytes were copied; -1 only when none were.
                return i == off ? -1 : len - (off + len - i);
            }
        }
        return len;
    }

    @Override
    final public long skip(long n) throws IOException {
        long i;
        // Reads each byte, so every skipped block still advances the generator state.
        for (i = 0; i < n && (read()) != -1; i++) {
        }
        return i;
    }

    @Override
    final public int available() throws IOException {
        fillBlock();
        return this.blockLimit - this.blockPos;
    }

    // advance the generator state
    private void nextState() {
        // Writes slot (i + 3) % 4 of both arrays from stateA slots i and i + 3 and stateB slot i +
        // 2; the products wrap on long overflow and Java's % and / keep the sign, so words can be
        // negative.
        long u0 = 2147483085 * stateA[(i) % 4] + stateB[(i + 2) % 4];
        long inf0u0 = u0 % 2147483647;
        long u1 = 2147483085 * stateA[(i + 3) % 4] + stateB[(i + 2) % 4];
        long inf1u1 = u1 / 2147483647;
        stateA[(i + 3) % 4] = inf0u0;
        stateB[(i + 3) % 4] = inf1u1;
    }

    // xor the block with the current state word and move to the next one
    private void processState() {
        int size;
        for (size = 0; size < blockSize; size++) {
            // Byte size of the block is XORed with byte size of the word counting from the least
            // significant, so with blockSize 4 the upper four bytes go unused.
            block[size] = (byte) (block[size] ^ ((stateA[i % 4] >> (size << 3)) & 0xFFL));
        }
        // Trace from i = 0: nextState writes slot 3 and the block uses slot 0, then slots 1 and 2
        // follow; at i = 3 the block uses slot 3, written three blocks earlier.
        i = (short) ((i + 1) % 4);
    }

    private int fillBlock() throws IOException {
        // First call only: primes the look-ahead, so an empty source throws IllegalStateException
        // just below.
        if (this.peekedByte == Integer.MAX_VALUE) {
            this.peekedByte = in.read();
        }
        if (this.blockPos == this.blockSize) { // (i.e., block exhausted)
            this.block[0] = (byte) peekedByte; // could be -1 (i.e., EOF)
            if (peekedByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            // fill block;
            int n = 1;
            int m = 0;
            // A single read may return fewer bytes, so this loops; a source ending before the
            // block is full throws, so the input length must be a multiple of blockSize.
            do {
                m = in.read(this.block, n, this.blockSize - n);
                if (m <= 0) {
                    break;
                }
                n += m;
            } while (n < this.blockSize);
            if (n < this.blockSize) {
                throw new IllegalStateException("unexpected block size");
            }
            // State advances only for blocks that are XORed; with equal limits that is every
            // block.
            if (cycleLimit == maxCycle) {
                nextState();
                processState();

            } else {
                if (cycleCounter <= cycleLimit) {
                    nextState();
                    processState();
                }
                if (cycleCounter < maxCycle) {
                    cycleCounter += 1;
                } else {
                    cycleCounter = 1;
                }
            }
            // Only when this peek hits end of stream is the block's last byte taken as a padding
            // count.
            this.peekedByte = in.read(); // allows us to detect the next block size
            this.blockPos = 0;
            // Example: blockSize 8 and a last byte of 2 give blockLimit 6.
            this.blockLimit = (this.peekedByte < 0) ? // we have reached the end of the stream
                    this.blockSize - (this.block[this.blockSize - 1] & 0xFF) : // (0 <= peekedByte < 256)
                    this.blockSize;
        }
        return this.blockLimit;
    }

    @Override
    final public boolean markSupported() {
        return false;
    }

}
