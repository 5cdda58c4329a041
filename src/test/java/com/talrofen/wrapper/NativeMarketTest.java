package com.talrofen.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeMarketTest {
  @Test
  public void openStoreListingOpensTheStorePage() throws Exception {
    AppPage page = new AppPage();

    JSONObject data = page.data("NativeMarket", "openStoreListing", new JSONObject().put("appId", "org.dordetor"));

    assertTrue(data.getBoolean("success"));
    // Robolectric records the started activity instead of launching it.
    Intent intent = shadowOf(page.activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("market://details?id=org.dordetor", intent.getDataString());
  }
}
