// Stand-in for the IronSource SDK's IronSourceError (an ad service, not rebuilt): why a load or
// show failed.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
