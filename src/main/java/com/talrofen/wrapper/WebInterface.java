/*
 * Lets page JavaScript check and delete files under the activity's filesDir, restart the app and
 * hide the system bars again. Each path argument is resolved against filesDir and refused when its
 * canonical form lies outside it. A null path throws from requireNonNull.
 */
package com.talrofen.wrapper;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.util.Objects;

/**
 * Methods exposed to page JavaScript as "TalrofenBridge". They run on a WebView background thread,
 * so UI work must be posted to the UI thread.
 */
public class WebInterface {
  private final MainActivity _context;

  public WebInterface(MainActivity context) {
    _context = context;
  }

  @JavascriptInterface
  public boolean exists(String path) {
    File file = new File(_context.getFilesDir(), Objects.requireNonNull(path));
    // A path outside filesDir reads as missing.
    if (! isWithinFilesDir(file))
      return false;
    boolean result = file.exists();

    Log.i("TALROFEN", path + " exists ---> " + result);

    return result;
  }

  @JavascriptInterface
  public boolean deleteFile(String path) {
    File file = new File(_context.getFilesDir(), Objects.requireNonNull(path));
    if (! isWithinFilesDir(file))
      return false;
    // A missing file counts as deleted; File.delete returns false for a non-empty directory.
    if (! file.exists())
      return true;

    try {
      boolean result = file.delete();
      Log.i("TALROFEN", path + " deleteFile ---> " + result);
      return result;
    } catch (Exception e) {
      Log.e("TALROFEN", "deleteFile failed: " + e.getMessage());
      return false;
    }
  }

  private boolean isWithinFilesDir(File file) {
    try {
      String basePath = _context.getFilesDir().getCanonicalPath();
      String filePath = file.getCanonicalPath();
      // Unlike the other path checks in this program, filesDir itself passes, so "." resolves to
      // it.
      return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    } catch (java.io.IOException e) {
      return false;
    }
  }

  @JavascriptInterface
  public void restart() {
    // Starts a fresh task for the launcher activity, then ends this process so the app starts over
    // in a new one.
    Intent restartIntent = Intent.makeRestartActivityTask(_context.getPackageManager().getLaunchIntentForPackage(_context.getPackageName()).getComponent());
    _context.startActivity(restartIntent);
    Runtime.getRuntime().exit(0);
  }

  @JavascriptInterface
  public void hideAndroidUi() {
    // Applies the same flags as MainActivity's hideSystemUI, for the page to call after the bars
    // reappear.
    _context.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        _context.getWindow().getDecorView().setSystemUiVisibility(
            SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
      }
    });
  }
}
