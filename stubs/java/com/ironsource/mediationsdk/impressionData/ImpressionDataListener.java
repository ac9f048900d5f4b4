// Stand-in for the IronSource SDK (com.ironsource), which is not served: receives impression data.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
