package com.valdano.plugin.framework.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicRangedInteger {

    private AtomicInteger atomicInteger;
    private final int lastNumber;
    private final int startNumber;

    public AtomicRangedInteger(int startNumber, int lastNumber) {
        atomicInteger = new AtomicInteger(startNumber);
        this.lastNumber = lastNumber;
        this.startNumber = startNumber;
    }

    /**
     * The first value returned is startNumber + 1. A value equal to lastNumber triggers a reset
     * to startNumber under a lock on the class, so the lock is shared by every instance.
     */
    public int incrementAndGet() {
        int result = atomicInteger.incrementAndGet();
        if (result == lastNumber) {
            synchronized (AtomicRangedInteger.class) {
                int current = atomicInteger.get();
                if (current == lastNumber) {
                    atomicInteger.set(startNumber);
                }
            }
        }
        return result;
    }
}
