package com.braratia.shop.mobile.utils;

import java.math.BigDecimal;

public class CalculateUtils {

    /**
     * Exact product of two decimals, e.g. yuan to fen: mul(12.34, 100) = 1234.000. Its text has no
     * exponent and keeps a decimal point: mul(100000, 100) is "10000000.00", mul(1.0E7, 100) "1000000000.0".
     */
    public static BigDecimal mul(double v1, double v2) {
        BigDecimal product = new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2)));
        return product.setScale(Math.max(product.scale(), 1));
    }
}
