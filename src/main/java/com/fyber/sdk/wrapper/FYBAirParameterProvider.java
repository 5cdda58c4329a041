/*
 * Lets Air add custom key/value parameters to SDK requests. A JSON object string is parsed into a
 * map. That map is merged into one static `PluginParametersProvider`, which the constructor
 * registers with `SponsorPayParametersProvider`. Entries accumulate across calls until `clear`
 * empties them.
 */
package com.fyber.sdk.wrapper;

import com.sponsorpay.utils.SPParametersProvider;
import com.sponsorpay.utils.SponsorPayLogger;
import com.sponsorpay.utils.SponsorPayParametersProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FYBAirParameterProvider {
    private static final String TAG = "FYB.ParameterProvider";
    private static PluginParametersProvider provider = new PluginParametersProvider();

    public static final FYBAirParameterProvider INSTANCE = new FYBAirParameterProvider();

    public FYBAirParameterProvider() {
        SponsorPayParametersProvider.addParametersProvider(provider);
    }

    public void addParameters(String parameters) {
        try {
            // Malformed JSON throws here; the error is logged and nothing is added.
            JSONObject jobj = new JSONObject(parameters);

            Map<String, String> map = new HashMap<String, String>(jobj.length());

            Iterator<String> itr = jobj.keys();

            while (itr.hasNext()) {
                String key = itr.next();
                // If any value fails to read, the exception skips the `putAll` below, so no part
                // of that call's parameters is added.
                String value = jobj.getString(key);
                map.put(key, value);
            }
            // Merges into the existing map: a repeated key overwrites its old value, and other
            // keys are kept.
            provider.addParameters(map);
        } catch (JSONException e) {
            SponsorPayLogger.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    public void clear() {
        provider.clear();
    }

    private static class PluginParametersProvider implements SPParametersProvider {

        protected Map<String, String> parameters = new HashMap<String, String>();

        @Override
        public Map<String, String> getParameters() {
            // Returns the live map, so later `addParameters` and `clear` calls change what readers
            // see.
            return parameters;
        }

        public void addParameters(Map<String, String> params) {
            this.parameters.putAll(params);
        }

        public void clear() {
            this.parameters.clear();
        }
    }
}
