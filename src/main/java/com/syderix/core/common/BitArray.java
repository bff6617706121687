package com.syderix.core.common;

/**
 * A row of modules, one bit each: a set bit is a black module.
 */
public final class BitArray {

    private final int size;
    private final int[] words;

    public BitArray(int size) {
        this.size = size;
        this.words = new int[(size + 31) / 32];
    }

    public int getSize() {
        return size;
    }

    public boolean get(int i) {
        return (words[i >> 5] & (1 << (i & 31))) != 0;
    }

    public void set(int i) {
        words[i >> 5] |= 1 << (i & 31);
    }
}
