/*
 * Exposes the SDK's global logging switch to AIR; enableLogging hands the flag unchanged to
 * SponsorPayLogger.
 */
package com.fyber.sdk.wrapper;

import com.sponsorpay.utils.SponsorPayLogger;

public class FYBLoggerWrapper {

    public static final FYBLoggerWrapper INSTANCE = new FYBLoggerWrapper();

    public void enableLogging(boolean shouldLogging) {
        SponsorPayLogger.enableLogging(shouldLogging);
    }
}
