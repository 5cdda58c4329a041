// Stand-in for Capacitor's Logger: writes to the Android log under the tag "Capacitor".
package com.getcapacitor;

import android.util.Log;

public class Logger {
  public static void debug(String message) {
    Log.d("Capacitor", message);
  }

  public static void error(String message, Throwable e) {
    Log.e("Capacitor", message, e);
  }
}
