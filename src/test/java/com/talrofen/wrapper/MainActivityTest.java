/*
 * Robolectric tests of MainActivity. After setup, the seven plugins are registered, the decor view
 * carries the immersive flags, and the page has a TalrofenBridge WebInterface and a wide viewport.
 * The flags return on gaining focus and on resume. Core.init reports the app version and
 * ANDROID_ID, and the bridge's exists and deleteFile act only inside filesDir.
 */
package com.talrofen.wrapper;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * All six flags are ORed together; the tests compare the whole visibility value, so one missing
   * or extra flag fails.
   */
  private static final int IMMERSIVE = SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN
      | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

  @Test
  public void startRegistersThePluginsGoesImmersiveAndHandsThePageTalrofenBridge() throws Exception {
    AppPage page = new AppPage();

    for (String plugin : new String[] {
        "CacheAssets", "Core", "Download", "IronSource", "Zip", "NativeMarket", "FacebookLogin"}) {
      // Only a registered plugin gets the no-method rejection for a method named none; an unknown
      // id gets the not-implemented message instead, so this checks that each plugin is
      // registered.
      assertEquals("No method none on plugin " + plugin, page.error(plugin, "none", new JSONObject()));
    }
    assertEquals(IMMERSIVE, page.activity.getWindow().getDecorView().getSystemUiVisibility());
    assertTrue(shadowOf(page.webView).getJavascriptInterface("TalrofenBridge") instanceof WebInterface);
    assertTrue(page.webView.getSettings().getUseWideViewPort());
  }

  @Test
  public void immersiveFlagsComeBackOnFocusAndResumeOnly() {
    AppPage page = new AppPage();
    View decorView = page.activity.getWindow().getDecorView();

    decorView.setSystemUiVisibility(0);
    // Losing focus leaves the flags as they are.
    page.activity.onWindowFocusChanged(false);
    assertEquals(0, decorView.getSystemUiVisibility());
    page.activity.onWindowFocusChanged(true);
    assertEquals(IMMERSIVE, decorView.getSystemUiVisibility());

    decorView.setSystemUiVisibility(0);
    page.activity.onResume();
    assertEquals(IMMERSIVE, decorView.getSystemUiVisibility());
  }

  @Test
  public void coreInitAnswersAppVersionAndAndroidId() throws Exception {
    AppPage page = new AppPage();
    // Under Robolectric the test can write ANDROID_ID itself.
    Settings.Secure.putString(page.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "f00dfeed");

    JSONObject data = page.data("Core", "init", new JSONObject());

    // The same version string that GetVersionCodeTest expects.
    assertEquals("2.119.0", data.getString("appVersion"));
    assertEquals("f00dfeed", data.getString("uniqueId"));
  }

  @Test
  public void talrofenBridgeWorksOnFilesInsideFilesDirOnly() throws Exception {
    AppPage page = new AppPage();
    WebInterface bridge = (WebInterface) shadowOf(page.webView).getJavascriptInterface("TalrofenBridge");
    File filesDir = page.activity.getFilesDir();
    File inside = new File(filesDir, "saves/slot.json");
    File outside = new File(filesDir.getParentFile(), "outside.json");
    Files.createDirectories(inside.getParentFile().toPath());
    Files.write(inside.toPath(), new byte[] {1});
    Files.write(outside.toPath(), new byte[] {1});

    assertTrue(bridge.exists("saves/slot.json"));
    assertTrue(bridge.deleteFile("saves/slot.json"));
    assertFalse(inside.exists());
    assertFalse(bridge.exists("saves/slot.json"));
    // Deleting a file that is already gone still answers true.
    assertTrue(bridge.deleteFile("saves/slot.json"));

    // A path that climbs out of filesDir is reported as missing and is not deleted, even though
    // the file exists.
    assertFalse(bridge.exists("../outside.json"));
    assertFalse(bridge.deleteFile("../outside.json"));
    assertTrue(outside.exists());

    page.activity.getWindow().getDecorView().setSystemUiVisibility(0);
    // Called directly on the test thread, and the flags are checked right after.
    bridge.hideAndroidUi();
    assertEquals(IMMERSIVE, page.activity.getWindow().getDecorView().getSystemUiVisibility());
  }
}
