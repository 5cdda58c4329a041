/*
 * Intercepts each WebView request and picks a source for each URL path. A query string acts as a
 * version hash: bundled files are checked against public/assets/assetVersion.json and stored
 * copies against hashes kept in SharedPreferences, and a mismatch skips that source. On the custom
 * scheme, a missing or stale stored copy with an allowed extension is downloaded from urlCDN into
 * filesDir and its hash is recorded. Anything not served locally is streamed from the server by
 * swapping the scheme. Requests on other schemes that aren't bundled go to Capacitor's default
 * handling.
 */
package com.talrofen.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeWebViewClient;
import com.getcapacitor.Logger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves requests in this order: assets bundled under public/, files cached in filesDir for the
 * "talrofen" scheme, then the server. Each path's result is memoised in _appAssets and
 * _storageAssets for this client's lifetime.
 */
class TalrofenWebViewClient extends BridgeWebViewClient {
  public static final String scheme = "talrofen";

  /**
   * Only files with these extensions are downloaded into storage; other custom-scheme paths are
   * marked false and are always fetched from the server.
   */
  private static final List<String> VALID_EXTENSIONS = Arrays.asList(
      "png", "jpg", "ktx2", "pvrtc", "atf", "xml", "json", "fnt", "atlas", "mp3", "ogg", "aac", "wasm"
  );

  private final Bridge bridge;
  /**
   * Joined directly to the request path, which starts with a slash.
   */
  private final String urlCDN;
  /**
   * The protocol of urlCDN, or http when urlCDN does not parse as a URL.
   */
  private final String cdnScheme;

  private final Map<String, String> corsHeaders;

  private final AssetManager _assetManager;
  /**
   * Maps a path to whether its bundled copy is served; false means it is missing from the APK or
   * its hash did not match.
   */
  private final Map<String, Boolean> _appAssets;
  /**
   * Maps a path to whether its filesDir copy is served; false sends the request to the server.
   */
  private final Map<String, Boolean> _storageAssets;
  /**
   * Stays null when assetVersion.json is missing or invalid, which turns off the bundled hash
   * check.
   */
  private JSONObject _appAssetHash;
  private SharedPreferences _storageAssetHash;
  /**
   * One shared editor; apply writes to disk asynchronously.
   */
  private SharedPreferences.Editor _storageAssetHashEditor;

