// Stand-in for Capacitor's Bridge: creates the registered plugins, routes the page's
// androidBridge.postMessage to the named plugin's @PluginMethod and sends each answer back to the
// page through window.Capacitor.fromNative.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.getcapacitor.annotation.CapacitorPlugin;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bridge {
  private final Activity activity;
  private final WebView webView;
  private final Map<String, Plugin> plugins = new HashMap<>();
  private final Handler uiHandler = new Handler(Looper.getMainLooper());

  /**
   * Takes the plugin classes directly, whereas Capacitor's Bridge is built through Bridge.Builder.
   */
  Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
    this.activity = activity;
    this.webView = webView;
    for (Class<? extends Plugin> pluginClass : pluginClasses) {
      try {
        Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
        plugin.bridge = this;
        plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
      } catch (ReflectiveOperationException e) {
        Logger.error("Unable to create plugin " + pluginClass.getName(), e);
      }
    }
    webView.getSettings().setJavaScriptEnabled(true);
    webView.addJavascriptInterface(this, "androidBridge");
    webView.setWebViewClient(new BridgeWebViewClient(this));
    webView.loadUrl(getLocalUrl());
  }

  public Context getContext() {
    return activity;
  }

  public Activity getActivity() {
    return activity;
  }

  public WebView getWebView() {
    return webView;
  }

  public String getLocalUrl() {
    return "https://localhost";
  }

  public void setWebViewClient(BridgeWebViewClient client) {
    webView.setWebViewClient(client);
  }

  /**
   * Called by the page with {callbackId, pluginId, methodName, options}.
   */
  @JavascriptInterface
  public void postMessage(String message) {
    PluginCall call;
    try {
      JSONObject json = new JSONObject(message);
      JSONObject options = json.optJSONObject("options");
      call = new PluginCall(this, json.optString("callbackId"), json.optString("pluginId"),
          json.optString("methodName"), options != null ? options : new JSONObject());
    } catch (Exception e) {
      Logger.error("Invalid message " + message, e);
      return;
    }

    Plugin plugin = plugins.get(call.pluginId);
    if (plugin == null) {
      call.reject("\"" + call.pluginId + "\" plugin is not implemented on android");
      return;
    }
    Method method;
    try {
      method = plugin.getClass().getMethod(call.methodName, PluginCall.class);
    } catch (NoSuchMethodException e) {
      method = null;
    }
    if (method == null || ! method.isAnnotationPresent(PluginMethod.class)) {
      call.reject("No method " + call.methodName + " on plugin " + call.pluginId);
      return;
    }
    try {
      // Runs the plugin method at once on the calling thread; Capacitor instead posts plugin calls
      // to a background handler thread.
      method.invoke(plugin, call);
    } catch (InvocationTargetException e) {
      call.reject(String.valueOf(e.getCause().getMessage()));
    } catch (IllegalAccessException e) {
      call.reject(String.valueOf(e.getMessage()));
    }
  }

  void sendResponse(PluginCall call, JSObject data, String error) {
    JSObject message = new JSObject()
        .put("callbackId", call.callbackId)
        .put("pluginId", call.pluginId)
        .put("methodName", call.methodName)
        .put("success", error == null);
    if (error == null) {
      message.put("data", data);
    } else {
      message.put("error", new JSObject().put("message", error));
    }
    String js = "window.Capacitor.fromNative(" + message + ")";
    uiHandler.post(() -> webView.evaluateJavascript(js, null));
  }
}
