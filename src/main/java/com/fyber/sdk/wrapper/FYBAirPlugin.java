/*
 * Registers itself as a parameters provider that reports "framework" = "air" and the plugin
 * version. The constructor also passes the adapter info and config strings to mediation.
 */
package com.fyber.sdk.wrapper;

import com.sponsorpay.mediation.SPMediationConfigurationFiles;
import com.sponsorpay.utils.SPParametersProvider;
import com.sponsorpay.utils.SponsorPayParametersProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the AIR plugin parameters and configures the mediation adapters.
 */
public class FYBAirPlugin implements SPParametersProvider {
	
	private HashMap<String, String> pluginParameters = new HashMap<String, String>();
	
    public FYBAirPlugin(String pluginVersion, String adaptersInfo, String adaptersConfig){
    	pluginParameters.put("framework", "air");
    	// Registered before "plugin_version" is put; since `getParameters` returns this same map,
    	// the entry added afterwards still appears in it.
    	SponsorPayParametersProvider.addParametersProvider(this);
    	
    	SPMediationConfigurationFiles.setAdaptersInfo(adaptersInfo);
        SPMediationConfigurationFiles.setAdaptersConfig(adaptersConfig);

    	pluginParameters.put("plugin_version", pluginVersion);
    }
    
    ///////////////////////////////////////////////////////
    // SPParametersProvider methods /////////////////////////

    @Override
    public Map<String, String> getParameters() {
         return pluginParameters;
    }

}
