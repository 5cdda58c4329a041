/*
 * Holds one constant flag, set to true, for verbose logging.
 */
package com.fyber.sdk.utils;

public class FYBPluginConfiguration {
    public final static Boolean EnableVerboseLogging = true;
}
