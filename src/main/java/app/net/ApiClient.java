/*
 * Sends report requests for one screen and keeps that screen's context, which the listeners of
 * those requests use for their toasts.
 */
package app.net;

import android.content.Context;

import th.tortanix.beechat.app.App;

public final class ApiClient {
    public final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Queues a report of the profile with the chosen reason; success and failure both end in the
     * same toast.
     */
    public final void sendReport(int reason, long profileId) {
        App.getInstance().addToRequestQueue(new ProfileReportRequest(new ProfileReportResponseListener(this),
                new ProfileReportErrorListener(this), profileId, reason));
    }

    /**
     * Queues a report of the photo with the chosen reason; success and failure both end in the
     * same toast.
     */
    public final void sendPhotoReport(int reason, long photoId) {
        App.getInstance().addToRequestQueue(new PhotoReportRequest(new PhotoReportResponseListener(this),
                new PhotoReportErrorListener(this), photoId, reason));
    }
}
