/*
 * Test helper that drives MainActivity's bridge as its page would. post builds a message with a
 * fresh callbackId and hands it to androidBridge. answers runs the main looper and parses each new
 * fromNative script it produced. call, data and error build on these to require exactly one answer
 * and check whether it succeeded.
 */
package com.talrofen.wrapper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity in its host and plays the page: posts messages to androidBridge as page
 * JavaScript does and reads the answers sent back through window.Capacitor.fromNative.
 */
class AppPage {
  private static final String ANSWER_PREFIX = "window.Capacitor.fromNative(";

  final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  final WebView webView = activity.getBridge().getWebView();
  private String lastJavascript;
  /**
   * Counts up from 1, so each posted message gets its own callbackId, but answers are never
   * matched back to it.
   */
  private int callbackId;

  void post(String pluginId, String methodName, JSONObject options) throws Exception {
    JSONObject message = new JSONObject()
        .put("callbackId", String.valueOf(++callbackId))
        .put("pluginId", pluginId)
        .put("methodName", methodName)
        .put("options", options);
    // Reached by reflection because the shadow returns the interface only as an Object.
    Object androidBridge = shadowOf(webView).getJavascriptInterface("androidBridge");
    androidBridge.getClass().getMethod("postMessage", String.class).invoke(androidBridge, message.toString());
  }

  /**
   * Runs the UI thread a task at a time and returns each answer the page got meanwhile.
   */
  List<JSONObject> answers() throws Exception {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    List<JSONObject> answers = new ArrayList<>();
    while (! looper.isIdle()) {
      looper.runOneTask();
      String javascript = shadowOf(webView).getLastEvaluatedJavascript();
      // This is a reference comparison: an unchanged reference means that no new
      // evaluateJavascript ran in that task. If two answers are evaluated within the same task,
      // only the last one is seen.
      if (javascript != lastJavascript) {
        lastJavascript = javascript;
        // Strips the prefix and the closing parenthesis, so window.Capacitor.fromNative({...})
        // leaves {...}.
        answers.add(new JSONObject(javascript.substring(ANSWER_PREFIX.length(), javascript.length() - 1)));
      }
    }
    return answers;
  }

  /**
   * Posts a message and returns its one answer.
   */
  JSONObject call(String pluginId, String methodName, JSONObject options) throws Exception {
    post(pluginId, methodName, options);
    List<JSONObject> answers = answers();
    assertEquals(answers.toString(), 1, answers.size());
    return answers.get(0);
  }

  /**
   * Requires a successful answer and returns its data object.
   */
  JSONObject data(String pluginId, String methodName, JSONObject options) throws Exception {
    JSONObject answer = call(pluginId, methodName, options);
    assertEquals(answer.toString(), true, answer.getBoolean("success"));
    return answer.getJSONObject("data");
  }

  /**
   * Requires a failed answer and returns the text of its error message.
   */
  String error(String pluginId, String methodName, JSONObject options) throws Exception {
    JSONObject answer = call(pluginId, methodName, options);
    assertEquals(answer.toString(), false, answer.getBoolean("success"));
    return answer.getJSONObject("error").getString("message");
  }
}
