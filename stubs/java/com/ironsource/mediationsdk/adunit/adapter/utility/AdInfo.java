// Stand-in for the IronSource SDK (com.ironsource), which is not served: information about a loaded
// ad.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
