package com.google.zxing.oned;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.common.BitArray;

import org.junit.Test;

public class UpcEReaderTest {

    /** Widths (space, bar, space, bar) of the digits 0-9 in odd parity; even parity reverses them. */
    private static final int[][] ODD = {
            {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2},
    };
    private static final int QUIET = 9;
    private static final int SCALE = 2;

    /** A row of quiet zone, start guard, six digits, end guard, quiet zone; bit 5 - i of evenParity makes digit i even. */
    private static BitArray row(String digits, int evenParity) {
        BitArray row = new BitArray((QUIET * 2 + 3 + 42 + 6) * SCALE);
        int x = QUIET * SCALE;
        x = bars(row, x, new int[] {0, 1, 1, 1});
        for (int i = 0; i < 6; i++) {
            int[] w = ODD[digits.charAt(i) - '0'];
            boolean even = (evenParity & (1 << (5 - i))) != 0;
            x = bars(row, x, even ? new int[] {w[3], w[2], w[1], w[0]} : w);
        }
        bars(row, x, new int[] {1, 1, 1, 1, 1, 1});
        return row;
    }

    /** Writes alternating space and bar widths from x and returns the offset after them. */
    private static int bars(BitArray row, int x, int[] widths) {
        for (int i = 0; i < widths.length; i++) {
            for (int j = 0; j < widths[i] * SCALE; j++, x++) {
                if (i % 2 == 1) {
                    row.set(x);
                }
            }
        }
        return x;
    }

    private static String decode(BitArray row) throws Exception {
        int[] start = UPCEANReader.findGuardPattern(row, 0, false, new int[] {1, 1, 1});
        assertArrayEquals(new int[] {QUIET * SCALE, (QUIET + 3) * SCALE}, start);
        StringBuilder result = new StringBuilder();
        int end = new UpcEReader().decodeMiddle(row, start, result);
        assertEquals((QUIET + 3 + 42) * SCALE, end);
        return result.toString();
    }

    @Test
    public void decodesDigitsNumberSystemAndCheckDigit() throws Exception {
        // Number system 0, check digit 5: parity even, odd, odd, even, even, odd.
        String text = decode(row("123456", 0x26));
        assertEquals("01234565", text);
        assertEquals("012345000065", UpcEReader.convertToUpcA(text));
        assertTrue(new UpcEReader().checkChecksum(text));
    }

    @Test
    public void findsStartGuardBeforeTheDigits() throws Exception {
        assertArrayEquals(new int[] {QUIET * SCALE, (QUIET + 3) * SCALE},
                new UpcEReader().findStartPattern(row("123456", 0x26), 0));
    }

    @Test
    public void decodesNumberSystemOne() throws Exception {
        // Number system 1, check digit 4 (UPC-A 104000005604): odd, even, odd, odd, even, even.
        String text = decode(row("045600", 0x13));
        assertEquals("10456004", text);
        assertEquals("104000005604", UpcEReader.convertToUpcA(text));
        assertTrue(new UpcEReader().checkChecksum(text));
    }

    @Test
    public void refusesWrongCheckDigit() throws Exception {
        // Parity of number system 0 with check digit 4, which is wrong for 123456.
        String text = decode(row("123456", 0x2c));
        assertEquals("01234564", text);
        assertFalse(new UpcEReader().checkChecksum(text));
    }
}
