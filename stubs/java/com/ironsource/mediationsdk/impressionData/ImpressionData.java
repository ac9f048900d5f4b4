// Stand-in for the IronSource SDK (com.ironsource), which is not served: the data of one ad
// impression.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
}
