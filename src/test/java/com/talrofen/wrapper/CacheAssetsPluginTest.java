/*
 * Robolectric tests of the CacheAssets plugin. init installs the client with a local FileServer as
 * urlCDN, and request hands it requests as the WebView would. The tests check what comes from the
 * bundled assets, what is fetched once and then kept under filesDir, when a changed query fetches
 * again, how two overlapping fetches end, and which paths skip the cache.
 */
package com.talrofen.wrapper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CacheAssetsPluginTest {
  private final AppPage page = new AppPage();
  private final File filesDir = page.activity.getFilesDir();
  private final FileServer server = new FileServer();

  public CacheAssetsPluginTest() throws Exception {
    server.files.put("/img/a.png", "cdn png".getBytes(UTF_8));
    server.files.put("/assets/stale.png", "cdn stale".getBytes(UTF_8));
    server.files.put("/notes.txt", "cdn notes".getBytes(UTF_8));
    // A path with .. lets the last test check that an escaping path is still served but never
    // written above filesDir.
    server.files.put("/../outside.png", "cdn outside".getBytes(UTF_8));
  }

  @After
  public void stopServer() {
    server.close();
  }

  private void init() throws Exception {
    assertTrue(page.data("CacheAssets", "init", new JSONObject().put("urlCDN", server.url())).getBoolean("success"));
  }

  /**
   * Hands a talrofen:// request for path to the WebView's client, as the WebView does.
   */
  private WebResourceResponse request(String path) {
    Uri url = Uri.parse("talrofen://127.0.0.1:" + Uri.parse(server.url()).getPort() + path);
    WebResourceRequest request = new WebResourceRequest() {
      @Override public Uri getUrl() { return url; }
      @Override public boolean isForMainFrame() { return false; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return false; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
    // Calls the installed client directly on the test thread, the way the WebView would ask it.
    return shadowOf(page.webView).getWebViewClient().shouldInterceptRequest(page.webView, request);
  }

  private static String body(WebResourceResponse response) throws Exception {
    // readAllBytes drains the stream, so each response body can be read only once.
    return new String(response.getData().readAllBytes(), UTF_8);
  }

  @Test
  public void initServesTheBundleThenTheFilesCache() throws Exception {
    init();

    // Served from the bundled assets even though the FileServer holds no such path.
    WebResourceResponse bundled = request("/assets/logo.png?v1");
    assertEquals("bundled logo", body(bundled));
    assertEquals("*", bundled.getResponseHeaders().get("Access-Control-Allow-Origin"));

    assertEquals("cdn png", body(request("/img/a.png?h1")));
    // The first fetch also leaves a copy at filesDir/img/a.png, stored without the query.
    assertEquals("cdn png", new String(Files.readAllBytes(new File(filesDir, "img/a.png").toPath()), UTF_8));
    assertEquals("cdn png", body(request("/img/a.png?h1")));
    // A single hit shows that the repeat request with the same query was served from that copy.
    assertEquals(1, server.hits("/img/a.png"));
  }

  @Test
  public void aHashThatDiffersFetchesAgain() throws Exception {
    init();
    body(request("/img/a.png?h1"));

    // A second init installs a new client; the new query h2 then misses the copy, and the file is
    // fetched again.
    init();
    assertEquals("cdn png", body(request("/img/a.png?h2")));
    assertEquals(2, server.hits("/img/a.png"));

    // Even under /assets/, this request with the query new gets the server's bytes.
    assertEquals("cdn stale", body(request("/assets/stale.png?new")));
  }

  @Test
  public void requestsThatOverlapBothCacheTheFile() throws Exception {
    init();
    CountDownLatch secondDone = new CountDownLatch(1);
    // The server sends half of a.png to the next request and then waits until this latch opens.
    server.holds.put("/img/a.png", secondDone);
    String[] first = new String[1];
    Thread firstRequest = new Thread(() -> {
      try {
        first[0] = body(request("/img/a.png?h1"));
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
    firstRequest.start();
    // Waits until the first request has written half the file.
    long deadline = System.currentTimeMillis() + 10_000;
    File[] partial;
    // Polls filesDir/img until a non-empty partial file shows up, giving up after ten seconds.
    while (((partial = new File(filesDir, "img").listFiles()) == null || partial.length == 0 || partial[0].length() == 0)
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }

    // Runs while the first request is stalled; it gets the whole file because the server already
    // removed the hold.
    assertEquals("cdn png", body(request("/img/a.png?h1")));
    // Only now is the first request allowed to finish.
    secondDone.countDown();
    firstRequest.join();

    assertEquals("cdn png", first[0]);
    assertEquals("cdn png", body(request("/img/a.png?h1")));
    // Two hits: both overlapping requests went to the server, and the later repeat came from the
    // cache.
    assertEquals(2, server.hits("/img/a.png"));
  }

  @Test
  public void uncachedTypesAndEscapingPathsComeFromTheServer() throws Exception {
    init();

    assertEquals("cdn notes", body(request("/notes.txt")));
    // A .txt file is served but never stored.
    assertFalse(new File(filesDir, "notes.txt").exists());

    assertEquals("cdn outside", body(request("/../outside.png")));
    assertFalse(new File(filesDir.getParentFile(), "outside.png").exists());
  }
}
