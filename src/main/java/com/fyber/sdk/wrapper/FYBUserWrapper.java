/*
 * Translates between JSON strings from ActionScript and the SDK's SPUser store. get reads one
 * value by key and reshapes it for JSON: enums become ordinals, locations become
 * latitude/longitude objects, dates become yyyy/MM/dd strings and string arrays become JSON
 * arrays. It wraps the value in a response that carries a success flag and the key. put parses an
 * object with "key" and "value", and putObject switches on the key to call the matching typed
 * SPUser setter, falling back to a custom string value. Enum ordinals and the yyyy/MM/dd date
 * format are used the same way in both directions.
 */
package com.fyber.sdk.wrapper;

import android.location.Location;

import com.sponsorpay.user.SPUser;
import com.sponsorpay.user.SPUserConnection;
import com.sponsorpay.user.SPUserEducation;
import com.sponsorpay.user.SPUserEthnicity;
import com.sponsorpay.user.SPUserGender;
import com.sponsorpay.user.SPUserMaritalStatus;
import com.sponsorpay.user.SPUserSexualOrientation;
import com.sponsorpay.utils.SponsorPayLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the main interface between the ActionScript wrapper and the SDK user
 * store. Values are exchanged as json, each one identified by a key.
 */
public class FYBUserWrapper {
    /* ********* Constants ********* */
    public static final FYBUserWrapper INSTANCE = new FYBUserWrapper();
    /**
     * Keys matched exactly, with case, by the putObject switch; any other key is stored through
     * addCustomValue.
     */
    private static final String AGE = "age";
    private static final String APP_VERSION = "app_version";
    private static final String BIRTHDATE = "birthdate";
    private static final String CONNECTION = "connection";
    private static final String DEVICE = "device";
    private static final String ETHNICITY = "ethnicity";
    private static final String GENDER = "gender";
    private static final String IAP = "iap";
    private static final String IAP_AMOUNT = "iap_amount";
    private static final String LAST_SESSION = "last_session";
    private static final String MARITAL_STATUS = "marital_status";
    private static final String NUMBER_OF_CHILDRENS = "children";
    private static final String NUMBER_OF_SESSIONS = "number_of_sessions";
    private static final String PS_TIME = "ps_time";
    private static final String SEXUAL_ORIENTATION = "sexual_orientation";
    /**
     * get matches this key ignoring case, but putObject needs the exact spelling "SPLocation".
     */
    private static final String SPLOCATION = "SPLocation";
    private static final String TAG = "FYB.Wrapper";
    private static final String ANNUAL_HOUSEHOLD_INCOME = "annual_household_income";
    private static final String EDUCATION = "education";
    private static final String ZIPCODE = "zipcode";
    private static final String INTERESTS = "interests";
    /* ********* SPUser Getters/Setters Keys ********* */
    private static final String VALUE = "value";

    /* ********* Public methods ********* */

    /**
     * Retrieves the value given a key. This value is returned by json so it
     * always contains a success flag.
     *
     * @param key
     *            to identify which object to get
     * @return the json representation of the object
     */
    @SuppressWarnings("deprecation")
    public String get(final String key) {

        Object object;

        String result;
        // get matches "SPLocation", the key put uses, in any case.
        if (key.equalsIgnoreCase(SPLOCATION)) {
            object = SPUser.getLocation();
        } else {
            // Every other key, including typed ones such as "age" or "gender", is read through
            // getCustomValue, not through a typed getter.
            object = SPUser.getCustomValue(key);

        }

        try {
            // The flag is 1 when a value was found and 0 when it was null. The key is added in
            // both cases, while putting a null value removes the entry in org.json, so a missing
            // "zipcode" yields the flag 0 with the key and no "value" field.
            JSONObject response = FYBAirAsynchronousBridge.getBaseJSONResponse(object != null ? 1
                    : 0);
            response.put("key", key);

            // Enums are sent as their ordinal; for example, the third constant is sent as 2, which
            // put turns back into a constant by indexing values() with that number.
            if (object instanceof Enum<?>) {
                object = ((Enum<?>) object).ordinal();
            } else if (object instanceof Location) {
                // Produces the same {"latitude", "longitude"} object shape that the SPLocation
                // case of putObject reads.
                Location loc = (Location) object;
                JSONObject jsonLoc = new JSONObject();
                jsonLoc.put("longitude", loc.getLongitude());
                jsonLoc.put("latitude", loc.getLatitude());
                object = jsonLoc;
            } else if (object instanceof Date) {
                // yyyy/MM/dd, the same format put parses
                object = String.format("%tY/%tm/%td", object, object, object);
            } else if (object instanceof String[]) {
                // String arrays, such as interests, become JSON arrays in element order, the shape
                // the INTERESTS case of putObject expects.
                JSONArray stringArray = new JSONArray();
                for (String s : (String[]) object) {
                    stringArray.put(s);
                }
                object = stringArray;
            }

            response.put(VALUE, object);
            result = response.toString();
        } catch (JSONException e) {
            SponsorPayLogger.e(TAG, e.getMessage());
            // Built by hand because the JSONObject path has just failed; it reports a success of 0
            // with the exception message and the requested key.
            result = String
                    .format("{\"success\":0,\"error\":\"%s\",\"key\":\"%s\"}", e.getMessage(), key);
        }

        return result;
    }

