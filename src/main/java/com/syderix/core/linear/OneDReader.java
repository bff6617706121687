package com.syderix.core.linear;

import com.syderix.core.ChecksumException;
import com.syderix.core.FormatException;
import com.syderix.core.NotFoundException;
import com.syderix.core.common.BitArray;

import java.util.Arrays;

/**
 * <p>Base of the one-dimensional UPC/EAN readers: guard and digit matching on a row of modules,
 * and the check digit.</p>
 */
public abstract class OneDReader {

    /** Largest mean deviation, per module, of measured widths from a pattern. */
    private static final float MAX_AVG_VARIANCE = 0.42f;
    /** Largest deviation, per module, of any one element. */
    private static final float MAX_ELEMENT_VARIANCE = 0.7f;

    /**
     * Element widths (space, bar, space, bar) of the digits 0-9 in odd parity (L), then at
     * 10-19 the same digits in even parity (G), which are the L widths reversed.
     */
    static final int[][] L_AND_G_PATTERNS = new int[20][];

    static {
        int[][] l = {
                {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
                {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2},
        };
        for (int d = 0; d < 10; d++) {
            L_AND_G_PATTERNS[d] = l[d];
            L_AND_G_PATTERNS[d + 10] = new int[] {l[d][3], l[d][2], l[d][1], l[d][0]};
        }
    }

    /**
     * Decodes the digits after the start guard into result and returns the row offset after
     * them.
     */
    protected abstract int decodeMiddle(BitArray row, int[] startRange, StringBuffer result)
            throws NotFoundException;

    /** Returns the start and end offsets of the start guard at or after rowOffset. */
    protected abstract int[] findStartPattern(BitArray row, int rowOffset) throws NotFoundException;

    /**
     * Checks the UPC/EAN check digit, the last character: from the right, the other digits
     * weigh 3, 1, 3, ... and the sum with the check digit is a multiple of 10.
     */
    protected boolean checkUpcE(String s) throws ChecksumException, FormatException {
        int sum = 0;
        for (int i = s.length() - 1, weight = 1; i >= 0; i--, weight = 4 - weight) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw new FormatException();
            }
            sum += digit * weight;
        }
        return sum % 10 == 0;
    }

    /**
     * Finds the first run of elements at or after rowOffset whose widths match pattern,
     * starting with a space if whiteFirst, and returns its start and end offsets.
     */
    static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern)
            throws NotFoundException {
        int width = row.getSize();
        int x = rowOffset;
        while (x < width && row.get(x) == whiteFirst) {
            x++;
        }
        int[] counters = new int[pattern.length];
        int n = 0;
        int start = x;
        boolean black = !whiteFirst;
        for (; x < width; x++) {
            if (row.get(x) == black) {
                counters[n]++;
                continue;
            }
            if (n == counters.length - 1) {
                if (variance(counters, pattern) < MAX_AVG_VARIANCE) {
                    return new int[] {start, x};
                }
                // Slide on by one space and one bar, so the first element keeps its colour.
                start += counters[0] + counters[1];
                System.arraycopy(counters, 2, counters, 0, counters.length - 2);
                n--;
            } else {
                n++;
            }
            counters[n] = 1;
            black = !black;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Measures counters.length elements from rowOffset into counters and returns the index of
     * the best matching pattern in patterns.
     */
    static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns)
            throws NotFoundException {
        int width = row.getSize();
        if (rowOffset >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
        Arrays.fill(counters, 0);
        boolean black = row.get(rowOffset);
        int n = 0;
        for (int x = rowOffset; x < width && n < counters.length; x++) {
            if (row.get(x) == black) {
                counters[n]++;
            } else if (++n < counters.length) {
                counters[n] = 1;
                black = !black;
            }
        }
        // The last element may run up to the row end.
        if (n < counters.length - 1) {
            throw NotFoundException.getNotFoundInstance();
        }
        int best = -1;
        float bestVariance = MAX_AVG_VARIANCE;
        for (int i = 0; i < patterns.length; i++) {
            float v = variance(counters, patterns[i]);
            if (v < bestVariance) {
                bestVariance = v;
                best = i;
            }
        }
        if (best < 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return best;
    }

    /**
     * Mean deviation per module of the measured widths from pattern scaled to their total, or
     * infinity when one element is too far off or the run is narrower than one pixel a module.
     */
    private static float variance(int[] counters, int[] pattern) {
        int total = 0;
        int modules = 0;
        for (int i = 0; i < counters.length; i++) {
            total += counters[i];
            modules += pattern[i];
        }
        if (total < modules) {
            return Float.POSITIVE_INFINITY;
        }
        float unit = (float) total / modules;
        float sum = 0;
        for (int i = 0; i < counters.length; i++) {
            float off = Math.abs(counters[i] - pattern[i] * unit);
            if (off > MAX_ELEMENT_VARIANCE * unit) {
                return Float.POSITIVE_INFINITY;
            }
            sum += off;
        }
        return sum / total;
    }
}
