/*
 * Lets AIR pause or resume the SDK's video precaching downloads through one shared instance.
 */
package com.fyber.sdk.wrapper;

import android.app.Activity;

import com.sponsorpay.publisher.mbe.player.caching.SPCacheManager;

public class FYBCacheWrapper {
	/* ********* Constants ********* */
	public static final FYBCacheWrapper INSTANCE = new FYBCacheWrapper();

	/* ********* Public methods ********* */
	public void setPrecachingState(final boolean paused, final Activity activity) {
		// True pauses downloads and false resumes them; the activity is passed to the cache
		// manager either way.
		if(paused) {
			SPCacheManager.pauseDownloads(activity);
		} else {
			SPCacheManager.resumeDownloads(activity);
		}
	}
}
