/*
 * Bridges IronSource rewarded-video and interstitial ads to JavaScript. init registers this object
 * as the listener for both ad types, forwards the activity's resume and pause to the SDK, and
 * starts loading an interstitial. A show call is parked in _call with keep-alive on, and SDK
 * callbacks later settle it through resolve or reject. Those two helpers clear _call first, so a
 * parked call is settled at most once. _interstitial records which ad type the parked call belongs
 * to, because the close and show-failure callbacks don't say which type fired.
 */
package com.talrofen.wrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

@CapacitorPlugin(name = "IronSource")
public class IronSourcePlugin extends Plugin implements LevelPlayRewardedVideoListener, LevelPlayInterstitialListener {
  /**
   * Per plugin instance; it stops a second init from registering listeners and lifecycle callbacks
   * again.
   */
  private boolean _initialized = false;

  /**
   * The single pending show call; a later show call replaces it.
   */
  private PluginCall _call;
  /**
   * Set by onAdRewarded and consumed by onAdClosed, so rewarded is true only when the reward
   * callback came before the close.
   */
  private Placement _placement;
  private boolean _interstitial = false;

  @PluginMethod
  public void init(PluginCall call) {
    if (_initialized) {
      JSObject ret = new JSObject();
      ret.put("init", false);
      call.resolve(ret);
      return;
    }

    Application application = getActivity().getApplication();
    // The callbacks are registered on the whole application but act only on the activity captured
    // here.
    application.registerActivityLifecycleCallbacks(new IronSourceLifecycleCallbacks(getActivity()));

    String advertisingId = IronSource.getAdvertiserId(getContext());
    IronSource.setLevelPlayRewardedVideoListener(this);
    IronSource.setLevelPlayInterstitialListener(this);

    // The advertiser ID from the SDK also becomes the SDK user ID.
    IronSource.setUserId(advertisingId);

    String appKey = call.getString("appKey");
    IronSource.init(getActivity(), appKey);
    _initialized = true;

    JSObject ret = new JSObject();
    ret.put("init", true);
    call.resolve(ret);

    // Starts loading the first interstitial after init; isInterstitialAvailable reports when it is
    // ready.
    IronSource.loadInterstitial();
  }

  @PluginMethod
  public void isVideoAvailable(PluginCall call) {
    JSObject ret = new JSObject();
    ret.put("available", IronSource.isRewardedVideoAvailable());
    call.resolve(ret);
  }

  @PluginMethod
  public void showVideoAd(PluginCall call) {
    // The flag and the call are set before showing, because the SDK callbacks read them to choose
    // the outcome.
    _interstitial = false;
    _call = call;
    _call.setKeepAlive(true);

    if (IronSource.isRewardedVideoAvailable()) {
      IronSource.showRewardedVideo();
    } else {
      // Settles the parked call at once with this reason.
      reject("noVideoAvailable");
    }
  }

  @PluginMethod
  public void isInterstitialAvailable(PluginCall call) {
    JSObject ret = new JSObject();
    ret.put("available", IronSource.isInterstitialReady());
    call.resolve(ret);
  }

  @PluginMethod
  public void showInterstitialAd(PluginCall call) {
    _interstitial = true;
    _call = call;
    _call.setKeepAlive(true);

    if (IronSource.isInterstitialReady()) {
      IronSource.showInterstitial();
    } else {
      reject("noInterstitialAvailable");
    }
  }

  /**
   * Clears _call before resolving, so a later callback for the same ad finds nothing to settle;
   * reject follows the same order.
   */
  private void resolve(JSObject data) {
    if (_call == null)
      return;

    PluginCall call = _call;
    _call = null;
    call.resolve(data);
    call.setKeepAlive(false);
  }

  private void reject(String message) {
    if (_call == null)
      return;

    PluginCall call = _call;
    _call = null;
    call.reject(message);
    call.setKeepAlive(false);
  }

  private static final class IronSourceLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Activity _targetActivity;

    public IronSourceLifecycleCallbacks(Activity targetActivity) {
      _targetActivity = targetActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
      if (_targetActivity == activity) {
        IronSource.onResume(activity);
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      if (_targetActivity == activity) {
        IronSource.onPause(activity);
      }
    }

    @Override public void onActivityCreated(Activity activity,
                                            Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity,
                                                      Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
  }

  @Override
  public void onAdClosed(AdInfo adInfo) {
    // An interstitial close resolves success and queues the next interstitial load.
    if (_interstitial) {
      JSObject data = new JSObject();
      data.put("success", true);

      IronSource.loadInterstitial();
      resolve(data);
      return;
    }

    JSObject data = new JSObject();
    // Example: a reward followed by a close gives rewarded true and clears _placement, so the next
    // video starts unrewarded. A close with no reward gives false.
    if (_placement != null) {
      _placement = null;
      data.put("rewarded", true);
    } else {
      data.put("rewarded", false);
    }

    resolve(data);
  }

  @Override
  public void onAdRewarded(Placement placement, AdInfo adInfo) {
    _placement = placement;
  }

  @Override
  public void onAdUnavailable() {
  }

  @Override
  public void onAdOpened(AdInfo adInfo) {
  }

  @Override
  public void onAdReady(AdInfo adInfo) {
  }

  @Override
  public void onAdLoadFailed(IronSourceError ironSourceError) {
  }

  @Override
  public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
    // One failure handler serves both ad types, so _interstitial picks the error code.
    reject(_interstitial ? "interstitialError" : "videoError");
  }

  @Override
  public void onAdClicked(Placement placement, AdInfo adInfo) {
  }

  @Override
  public void onAdAvailable(AdInfo adInfo) {
  }

  @Override
  public void onAdClicked(AdInfo adInfo) {
  }

  @Override
  public void onAdShowSucceeded(AdInfo adInfo) {
  }
}