  public TalrofenWebViewClient(Bridge bridge, String urlCDN) {
    super(bridge);

    this.bridge = bridge;
    this.urlCDN = urlCDN;

    String protocol = "http";
    try {
      URL url = new URL(urlCDN);
      protocol = url.getProtocol();
    } catch (MalformedURLException ignored) { }
    cdnScheme = protocol;

    corsHeaders = new HashMap<>();
    corsHeaders.put("Access-Control-Allow-Origin", "*");

    Context context = bridge.getContext();
    _assetManager = context.getAssets();
    // WebView asks for resources on several threads at once.
    _appAssets = new ConcurrentHashMap<>();
    _storageAssets = new ConcurrentHashMap<>();

    Log.i("CACHE", "cache init with scheme " + TalrofenWebViewClient.scheme);

    try {
      InputStream inputStream = _assetManager.open("public/assets/assetVersion.json");
      byte[] buffer = new byte[inputStream.available()];
      inputStream.read(buffer);
      inputStream.close();
      _appAssetHash = new JSONObject(new String(buffer, StandardCharsets.UTF_8));
    } catch (IOException | JSONException e) {
      // Ignore
    }

    _storageAssetHash = context.getSharedPreferences("storageAssetHash", Context.MODE_PRIVATE);

    _storageAssetHashEditor = _storageAssetHash.edit();
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    Uri requestUri = request.getUrl();
    String path = requestUri.getPath();

    String hash = requestUri.getQuery();
    if (! _appAssets.containsKey(path)) {
      String assetPath = "public" + path;

      // Checked only when the request has a query and the JSON lists the path. Example: /a.png?v2
      // against an entry of v1 stores false and skips the asset lookup.
      if (hash != null && _appAssetHash != null && _appAssetHash.has(path)) {
        try {
          if (! _appAssetHash.getString(path).equals(hash)) {
            _appAssets.put(path, false);
            Log.i("CACHE", "[" + requestUri + "] app Hash does not match");
          }
        } catch (JSONException e) {
          // Ignore
        }
      }

      if (! _appAssets.containsKey(path)) {
        try {
          // Opening and closing the asset tests whether it exists in the APK under public/.
          _assetManager.open(assetPath).close();
          _appAssets.put(path, true);
        } catch (IOException e) {
          _appAssets.put(path, false);
        }
      }
    }

    Log.i("CACHE", "[" + requestUri + "] is embedded? " + Boolean.TRUE.equals(_appAssets.get(path)));
    if (Boolean.TRUE.equals(_appAssets.get(path))) {
      // Uses the same path under the bridge's local URL so Capacitor serves the bundled file; the
      // CORS header lets pages from another origin read it.
      WebResourceResponse resourceResponse = super.shouldInterceptRequest(view, makeLocalRequest(request));
      if (resourceResponse != null) {
        Map<String, String> responseHeaders = resourceResponse.getResponseHeaders();
        responseHeaders.put("Access-Control-Allow-Origin", "*");
      }
      return resourceResponse;
    }

    boolean talrofenScheme = requestUri.getScheme().equals(scheme);

    Log.i("CACHE", "[" + requestUri + "] shouldInterceptRequest " + talrofenScheme);

    if (talrofenScheme) {
      File file = new File(bridge.getContext().getFilesDir(), path);
      // Paths that resolve outside filesDir are pinned to false and go to the server.
      if (! _storageAssets.containsKey(path) && ! isWithinFilesDir(file)) {
        _storageAssets.put(path, false);
      }
      if (! _storageAssets.containsKey(path)) {
        // A stored file is accepted when the request has no hash, when no hash was saved for the
        // path, or when the saved hash matches. A mismatch, or a match with no file present,
        // leaves the path undecided, so it is downloaded again.
        if (hash == null || ! _storageAssetHash.contains(path) || _storageAssetHash.getString(path, "").equals(hash)) {
          if (file.exists()) {
            _storageAssets.put(path, true);
          }
        } else {
          Log.i("CACHE", "[" + requestUri + "] storage Hash does not match");
        }

        if (! _storageAssets.containsKey(path)) {
          String filename = requestUri.getLastPathSegment();
          // Takes the text after the last dot, so a.b.png gives png. A name without a dot gives
          // the whole name, which fails the extension check.
          String ext = filename.substring(filename.lastIndexOf(".") + 1);

          Log.i("CACHE", "[" + requestUri + "] shouldInterceptRequest " + filename + " -> " + ext);

          if (VALID_EXTENSIONS.contains(ext)) {
            try {
              // Fetches from urlCDN plus the path, not from the host in the request.
              URL targetUrl = new URL(urlCDN + path);
              try (DataInputStream dataInStream = new DataInputStream(targetUrl.openStream())) {
                byte[] buffer = new byte[8192];
                // Downloading to a .tmp file of this thread and then renaming keeps a partial file
                // from being served from the cache path, also when requests overlap.
                File tmpFile = new File(bridge.getContext().getFilesDir(), path + "." + Thread.currentThread().getId() + ".tmp");
                if (! Objects.requireNonNull(tmpFile.getParentFile()).exists()) {
                  //noinspection ResultOfMethodCallIgnored
                  tmpFile.getParentFile().mkdirs();
                }

                try (FileOutputStream fileOutStream = new FileOutputStream(tmpFile)) {
                  int bytesRead;
                  while ((bytesRead = dataInStream.read(buffer)) > 0) {
                    fileOutStream.write(buffer, 0, bytesRead);
                  }
                }

                // A failed rename stores false, so the path goes to the server from then on.
                _storageAssets.put(path, tmpFile.renameTo(file));
                // Saved after the download, recording which version the stored file holds.
                if (hash != null) {
                  _storageAssetHashEditor.putString(path, hash);
                  _storageAssetHashEditor.apply();
                }

                Log.i("CACHE", "[" + requestUri + "] shouldInterceptRequest success");
              }
            } catch (SecurityException | IOException e) {
              // Any network or write failure marks the path false.
              _storageAssets.put(path, false);
              Log.i("CACHE", "[" + requestUri + "] shouldInterceptRequest error");
            }
          } else {
            _storageAssets.put(path, false);
            Log.i("CACHE", "[" + requestUri + "] shouldInterceptRequest invalid");
          }
        }
      }

      Log.i("CACHE", "[" + requestUri + "] return cached? " + Boolean.TRUE.equals(_storageAssets.get(path)));
      if (Boolean.TRUE.equals(_storageAssets.get(path))) {
        try {
          InputStream is = new FileInputStream(file);
          // Buffered so getMimeType can sniff the stream with mark and reset when the file name
          // gives no type.
          return createNewResponse(requestUri, new BufferedInputStream(is));
        } catch (FileNotFoundException e) {
          // Returning null lets the WebView load the URL itself.
          return null;
        }
      } else {
        Log.i("CACHE", "[" + requestUri + "] return from server!");
        try {
          // Replace the "talrofen" scheme with the CDN scheme
          URL remoteUrl = new URL(cdnScheme + request.getUrl().toString().substring(scheme.length()));
          // Opens a default connection; no request headers are copied from the WebView request.
          InputStream is = remoteUrl.openConnection().getInputStream();
          return createNewResponse(remoteUrl, is);
        } catch (Exception e) {
          Log.i("CACHE", "[" + requestUri + "] server error " + e.getMessage());
          return null;
        }
      }
    } else {
      // Any other scheme that isn't bundled gets Capacitor's default handling.
      return super.shouldInterceptRequest(view, request);
    }
  }

