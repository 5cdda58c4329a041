// Stand-in for the community Facebook sign-in plugin: a sign-in service is not rebuilt here, so
// the page finds the plugin registered, with no methods.
package com.getcapacitor.community.facebooklogin;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "FacebookLogin")
public class FacebookLogin extends Plugin {
}