    /**
     * Sets any object to the SDK, for this to work the json passed needs to
     * contain a "key" and a "value" field.
     *
     * @param json
     *            to be transmitted, it should have the same format returned by
     *            the get method.
     */
    public void put(final String json) {
        try {
            // Malformed JSON or a missing "key" throws JSONException here. That exception and a
            // date ParseException from putObject are only logged, so the value is not stored and
            // the caller gets no error back.
            JSONObject jsonObject = new JSONObject(json);
            String key = jsonObject.getString("key");

            putObject(key, jsonObject);
        } catch (JSONException e) {
            SponsorPayLogger.e(TAG, e.getMessage());
        } catch (ParseException e) {
            SponsorPayLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * Adds custom parameters to the {@link SPUser} object. Only string values
     * are added.
     *
     * @param json
     *            the JSON string from which the custom parameters will be read
     *            as key => value
     */
    public void addCustomParameters(final String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Each top-level key is visited once; keys of a JSONObject are strings, so the cast
            // holds.
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String customParamKey = (String) keys.next();
                Object customParam = jsonObject.get(customParamKey);
                // Values that are not strings are skipped; for {"a":"x","b":2} only "a" is added.
                if (customParam instanceof String) {
                    SPUser.addCustomValue(customParamKey, jsonObject.getString(customParamKey));
                }
            }
        } catch (JSONException e) {
            SponsorPayLogger.e(TAG, e.getMessage());
        }
    }

     /* ********* Private methods ********* */

    @SuppressWarnings("deprecation")
    private void putObject(final String key, final JSONObject jsonObject) throws JSONException,
            ParseException {
        // The String switch compares with equals, so the match is case-sensitive; "Age" would fall
        // to the default case and be stored as a custom value.
        switch (key) {

            case AGE:
                SPUser.setAge(jsonObject.getInt(VALUE));
                break;

            case APP_VERSION:
                SPUser.setAppVersion(jsonObject.getString(VALUE));
                break;

            case BIRTHDATE:
                String dateString = jsonObject.getString(VALUE);
                // Locale.ENGLISH keeps parsing the same on any device locale, and the pattern
                // matches the format get produces. A new formatter is made for each call.
                Date birthdate = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)
                        .parse(dateString);
                SPUser.setBirthdate(birthdate);
                break;

            case GENDER:
                // The value must be an ordinal from 0 to values().length - 1; any other number
                // makes the array index throw, and put does not catch that exception.
                SPUser.setGender(SPUserGender.values()[jsonObject.getInt(VALUE)]);
                break;

            case SEXUAL_ORIENTATION:
                SPUser.setSexualOrientation(SPUserSexualOrientation.values()[jsonObject
                        .getInt(VALUE)]);
                break;

            case ETHNICITY:
                SPUser.setEthnicity(SPUserEthnicity.values()[jsonObject.getInt(VALUE)]);
                break;

            case SPLOCATION:
                JSONObject object = jsonObject.getJSONObject(VALUE);
                // The "manual" provider name marks a location built here; only latitude and
                // longitude are set.
                Location location = new Location("manual");
                location.setLatitude(object.getDouble("latitude"));
                location.setLongitude(object.getDouble("longitude"));
                SPUser.setLocation(location);
                break;

            case MARITAL_STATUS:
                SPUser.setMaritalStatus(SPUserMaritalStatus.values()[jsonObject.getInt(VALUE)]);
                break;

            case NUMBER_OF_CHILDRENS:
                SPUser.setNumberOfChildrens(jsonObject.getInt(VALUE));
                break;

            case ANNUAL_HOUSEHOLD_INCOME:
                SPUser.setAnnualHouseholdIncome(jsonObject.getInt(VALUE));
                break;

            case EDUCATION:
                SPUser.setEducation(SPUserEducation.values()[jsonObject.getInt(VALUE)]);
                break;

            case ZIPCODE:
                SPUser.setZipcode(jsonObject.getString(VALUE));
                break;

            case INTERESTS:
                JSONArray interestsArray = jsonObject.getJSONArray(VALUE);
                // The array is copied in order into a String[], the type get turns back into a
                // JSON array.
                String[] interests = new String[interestsArray.length()];
                for (int i = 0; i < interests.length; i++) {
                    interests[i] = interestsArray.getString(i);
                }
                SPUser.setInterests(interests);
                break;

            case IAP:
                SPUser.setIap(jsonObject.getBoolean(VALUE));
                break;

            case IAP_AMOUNT:
                // The JSON number is read as a double and narrowed to float, so digits beyond
                // float precision are dropped.
                SPUser.setIapAmount((float) jsonObject.getDouble(VALUE));
                break;

            case NUMBER_OF_SESSIONS:
                SPUser.setNumberOfSessions(jsonObject.getInt(VALUE));
                break;

            case PS_TIME:
                SPUser.setPsTime(jsonObject.getLong(VALUE));
                break;

            case LAST_SESSION:
                SPUser.setLastSession(jsonObject.getLong(VALUE));
                break;

            case CONNECTION:
                SPUser.setConnection(SPUserConnection.values()[jsonObject.getInt(VALUE)]);
                break;

            case DEVICE:
                SPUser.setDevice(jsonObject.getString(VALUE));
                break;

            default:
                // Any key not listed above is stored as a custom value, using getString on
                // "value".
                SPUser.addCustomValue(key, jsonObject.getString(VALUE));
                break;
        }

    }

}
