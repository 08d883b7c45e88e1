/*
 * Pairs a lock with a mutable counter, held together as one entry.
 */
package com.valdano.astral.cache

import java.util.concurrent.locks.Lock

internal class LockEntry(val lock: Lock, var counter: Int)
