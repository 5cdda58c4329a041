/*
 * Runs the SDK's Brand Engage activity while remembering which AIR listener started it, then
 * reports how the engagement finished to that listener before closing. The listener name arrives
 * as an intent extra set by FYBAirRewardedVideoWrapper.startRewardedVideo. It is written into the
 * saved instance state, so a recreated activity still knows where to send the result.
 */
package com.fyber.sdk.wrapper;

import android.os.Bundle;

import com.sponsorpay.publisher.mbe.SPBrandEngageActivity;

/**
 * This is a {@link SPBrandEngageActivity} subclass that implements a call to the AIR wrapper
 * with the result of the Brand Engage request.
 */
public class FYBRewardedVideoAirActivity extends SPBrandEngageActivity {

    private String listenerObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After recreation the saved bundle is used instead of the launch intent.
        if (savedInstanceState != null) {
            listenerObject = savedInstanceState.getString(FYBWrapperActivity.LISTENER_NAME_EXTRA);
        } else {
            listenerObject = getIntent().getStringExtra(FYBWrapperActivity.LISTENER_NAME_EXTRA);
        }

        // The listener name is read before super.onCreate, so it is already set for anything the
        // superclass does while the activity is created.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FYBWrapperActivity.LISTENER_NAME_EXTRA, listenerObject);
    }

    @Override
    protected void setResultAndClose(final String finishedReason) {
        // The finish reason is sent under "result" on the same event name the wrapper uses, and it
        // is sent before the superclass sets the result and closes.
        FYBAirAsynchronousBridge.sendMessageToAirListenerObject(listenerObject,
                FYBAirRewardedVideoWrapper.RV_STATUS_AIR_CALLBACK_METHOD_NAME,
                FYBAirAsynchronousBridge.createJson(1,
                        "result", finishedReason).toString());

        super.setResultAndClose(finishedReason);
    }
}
