/*
 * Streams a URL into a path under the app's filesDir for a JavaScript caller. It writes a sibling
 * .tmp file and renames it into place only after the whole body is read. The call stays alive so
 * it can be resolved several times with progress objects before the final success object. The
 * failure branches and the success branch each turn keep-alive off before settling. A static flag
 * limits the removal of leftover .zip files under downloads/ to the first download of the process.
 */
package com.talrofen.wrapper;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

@CapacitorPlugin(name = "Download")
public class DownloadPlugin extends Plugin {
  /**
   * Static, so shared by every instance in the process. It is set after the first cleanup attempt
   * even if some deletes failed, so leftovers are not retried until the process restarts.
   */
  private static Boolean _cleanedUpDownloads = false;

  @PluginMethod
  public void download(PluginCall call) {
    String path = call.getString("path");
    String url = call.getString("url");

    Log.i("DOWNLOAD", "[" + url + "] download");

    // Keep-alive lets the progress resolves below reach JavaScript without ending the call.
    call.setKeepAlive(true);

    // Remove leftover zip downloads once per process
    if (! _cleanedUpDownloads) {
      try {
        File downloadsDir = new File(getContext().getFilesDir(), "/downloads/");
        if (downloadsDir.exists()) {
          // listFiles returns null when the directory can't be listed; requireNonNull turns that
          // into an exception that the catch below logs.
          File[] files = Objects.requireNonNull(downloadsDir.listFiles((dir, name) -> name.endsWith(".zip")));
          for (File file : files) {
            if (! file.delete()) {
              Log.i("DOWNLOAD", "cleanup error " + file.getName());
            }
          }
        }
      } catch (Exception e) {
        Log.i("DOWNLOAD", "cleanup error " + e.getMessage());
      }

      _cleanedUpDownloads = true;
    }

    try {
      File filesDir = getContext().getFilesDir();
      File targetFile = new File(filesDir, Objects.requireNonNull(path));
      File tmpFile = new File(filesDir, path + ".tmp");
      // Canonical paths resolve "..", so a path such as "../x" lands outside filesDir and is
      // rejected before anything is opened.
      if (! isWithin(filesDir, targetFile) || ! isWithin(filesDir, tmpFile)) {
        Log.i("DOWNLOAD", "[" + url + "] invalid target file");

        call.setKeepAlive(false);
        call.reject("invalid target file");
        return;
      }

      try (InputStream inStream = new URL(url).openStream();
           DataInputStream dataInStream = new DataInputStream(inStream)) {
        byte[] buffer = new byte[8192];
        if (! Objects.requireNonNull(tmpFile.getParentFile()).exists()) {
          //noinspection ResultOfMethodCallIgnored
          tmpFile.getParentFile().mkdirs();
        }

        try (FileOutputStream fileOutStream = new FileOutputStream(tmpFile)) {
          int bytesRead;
          int bytesLoaded = 0;
          int bytesReportedLoaded = 0;
          while ((bytesRead = dataInStream.read(buffer)) > 0) {
            fileOutStream.write(buffer, 0, bytesRead);
            bytesLoaded += bytesRead;
            bytesReportedLoaded += bytesRead;
            // Progress fires once per 51200 bytes. If every read fills the 8192-byte buffer, the
            // count reaches 57344 on the seventh read, one report goes out and 6144 bytes carry
            // over. The inner while covers a single read that crosses several steps.
            while (bytesReportedLoaded > 50 * 1024) {
              bytesReportedLoaded -= (50 * 1024);

              JSObject ret = new JSObject();
              ret.put("bytesLoaded", bytesLoaded);
              call.resolve(ret);
            }
          }
        }
      }

      // When the rename fails, the .tmp file is left on disk.
      if (! tmpFile.renameTo(targetFile)) {
        Log.i("DOWNLOAD", "[" + url + "] invalid target file");

        call.setKeepAlive(false);
        call.reject("invalid target file");
        return;
      }

      call.setKeepAlive(false);

      JSObject ret = new JSObject();
      ret.put("success", true);

      Log.i("DOWNLOAD", "[" + url +"] success");
      call.resolve(ret);
    } catch (MalformedURLException e) {
      call.setKeepAlive(false);
      Log.i("DOWNLOAD", "[" + url + "] malformed url error " + e.getMessage());
      call.reject("malformed url error " + e.getMessage());
    } catch (IOException e) {
      call.setKeepAlive(false);
      Log.i("DOWNLOAD", "[" + url + "] io error " + e.getMessage());
      call.reject("io error " + e.getMessage());
    } catch (SecurityException e) {
      call.setKeepAlive(false);
      Log.i("DOWNLOAD", "[" + url + "] security error " + e.getMessage());
      call.reject("security error " + e.getMessage());
    } catch (Exception e) {
      call.setKeepAlive(false);
      Log.i("DOWNLOAD", "[" + url + "] error " + e.getMessage());
      call.reject(e.getMessage());
    }
  }

  /**
   * The file's canonical path must start with the base plus a separator, so the base itself and a
   * sibling such as files2 fail. An IOException from canonicalisation reaches download's
   * IOException catch.
   */
  private static boolean isWithin(File baseDir, File file) throws IOException {
    String basePath = baseDir.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    return filePath.startsWith(basePath + File.separator);
  }
}
