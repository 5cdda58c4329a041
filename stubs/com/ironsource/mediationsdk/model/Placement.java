// Stand-in for the IronSource SDK's Placement (an ad service, not rebuilt): the placement a reward
// is granted for.
package com.ironsource.mediationsdk.model;

public class Placement {
}
