// Stand-in for Capacitor's PluginCall: one call from the page, with its options, answered through
// the bridge. Every resolve or reject is sent, so a kept-alive call may answer many times.
package com.getcapacitor;

import org.json.JSONObject;

public class PluginCall {
  private final Bridge bridge;
  final String callbackId;
  final String pluginId;
  final String methodName;
  private final JSONObject options;

  PluginCall(Bridge bridge, String callbackId, String pluginId, String methodName, JSONObject options) {
    this.bridge = bridge;
    this.callbackId = callbackId;
    this.pluginId = pluginId;
    this.methodName = methodName;
    this.options = options;
  }

  public String getString(String name) {
    return getString(name, null);
  }

  public String getString(String name, String defaultValue) {
    Object value = options.opt(name);
    return value instanceof String ? (String) value : defaultValue;
  }

  /**
   * Capacitor saves a kept-alive call so that it can answer later; here every call answers each
   * time it is resolved or rejected, so there is nothing to save.
   */
  public void setKeepAlive(Boolean keepAlive) {
  }

  public void resolve(JSObject data) {
    bridge.sendResponse(this, data, null);
  }

  public void reject(String message) {
    bridge.sendResponse(this, null, message);
  }
}
