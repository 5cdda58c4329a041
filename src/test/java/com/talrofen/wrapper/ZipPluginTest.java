/*
 * Robolectric tests of the Zip plugin. Archives written under filesDir by zip are unpacked into a
 * target folder there. A missing archive, an archive whose entry climbs out with .., and an
 * archive holding only folder entries are each rejected with errInvalidFile.
 */
package com.talrofen.wrapper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipPluginTest {
  private final AppPage page = new AppPage();
  private final File filesDir = page.activity.getFilesDir();

  /**
   * Writes an archive under filesDir; a name ending in "/" is a folder entry.
   */
  private void zip(String name, String... entries) throws IOException {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(filesDir, name)))) {
      for (String entry : entries) {
        out.putNextEntry(new ZipEntry(entry));
        // Each entry's content is its own name, so the extracted text shows which entry landed
        // where.
        out.write(entry.getBytes(UTF_8));
        out.closeEntry();
      }
    }
  }

  private static JSONObject unzip(String zip, String target) throws Exception {
    return new JSONObject().put("zip", zip).put("target", target);
  }

  @Test
  public void unzipExtractsTheArchiveIntoTheTarget() throws Exception {
    zip("pack.zip", "a.txt", "sub/b.txt");

    assertTrue(page.data("Zip", "unzip", unzip("pack.zip", "out")).getBoolean("success"));

    assertEquals("a.txt", new String(Files.readAllBytes(new File(filesDir, "out/a.txt").toPath()), UTF_8));
    // The sub folder has to be created from the entry path sub/b.txt.
    assertEquals("sub/b.txt", new String(Files.readAllBytes(new File(filesDir, "out/sub/b.txt").toPath()), UTF_8));
  }

  @Test
  public void unzipRejectsMissingEscapingAndEmptyArchives() throws Exception {
    assertEquals("errInvalidFile", page.error("Zip", "unzip", unzip("missing.zip", "out")));

    zip("escape.zip", "../escaped.txt");
    assertEquals("errInvalidFile", page.error("Zip", "unzip", unzip("escape.zip", "out")));
    // Checks filesDir itself, one level above out, which is where ../escaped.txt would land.
    assertFalse(new File(filesDir, "escaped.txt").exists());

    zip("folders.zip", "only/");
    // An archive with no file entries counts as invalid.
    assertEquals("errInvalidFile", page.error("Zip", "unzip", unzip("folders.zip", "out")));
  }
}
