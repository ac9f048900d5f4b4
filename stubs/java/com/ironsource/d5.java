// Stand-in for the IronSource SDK (com.ironsource), which is not served: an internal SDK object
// that delivers impression data to its listener.
package com.ironsource;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class d5 {
    public static void b(d5 owner, ImpressionDataListener listener, ImpressionData data) {
        if (listener != null) {
            listener.onImpressionSuccess(data);
        }
    }
}
