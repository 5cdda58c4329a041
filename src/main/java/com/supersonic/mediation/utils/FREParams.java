/*
 * Parses a flat array of alternating key and value strings into a map, then takes the application
 * key and user id out of it so that only the other pairs remain as extra parameters.
 */
package com.supersonic.mediation.utils;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.HashMap;

/**
 * This class abstracts and parses the parameters given to the native plugin
 *
 */
public class FREParams {

    private String _appKey;
    private String _userId;
    private HashMap<String, String> _extraParams = new HashMap<String, String>();

    // C'tor
    public FREParams(FREArray paramsArray) {
        try {
            // Element i is the key and element i+1 is its value; a repeated key keeps its last
            // value.
            for (int i = 0; i < paramsArray.getLength(); i += 2) {
                FREObject objectKey = paramsArray.getObjectAt(i);
                FREObject objectValue = paramsArray.getObjectAt(i + 1);

                String key = objectKey.getAsString();
                String value = objectValue.getAsString();
                _extraParams.put(key, value);
            }

            // Removing these keys returns their values and keeps them out of the extra parameters;
            // a missing key leaves the field null.
            _appKey = _extraParams.remove("applicationKey");
            _userId = _extraParams.remove("applicationUserId");
        } catch (Exception e) {
            // A failure inside the loop skips the removals below, so both fields stay null.
            e.printStackTrace();
        }
    }

    // Getters
    public String getAppKey() {
        return _appKey;
    }

    public String getUserId() {
        return _userId;
    }


    public HashMap<String, String> getExtraParams() {
        // Gives null instead of an empty map, for example when the input held only applicationKey
        // and applicationUserId.
        return _extraParams.isEmpty() ? null : _extraParams;
    }


}
