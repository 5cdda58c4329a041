/*
 * Connects an AIR listener to the SponsorPay Brand Engage client for rewarded video. requestOffers
 * asks the SDK on the main thread for an offer intent and registers this object as the request
 * listener. The listener callbacks store the returned intent and report offer availability or
 * errors to AIR, all under one event name. startRewardedVideo needs that stored intent; it
 * launches FYBRewardedVideoAirActivity with the listener name and then clears the intent, so each
 * request that finds offers allows one start. The notification flag from showRewardsNotification
 * is kept on this instance and only handed to the SDK by the next requestOffers.
 */
package com.fyber.sdk.wrapper;

import android.app.Activity;
import android.content.Intent;

import com.fyber.sdk.helper.FYBAirCurrencyHelper;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageClient;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.sponsorpay.utils.SponsorPayLogger;

/**
 * This class gives the FYBRewardedVideo AIR class native access to
 * get a list of available offers and show the Rewarded Video activity.
 */
public class FYBAirRewardedVideoWrapper extends FYBAirAsynchronousBridge implements SPBrandEngageRequestListener {

    /* ********* Constants ********* */
    public static final FYBAirRewardedVideoWrapper INSTANCE = new FYBAirRewardedVideoWrapper("");
    public static final String TAG = "FYB.RewardedVideoWrapper";
    /**
     * Event name for every status message sent here, and for the finish result sent by
     * FYBRewardedVideoAirActivity, so AIR receives all rewarded video events on one callback.
     */
    public static final String RV_STATUS_AIR_CALLBACK_METHOD_NAME = "SP_EVENT_BRAND_ENGAGE";

    /* ********* Members ********* */
    private Intent rewardedVideoIntent = null;
    /**
     * Defaults to true and is copied into the SDK at the start of each requestOffers, so changing
     * it affects later requests rather than one already made.
     */
    private boolean showNotification = true;

    /* ********* Constructors ********* */
    public FYBAirRewardedVideoWrapper(final String listenerObjectName) {
        // The shared INSTANCE is built with an empty listener name.
        setListenerObjectName(listenerObjectName);
    }

    /* ********* Public methods ********* */
    public void showRewardsNotification(final boolean showNotification) {
        // The check and the assignment run inside a Runnable given to runOnMainThread, not on the
        // caller's thread.
        runOnMainThread(new Runnable() {
            public void run() {
                try {
                    // the setting is only changed while offers can be requested
                    if (SPBrandEngageClient.INSTANCE.canRequestOffers()) {
                        FYBAirRewardedVideoWrapper.this.showNotification = showNotification;
                    }

                } catch (Exception e) {
                    sendNativeException(e);
                    SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
                }
            }
        });
    }

    public void requestOffers(final String credentialsToken, final String currencyName,
                              final boolean queryVcsServerEnabled, final String currencyId,
                              final String placementId, final Activity activity) {
        runOnMainThread(new Runnable() {
            public void run() {
                try {
                    // Pushing the flag just before the request ties the request to the latest
                    // value chosen through showRewardsNotification.
                    SPBrandEngageClient.INSTANCE.setShowRewardsNotification(showNotification);
                    SPCurrencyServerListener listener = null;
                    // Only when queryVcsServerEnabled is true does the currency helper's listener
                    // go to the SDK; otherwise the currency listener argument stays null.
                    if (queryVcsServerEnabled) {
                        listener = getListener();
                    }
                    // The returned intent is not kept here; the offer intent arrives through the
                    // SPBrandEngageRequestListener callbacks below, which is why this wrapper is
                    // passed as the request listener.
                    SponsorPayPublisher.getIntentForMBEActivity(
                            getCredentials(credentialsToken),
                            activity,
                            FYBAirRewardedVideoWrapper.this,
                            currencyName,
                            null,
                            listener,
                            currencyId, placementId
                    );
                } catch (Exception e) {
                    sendNativeException(e);
                    SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
                }
            }
        });
    }

    private SPCurrencyServerListener getListener() {
        // Points the shared currency helper at this wrapper's listener name before taking its
        // listener, so currency results go to the same AIR object as the video events.
        FYBAirCurrencyHelper.setListenerName(getListenerObjectName());
        return FYBAirCurrencyHelper.getListener();
    }

    public void startRewardedVideo(final Activity activity) {
        // Both conditions are needed: an intent stored by onSPBrandEngageOffersAvailable and the
        // SDK's consent to start. With an intent stored but canStartEngagement false, neither
        // branch runs and nothing is sent.
        if (rewardedVideoIntent != null && SPBrandEngageClient.INSTANCE.canStartEngagement()) {
            SponsorPayLogger.d(TAG, "Starting Rewarded Video...");
            try {
                // The stored SDK intent is not launched itself; a new intent for
                // FYBRewardedVideoAirActivity carries only the listener name, so that activity can
                // report the finish reason to the same AIR object.
                Intent i = new Intent(activity, FYBRewardedVideoAirActivity.class);
                i.putExtra(FYBWrapperActivity.LISTENER_NAME_EXTRA, listenerObjectName);
                activity.startActivity(i);
                // Clearing the intent means a second start needs a fresh requestOffers that finds
                // offers.
                rewardedVideoIntent = null;

            } catch (Exception e) {
                sendNativeException(e);
                SponsorPayLogger.e(TAG, "SponsorPay SDK Exception: ", e);
            }
            sendMessageToAirListenerObject(RV_STATUS_AIR_CALLBACK_METHOD_NAME,
                    createJson(1, "result", "STARTED").toString());
        } else if (rewardedVideoIntent == null) {
            // Reached only when no intent is stored, for example when start is called before any
            // offers arrived or after a previous start used them.
            sendNativeException("SPBrandEngageClient cannot start the engagement. An error occurred when obtaining the video list.");
        }
    }

    /* ********* Interface Methods *********/
    @Override
    public void onSPBrandEngageOffersAvailable(Intent intent) {
        // Kept until startRewardedVideo consumes it; a later callback replaces an unused intent.
        rewardedVideoIntent = intent;
        sendMessageToAirListenerObject(RV_STATUS_AIR_CALLBACK_METHOD_NAME,
                createJson(1, "offersAvailable", 1));

    }

    @Override
    public void onSPBrandEngageOffersNotAvailable() {
        sendMessageToAirListenerObject(RV_STATUS_AIR_CALLBACK_METHOD_NAME,
                createJson(1, "offersAvailable", 0));
    }

    @Override
    public void onSPBrandEngageError(String errorMessage) {
        // An SDK error is reported twice: once as a native exception and once as an "error" entry
        // on the Brand Engage event.
        sendNativeException(errorMessage);
        sendMessageToAirListenerObject(RV_STATUS_AIR_CALLBACK_METHOD_NAME,
                createJson(1, "error", errorMessage));
    }
}
