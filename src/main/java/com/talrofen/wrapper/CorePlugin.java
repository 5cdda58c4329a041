/*
 * Answers the page's init call at once with a fixed version string and the ANDROID_ID value from
 * Settings.Secure, resolving the Capacitor call with both.
 */
package com.talrofen.wrapper;

import android.provider.Settings;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Core")
public class CorePlugin extends Plugin {
  @PluginMethod
  public void init(PluginCall call) {
    JSObject ret = new JSObject();
    // Hard-coded here rather than read from the installed package.
    ret.put("appVersion", "2.119.0");
    ret.put("uniqueId", Settings.Secure.getString(getBridge().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
    call.resolve(ret);
  }
}
