// Stand-in for the IronSource SDK (an ad service, not rebuilt). Ads are there only after init with
// a non-empty app key; a shown ad plays out on the UI thread as the SDK's would: opened, rewarded
// for a video, closed. Showing an ad that is not there calls onAdShowFailed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {
  private static LevelPlayRewardedVideoListener rewardedVideoListener;
  private static LevelPlayInterstitialListener interstitialListener;
  private static boolean hasAds = false;
  private static boolean interstitialReady = false;

  /**
   * No advertising id service stands behind this stand-in, so there is none to give.
   */
  public static String getAdvertiserId(Context context) {
    return "";
  }

  public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
    rewardedVideoListener = listener;
  }

  public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
    interstitialListener = listener;
  }

  /**
   * No ad server stands behind this stand-in, so the user id and the activity's state change
   * nothing here.
   */
  public static void setUserId(String userId) {
  }

  public static void init(Activity activity, String appKey) {
    hasAds = appKey != null && ! appKey.isEmpty();
  }

  public static void onResume(Activity activity) {
  }

  public static void onPause(Activity activity) {
  }

  public static boolean isRewardedVideoAvailable() {
    return hasAds;
  }

  public static void showRewardedVideo() {
    onUiThread(() -> {
      if (! hasAds) {
        rewardedVideoListener.onAdShowFailed(new IronSourceError(), null);
        return;
      }
      AdInfo adInfo = new AdInfo();
      rewardedVideoListener.onAdOpened(adInfo);
      rewardedVideoListener.onAdRewarded(new Placement(), adInfo);
      rewardedVideoListener.onAdClosed(adInfo);
    });
  }

  public static void loadInterstitial() {
    interstitialReady = hasAds;
    if (interstitialReady) {
      interstitialListener.onAdReady(new AdInfo());
    } else {
      interstitialListener.onAdLoadFailed(new IronSourceError());
    }
  }

  public static boolean isInterstitialReady() {
    return interstitialReady;
  }

  public static void showInterstitial() {
    boolean ready = interstitialReady;
    interstitialReady = false;
    onUiThread(() -> {
      if (! ready) {
        interstitialListener.onAdShowFailed(new IronSourceError(), null);
        return;
      }
      AdInfo adInfo = new AdInfo();
      interstitialListener.onAdOpened(adInfo);
      interstitialListener.onAdShowSucceeded(adInfo);
      interstitialListener.onAdClosed(adInfo);
    });
  }

  private static void onUiThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
