package com.talrofen.wrapper;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "CacheAssets")
public class CacheAssetsPlugin extends Plugin {
  /**
   * Installs TalrofenWebViewClient on the bridge's WebView, which from then on serves requests from
   * the bundle, the files cache of urlCDN or the server. WebView calls belong on the UI thread.
   */
  @PluginMethod
  public void init(PluginCall call) {
    String urlCDN = call.getString("urlCDN");
    getActivity().runOnUiThread(() -> getBridge().setWebViewClient(new TalrofenWebViewClient(getBridge(), urlCDN)));

    JSObject ret = new JSObject();
    ret.put("success", true);
    call.resolve(ret);
  }
}
