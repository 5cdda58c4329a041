package com.supersonic.mediation.utils;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is responsible for casting parameters passed into this library from AIR to Java
 * Arrays
 *
 *
 */
public class HelperClass {

    /**
     * The Function gets a list of Strings and converts them to json
     *
     * @param args alternating keys and values
     * @return the json string, or an empty string on error
     */
    public static String getJson(String... args) {
        String str = "";
        try {
            JSONObject obj = new JSONObject();
            // An odd count makes args[i + 1] throw, and the catch returns "". A repeated key keeps
            // its last value.
            for (int i = 0; i < args.length; i += 2) {
                String key = args[i];
                String value = args[i + 1];
                obj.put(key, value);
            }
            str = obj.toString();
        } catch (Exception e) {
            // On error, the default value is returned to client
        }
        return str;
    }

    /**
     * @param error
     * @return the error string in the required format
     */
    public static String getJsonFromError(SupersonicError error) {
        // Delimited text, not JSON: code 5 with message "x" gives "*errorId*5*errorMessage*x".
        return "*errorId*" + error.getErrorCode() + "*errorMessage*"
                + error.getErrorMessage();
    }

    /**
     * @param placement
     * @return the placement reward object in string form
     */
    public static String getJsonFromPlacement(Placement placement) {
        // Name "coins" and amount 10 give "#rewardName#coins#rewardAmount#10".
        return "#rewardName#" + placement.getRewardName()
                + "#rewardAmount#" + placement.getRewardAmount();
    }

    /**
     * @param arr an array of keys and values pairs
     * e.g. [a][1][b][2][k][v][n][m]
     *
     * @return a map from the previous array e.g. { a : 1 , b : 2 , k : v , n : m }
     */
    public static Map<String, String> getMapFromArray(FREArray arr) {
        Map<String, String> params = new HashMap<String, String>();

        try {
            // for every key := arr[i], value := arr[i+1]
            for (long i = 0; i < arr.getLength(); i += 2) {
                String key = arr.getObjectAt(i).getAsString();
                String val = arr.getObjectAt(i + 1).getAsString();
                params.put(key, val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never null. After a failed read it holds the pairs read before the failure.
        return params;
    }

    /**
     * @param freObject the object passed to the native init function from AIR
     * @return an object which abstracts and parsers the parameters which are passed to the native
     * plugin on init
     */
    public static FREParams parseFREObject(FREObject freObject) {
        // Throws ClassCastException unless the object is an FREArray.
        return new FREParams((FREArray) freObject);
    }
}
