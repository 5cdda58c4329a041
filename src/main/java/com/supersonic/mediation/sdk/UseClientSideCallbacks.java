package com.supersonic.mediation.sdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.adapters.supersonicads.SupersonicConfig;

/**
 * This class is responsible for informing the configuration object that we are
 *         using client side callbacks.
 *
 */
public class UseClientSideCallbacks implements FREFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        // Ignores its arguments and flips the flag on the shared config object, so it holds for
        // later use; returns null to AIR.
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        return null;
    }
}
