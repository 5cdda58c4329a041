package com.talrofen.wrapper;

import android.content.Intent;
import android.net.Uri;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "NativeMarket")
public class NativeMarket extends Plugin {
  /**
   * Opens the store page of appId.
   */
  @PluginMethod
  public void openStoreListing(PluginCall call) {
    String appId = call.getString("appId");
    // A null appId ends up as the text null in the URI.
    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));

    JSObject ret = new JSObject();
    ret.put("success", true);
    call.resolve(ret);
  }
}
