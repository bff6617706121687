package com.syderix.core;

/**
 * Thrown when a decoded value is not in the form its format allows.
 */
public final class FormatException extends Exception {
}
