package com.syderix.core;

/**
 * Barcode formats the readers decode.
 */
public enum BarcodeFormat {
    UPC_E
}
