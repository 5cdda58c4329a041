/*
 * Robolectric tests of the IronSource plugin. Only the first init answers init true. After init
 * with a key, both kinds of ad are available and play. With an empty appKey, both show calls are
 * rejected. By invoking the plugin's listener callbacks directly, the last test checks that each
 * pending show call gets exactly one answer, chosen by which kind of show is pending.
 */
package com.talrofen.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IronSourcePluginTest {
  private final AppPage page = new AppPage();

  private JSONObject data(String methodName) throws Exception {
    return page.data("IronSource", methodName, new JSONObject());
  }

  private void init(String appKey) throws Exception {
    page.data("IronSource", "init", new JSONObject().put("appKey", appKey));
  }

  @Test
  public void adsPlayAfterInit() throws Exception {
    assertTrue(page.data("IronSource", "init", new JSONObject().put("appKey", "key")).getBoolean("init"));
    // The second init is answered with init false.
    assertFalse(page.data("IronSource", "init", new JSONObject().put("appKey", "key")).getBoolean("init"));

    assertTrue(data("isVideoAvailable").getBoolean("available"));
    assertTrue(data("isInterstitialAvailable").getBoolean("available"));
    assertTrue(data("showVideoAd").getBoolean("rewarded"));
    assertTrue(data("showInterstitialAd").getBoolean("success"));
    // After an interstitial is shown, the next one is still reported as available.
    assertTrue(data("isInterstitialAvailable").getBoolean("available"));
  }

  @Test
  public void showRejectsWhenNoAdIsThere() throws Exception {
    init("");

    assertEquals("noVideoAvailable", page.error("IronSource", "showVideoAd", new JSONObject()));
    assertEquals("noInterstitialAvailable", page.error("IronSource", "showInterstitialAd", new JSONObject()));
  }

  /**
   * Plays the SDK's side by calling the plugin's listener methods while a show call is pending.
   */
  @Test
  public void showCallsAreAnsweredOnceByTheirOwnRules() throws Exception {
    init("key");
    // The plugin instance that init registered is read from this static field of the IronSource
    // class.
    Field listener = IronSource.class.getDeclaredField("rewardedVideoListener");
    listener.setAccessible(true);
    IronSourcePlugin plugin = (IronSourcePlugin) listener.get(null);

    assertTrue(data("showVideoAd").getBoolean("rewarded"));
    // Closed before the ad played out: no reward, and the earlier one does not count again. The ad
    // that then plays out finds the call answered.
    page.post("IronSource", "showVideoAd", new JSONObject());
    // Invoked synchronously on the test thread, before answers() runs the looper that delivers the
    // reply.
    plugin.onAdClosed(null);
    List<JSONObject> answers = page.answers();
    assertEquals(answers.toString(), 1, answers.size());
    assertFalse(answers.get(0).getJSONObject("data").getBoolean("rewarded"));

    page.post("IronSource", "showVideoAd", new JSONObject());
    // Fails while a video is pending, so the answer is videoError.
    plugin.onAdShowFailed(null, null);
    answers = page.answers();
    assertEquals(answers.toString(), 1, answers.size());
    assertEquals("videoError", answers.get(0).getJSONObject("error").getString("message"));

    page.post("IronSource", "showInterstitialAd", new JSONObject());
    // The same callback during an interstitial gives interstitialError, which shows that the
    // plugin tells the two pending shows apart.
    plugin.onAdShowFailed(null, null);
    answers = page.answers();
    assertEquals(answers.toString(), 1, answers.size());
    assertEquals("interstitialError", answers.get(0).getJSONObject("error").getString("message"));
  }
}
