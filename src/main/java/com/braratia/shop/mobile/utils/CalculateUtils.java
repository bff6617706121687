package com.braratia.shop.mobile.utils;

import java.math.BigDecimal;

public class CalculateUtils {

    /**
     * Exact product of two decimals, e.g. yuan to fen: mul(12.34, 100) = 1234.0.
     */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
