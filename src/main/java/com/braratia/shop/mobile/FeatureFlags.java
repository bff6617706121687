package com.braratia.shop.mobile;

/**
 * Feature flags for the app.
 */
public final class FeatureFlags {

    /**
     * Flag to control whether debug features should be enabled.
     */
    public static final boolean DEBUG = false;
}