  /**
   * Same rule as the download plugin's check: filesDir itself and any path outside it fail, and an
   * IOException counts as outside.
   */
  private boolean isWithinFilesDir(File file) {
    try {
      String basePath = bridge.getContext().getFilesDir().getCanonicalPath();
      String filePath = file.getCanonicalPath();
      return filePath.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  private WebResourceRequest makeLocalRequest(WebResourceRequest request) {
    Uri url = request.getUrl();
    // Keeps only the path, so the query hash is dropped from the local request.
    Uri newUrl = Uri.parse(bridge.getLocalUrl() + url.getPath());
    return new WebResourceRequest() {

      @Override
      public Uri getUrl() {
        return newUrl;
      }

      @Override
      public boolean isForMainFrame() {
        return request.isForMainFrame();
      }

      @Override
      public boolean isRedirect() {
        return false;
      }

      @Override
      public boolean hasGesture() {
        return request.hasGesture();
      }

      @Override
      public String getMethod() {
        return request.getMethod();
      }

      @Override
      public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
      }
    };
  }

  private WebResourceResponse createNewResponse(URL url, InputStream is) {
    return createNewResponse(getMimeType(url.getPath(), is), is);
  }

  private WebResourceResponse createNewResponse(Uri uri, InputStream is) {
    return createNewResponse(getMimeType(uri.getPath(), is), is);
  }

  private WebResourceResponse createNewResponse(String mimeType, InputStream is) {
    // Every response is 200 OK with the CORS header map and no charset, whatever the body.
    return new WebResourceResponse(mimeType, null, 200, "OK", corsHeaders, is);
  }

  /**
   * Tries the file name first, then fixed types for .js, .mjs and .wasm, then sniffs the stream.
   * On an exception it returns whatever it found so far, which may be null.
   */
  private String getMimeType(String path, InputStream stream) {
    String mimeType = null;
    try {
      mimeType = URLConnection.guessContentTypeFromName(path);
      if (mimeType != null && path.endsWith(".js") && mimeType.equals("image/x-icon")) {
        Logger.debug("We shouldn't be here");
      }
      if (mimeType == null) {
        if (path.endsWith(".js") || path.endsWith(".mjs")) {
          mimeType = "application/javascript";
        } else if (path.endsWith(".wasm")) {
          mimeType = "application/wasm";
        } else {
          mimeType = URLConnection.guessContentTypeFromStream(stream);
        }
      }
    } catch (Exception ex) {
      Logger.error("Unable to get mime type" + path, ex);
    }
    return mimeType;
  }

  @Override
  public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    // Relaunches the app in a new task and exits the process instead of keeping a WebView whose
    // renderer has died.
    Intent restartIntent = Intent.makeRestartActivityTask(bridge.getContext().getPackageManager().getLaunchIntentForPackage(bridge.getContext().getPackageName()).getComponent());
    bridge.getContext().startActivity(restartIntent);
    Runtime.getRuntime().exit(0);
    return true;
  }
}
