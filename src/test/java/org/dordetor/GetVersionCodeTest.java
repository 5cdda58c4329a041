/*
 * Captures System.out while GetVersionCode.main runs and expects exactly 2.119.0 plus a line
 * separator; the finally block restores the console even if main throws.
 */
package org.dordetor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GetVersionCodeTest {
  @Test
  public void printsTheVersion() {
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      GetVersionCode.main(new String[0]);
    } finally {
      System.setOut(stdout);
    }
    assertEquals("2.119.0" + System.lineSeparator(), out.toString());
  }
}
