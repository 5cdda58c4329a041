/*
 * Extracts a zip archive from the app's private files directory and exposes this to the web layer
 * as a Capacitor plugin method. The archive name and an optional subfolder come from the call, and
 * the entries are streamed through one shared buffer into that folder. Each entry's path is
 * checked against the folder, and missing parent directories are created before writing. The call
 * is rejected on the first problem, or when the archive holds no file entries, and resolves with
 * success otherwise.
 */
package com.talrofen.wrapper;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@CapacitorPlugin(name = "Zip")
public class ZipPlugin extends Plugin {

    @PluginMethod()
    public void unzip(PluginCall call) {
        String zipName = call.getString("zip", "");
        String targetName = call.getString("target", "");

        File filesDir = getContext().getFilesDir();
        // The archive is resolved before filesDir is reassigned, so it is always looked up in the
        // files root, never in the target subfolder.
        File zip = new File(filesDir, zipName);

        Log.i("ZIP", "[" + zipName + "] unzip");

        if (!targetName.equals("")) {
            filesDir = new File(filesDir, targetName);
        }

        if (!zip.exists() || !zip.isFile()) {
            Log.i("ZIP", "[" + zipName + "] errInvalidFile");

            call.reject("errInvalidFile");
            return;
        }

        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
            byte[] buffer = new byte[8192];
            int validFiles = 0;

            // getCanonicalPath also works when the folder does not exist yet, so the root is fixed
            // before any mkdirs.
            String rootPath = filesDir.getCanonicalPath();

            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(filesDir, entry.getName());

                // Entries must not resolve to a location outside the target directory
                String targetPath = target.getCanonicalPath();
                // With root /files/out, entry "../x" becomes /files/x and is rejected; the
                // separator suffix stops a sibling like /files/outside from passing the prefix
                // test.
                if (!targetPath.equals(rootPath) &&
                        !targetPath.startsWith(rootPath + File.separator)) {
                    Log.i("ZIP", "[" + zipName + "] errInvalidFile");

                    call.reject("errInvalidFile");
                    return;
                }

                File parent;
                if (entry.isDirectory()) {
                    parent = target;
                } else {
                    parent = target.getParentFile();
                }
                if (parent != null &&
                        !parent.isDirectory() &&
                        !parent.mkdirs()) {
                    Log.i("ZIP", "[" + zipName + "] errInvalidTargetDirectory");

                    call.reject("errInvalidTargetDirectory");
                    return;
                }

                if (entry.isDirectory()) {
                    continue;
                }

                try (FileOutputStream out = new FileOutputStream(target)) {
                    int readCount;

                    // read returns -1 at the end of the current entry, not the whole archive.
                    while ((readCount = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, readCount);
                    }
                }
                validFiles++;
            }

            // Only file entries are counted, so an archive holding only directories is rejected
            // too.
            if (validFiles == 0) {
                Log.i("ZIP", "[" + zipName + "] errInvalidZipFile");

                call.reject("errInvalidFile");
                return;
            }

        } catch (Exception e) {
            Log.i("ZIP", "[" + zipName + "] error " + e.getMessage());

            call.reject(e.getMessage());
            return;
        }

        JSObject ret = new JSObject();
        ret.put("success", true);

        Log.i("ZIP", "[" + zipName + "] success");

        call.resolve(ret);
    }

}
