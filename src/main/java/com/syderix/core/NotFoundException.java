package com.syderix.core;

/**
 * Thrown when no barcode, guard pattern or digit is found where one is looked for.
 */
public final class NotFoundException extends Exception {

    private NotFoundException() {
    }

    public static NotFoundException getNotFoundInstance() {
        return new NotFoundException();
    }
}
