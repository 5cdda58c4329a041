package com.fyber.sdk.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sponsorpay.publisher.interstitial.SPInterstitialAdCloseReason;
import com.sponsorpay.utils.SponsorPayLogger;

/**
 * Launches the Intent passed in INTENT_EXTRA for a result, reports that result to the AIR
 * listener, then finishes itself.
 */
public class FYBWrapperActivity extends Activity {

    /* *******  Constants ********* */
    public static final int INTERSTITIAL_INTENT = 5435;
    public static final int OFW_INTENT = 3214;
    public static final String INTENT_EXTRA = "intent.extra";
    public static final String ACTIVITY_CODE_EXTRA = "activity.code.extra";
    public static final String LISTENER_NAME_EXTRA = "listener.name.extra";
    /**
     * Name of the AIR callback that receives the OfferWall result.
     */
    private static final String AIR_CALLBACK_OFW = "SP_EVENT_OFFERWALL";
    /* ********* Members ********* */
    private String mListenerObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Keep the current orientation, following the sensor within it */
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Keeps the orientation found at start, landscape or portrait. The sensor may still
            // flip it 180 degrees within that orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Null if the extra is absent. The result message is then sent with a null listener name.
        mListenerObject = getIntent().getStringExtra(LISTENER_NAME_EXTRA);


        /* Extract the Intent to start from received bundle */
        Intent intent = getIntent().getParcelableExtra(INTENT_EXTRA);

        // When no code is supplied, the request is treated as an offer wall.
        final int requestCode = getIntent().getIntExtra(ACTIVITY_CODE_EXTRA, OFW_INTENT);

        // A wrapper recreated from saved state already started it, and gets its result.
        if (savedInstanceState == null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("FYBWrapperActivity", "Got onActivity Result: " + requestCode + "," + resultCode);

        String message;
        String methodName;

        // The request code picks the AIR callback. Any code other than INTERSTITIAL_INTENT is
        // handled as an offer wall.
        switch (requestCode) {

            case INTERSTITIAL_INTENT:
                /**
                 * The result from this intent will always return
                 * "SP_EVENT_INTERSTITIAL". This callback also communicates the closing
                 * reason (see below)
                 */
                methodName = FYBAirInterstitialWrapper.INTERSTITIAL_STATUS_AIR_CALLBACK_METHOD_NAME;

                // With no result data the close reason cannot be read, so an error with success 0
                // is sent.
                if (data != null) {
                    SPInterstitialAdCloseReason reason =
                            (SPInterstitialAdCloseReason) data
                                    .getSerializableExtra("AD_STATUS");
                    /**
                     * If the closing reason is the error one, then we pass to the AIR application
                     * the error message under the "error" key
                     */
                    if (reason == SPInterstitialAdCloseReason.ReasonError) {
                        message = FYBAirAsynchronousBridge.createJson(
                                0,
                                "error",
                                data.getStringExtra("ERROR_MESSAGE"))
                                .toString();
					/*
					 * Otherwise, we pass the closeReason to the AIR
					 * application under the "closeReason" key
					 */
                    } else {
                        // The close reason enum is passed as is. If the extra is missing it is
                        // null.
                        message = FYBAirAsynchronousBridge.createJson(1,
                                "closeReason",
                                reason).toString();
                    }

                } else {
                    message = FYBAirAsynchronousBridge.createJson(
                            0,
                            "error",
                            "Unable to get ad status").toString();
                }
                break;

            case OFW_INTENT:

            default:
                /**
                 * The result from this intent will always return
                 * "SP_EVENT_OFFERWALL", with the activity's result code
                 * as the message.
                 */
                methodName = AIR_CALLBACK_OFW;
                // The raw result code becomes the message, for example RESULT_OK gives "-1" and
                // RESULT_CANCELED gives "0".
                message = Integer.toString(resultCode);
                break;
        }

        SponsorPayLogger.d("WrapperActivity", "requestCode " + requestCode);
        SponsorPayLogger.d("WrapperActivity", "methodName " + methodName);
        SponsorPayLogger.d("WrapperActivity", "message " + message);

        // The AIR message goes out before setResult and finish. The inner result code reaches AIR
        // only through this message.
        FYBAirAsynchronousBridge.sendMessageToAirListenerObject(
                mListenerObject, methodName, message);
        SponsorPayLogger.d("WrapperActivity", "setting result");
        // Always RESULT_OK, whatever the launched activity returned.
        setResult(RESULT_OK);
        SponsorPayLogger.d("WrapperActivity", "finishing");
        finish();
        SponsorPayLogger.d("WrapperActivity", "finished");
    }
}
