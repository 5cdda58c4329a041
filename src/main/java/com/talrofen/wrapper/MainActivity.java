/*
 * Capacitor host activity. It registers the app's plugins before super.onCreate builds the bridge
 * and exposes a WebInterface to page JavaScript. It keeps the window in sticky immersive full
 * screen by reapplying the same system UI flags on create, on resume and whenever focus returns.
 */
package com.talrofen.wrapper;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.community.facebooklogin.FacebookLogin;

public class MainActivity extends BridgeActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration must come before super.onCreate, which creates the bridge that loads these
    // plugins.
    this.registerPlugin(CacheAssetsPlugin.class);
    this.registerPlugin(CorePlugin.class);
    this.registerPlugin(DownloadPlugin.class);
    this.registerPlugin(IronSourcePlugin.class);
    this.registerPlugin(ZipPlugin.class);

    this.registerPlugin(NativeMarket.class);
    this.registerPlugin(FacebookLogin.class);

    super.onCreate(savedInstanceState);
    hideSystemUI();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Runs on every onStart. The page sees the "TalrofenBridge" object from its next load on.
    this.getBridge().getWebView().addJavascriptInterface(new WebInterface(this), "TalrofenBridge");

    // Lets the WebView honour the page's viewport meta tag.
    this.getBridge().getWebView().getSettings().setUseWideViewPort(true);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Focus returns after overlays, so the bars are hidden again only when the window regains it.
    if (hasFocus)
      hideSystemUI();
  }

  @Override
  public void onResume() {
    super.onResume();
    hideSystemUI();
  }

  /**
   * Sticky immersive mode lets a swipe show the bars briefly. The layout flags keep content sized
   * as if the bars were hidden, so the page does not resize when they appear.
   */
  private void hideSystemUI() {
    this.getWindow().getDecorView().setSystemUiVisibility(
        SYSTEM_UI_FLAG_LAYOUT_STABLE
        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | SYSTEM_UI_FLAG_FULLSCREEN
        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    );
  }
}
