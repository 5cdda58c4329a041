/*
 * Robolectric tests of the Download plugin against a local FileServer. A 120 KiB body must arrive
 * as two progress answers and a final success, and it must land at its target with no .tmp file
 * left and the old file under downloads gone. Escaping targets, malformed URLs and 404s must each
 * be rejected with their message.
 */
package com.talrofen.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadPluginTest {
  private final AppPage page = new AppPage();
  private final File filesDir = page.activity.getFilesDir();
  private final FileServer server = new FileServer();

  public DownloadPluginTest() throws Exception {
  }

  @After
  public void stopServer() {
    server.close();
  }

  private static JSONObject download(String path, String url) throws Exception {
    return new JSONObject().put("path", path).put("url", url);
  }

  @Test
  public void downloadReportsProgressAndStoresTheFile() throws Exception {
    // Fills the body with 120 KiB of bytes from a seeded Random, so the content is the same on
    // every run.
    byte[] body = new byte[120 * 1024];
    new Random(1).nextBytes(body);
    server.files.put("/pack.zip", body);
    File leftover = new File(filesDir, "downloads/old.zip");
    Files.createDirectories(leftover.getParentFile().toPath());
    Files.write(leftover.toPath(), new byte[] {1});
    // Cleanup runs once per process; this test stands for the first download of one.
    Field cleanedUp = DownloadPlugin.class.getDeclaredField("_cleanedUpDownloads");
    cleanedUp.setAccessible(true);
    cleanedUp.set(null, false);

    page.post("Download", "download", download("downloads/pack.zip", server.url() + "/pack.zip"));
    List<JSONObject> answers = page.answers();

    // Two progress answers come before the result; the checks below place them past 50 KiB and 100
    // KiB of the 120 KiB.
    assertEquals(answers.toString(), 3, answers.size());
    int first = answers.get(0).getJSONObject("data").getInt("bytesLoaded");
    int second = answers.get(1).getJSONObject("data").getInt("bytesLoaded");
    assertTrue(first > 50 * 1024 && second > 100 * 1024);
    assertTrue(answers.get(2).getJSONObject("data").getBoolean("success"));
    assertArrayEquals(body, Files.readAllBytes(new File(filesDir, "downloads/pack.zip").toPath()));
    assertFalse(new File(filesDir, "downloads/pack.zip.tmp").exists());
    assertFalse(leftover.exists());
  }

  @Test
  public void downloadRejectsEscapingPathsBadUrlsAndMissingFiles() throws Exception {
    // A target containing .. is refused before anything is written above filesDir.
    assertEquals("invalid target file", page.error("Download", "download", download("../out.bin", server.url() + "/x")));
    assertFalse(new File(filesDir.getParentFile(), "out.bin").exists());

    assertTrue(page.error("Download", "download", download("a.bin", "not a url")).startsWith("malformed url error "));

    // A 404 from the FileServer is reported as an io error and leaves no file behind.
    assertTrue(page.error("Download", "download", download("a.bin", server.url() + "/missing.bin")).startsWith("io error "));
    assertFalse(new File(filesDir, "a.bin").exists());
  }
}
