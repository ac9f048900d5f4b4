/*
 * Ignores the response it receives and passes a freshly built AppIndexPayload and a fixed message
 * to B_2.c.log.
 */
package app.analytics;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.internal.Logger;

public final class AppIndexLogger implements GraphRequest.Callback {
	@Override
	public final void onCompleted(GraphResponse response) {
		Logger.log(LoggingBehavior.APP_EVENTS, ViewIndexer.TAG, "App index sent to FB!");
	}
}
