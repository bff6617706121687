package com.syderix.core;

/**
 * Thrown when a decoded value fails its checksum.
 */
public final class ChecksumException extends Exception {
}
