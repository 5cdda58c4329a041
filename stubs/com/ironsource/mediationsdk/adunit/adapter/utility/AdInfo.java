// Stand-in for the IronSource SDK's AdInfo (an ad service, not rebuilt): the ad a callback is about.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
