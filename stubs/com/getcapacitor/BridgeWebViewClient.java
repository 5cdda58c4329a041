// Stand-in for Capacitor's BridgeWebViewClient: serves requests for the bridge's local URL from
// the assets bundled under public/, and leaves every other request to the WebView (null).
package com.getcapacitor;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;

public class BridgeWebViewClient extends WebViewClient {
  private final Bridge bridge;

  public BridgeWebViewClient(Bridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    Uri url = request.getUrl();
    if (! bridge.getLocalUrl().equals(url.getScheme() + "://" + url.getAuthority())) {
      return null;
    }
    String path = url.getPath();
    try {
      InputStream is = bridge.getContext().getAssets().open("public" + path);
      // The header map stays mutable, so a subclass may add to it.
      return new WebResourceResponse(URLConnection.guessContentTypeFromName(path), null, 200, "OK", new HashMap<>(), is);
    } catch (IOException e) {
      return null;
    }
  }
}
