package com.google.zxing.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/**
 *  <p>Implements decoding of the UPC-E format.</p>
 */
public final class UpcEReader extends UPCEANReader {

    // Parity patterns indexed by number system and check digit
    private static final int[][] patterns = {
            // UPC-E-specific decoding that differs from UPC-A decoding
            {0x38,0x34,0x32,0x31,0x2c,0x26,0x23,0x2a,0x29,0x25},
            {0x07,0x0b,0x0d,0x0e,0x13,0x19,0x1c,0x15,0x16,0x1a},
    };
    private final int[] counts;

    public UpcEReader() {
        counts = new int[4];
    }

    /**
     * Decodes the six digits after the start guard into result and returns
     * the row offset after the last digit.
     */
    @Override
    protected int decodeMiddle(BitArray buffer, int[] startRange, StringBuilder result)
            throws NotFoundException {

        final int[] counters = this.counts;
        counters [0] = 0;
        counters [1] = 0;
        counters [2] = 0;
        counters [3] = 0;

        int bestMatch;
        int end = buffer.getSize();
        int rowOffset = startRange[1];
        int lgPatternFound = 0;


        // Reads at most six digits, but stops early at the row end, so fewer than six characters
        // may be appended.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            bestMatch = decodeDigit(buffer, counters, rowOffset, L_AND_G_PATTERNS);
            // A match of 10 or more marks a digit in the alternate parity set; the remainder keeps
            // the digit itself.
            result.append((char) ('0' + bestMatch % 10));
            // Moves past the four element widths just measured for this digit.
            for (int counter : counters) {
                rowOffset += counter;
            }
            if (bestMatch >= 10) {
                // The first digit sets bit 5 and the sixth sets bit 0, so alternate parity on only
                // the first and last digits gives 0x21.
                lgPatternFound |= 1 << (5 - x);
            }
        }

        // Must run after all six digits: it prefixes the number system and appends the check
        // digit, turning six characters into eight.
        appendPattern(result, lgPatternFound);

        return rowOffset;

    }

    @Override
    protected boolean checkChecksum(String text) throws FormatException {
        // The checksum is checked on the expanded 12-digit form.
        String resultString = convertToUpcA(text);
        return super.checkChecksum(resultString);
    }

    protected int[] findStartPattern(BitArray row, int rowOffset) throws NotFoundException {
        return findGuardPattern(row, rowOffset, false, START_END_PATTERN);
    }


    BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }

    /**
     * Looks up the parity pattern, prepends the number system digit and
     * appends the check digit to the StringBuilder.
     */
    private static void appendPattern(StringBuilder result, int lgPatternFound)
            throws NotFoundException {
        for (int numSystems = 0; numSystems <= 1; numSystems++) {
            for (int d = 0; d < 10; d++) {
                // Row 0 is searched before row 1, and the first match wins.
                if (lgPatternFound == patterns[numSystems][d]) {
                    result.insert(0, (char) ('0' + numSystems));
                    result.append((char) ('0' + d));
                    return;
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Expands a UPC-E value back into its full, equivalent UPC-A code value.
     *
     * @param upce UPC-E code as string of digits
     * @return equivalent UPC-A code as string of digits
     */
    public static String convertToUpcA(String upce) {
        char[] upceChars = new char[6];
        // Expects at least eight characters: number system, six digits, check digit.
        upce.getChars(1, 7, upceChars, 0);
        StringBuffer result = new StringBuffer(12);
        result.append(upce.charAt(0));
        char lastChar = upceChars[5];
        // The sixth digit decides where the zeros go; "01234565" ends in 5, so it expands to
        // "012345000065".
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                result.append(upceChars, 0, 2);
                result.append(lastChar);
                result.append("0000");
                result.append(upceChars, 2, 3);
                break;
            case '3':
                result.append(upceChars, 0, 3);
                result.append("00000");
                result.append(upceChars, 3, 2);
                break;
            case '4':
                result.append(upceChars, 0, 4);
                result.append("00000");
                result.append(upceChars[4]);
                break;
            default:
                result.append(upceChars, 0, 5);
                result.append("0000");
                result.append(lastChar);
                break;
        }
        result.append(upce.charAt(7));
        return result.toString();
    }

}
