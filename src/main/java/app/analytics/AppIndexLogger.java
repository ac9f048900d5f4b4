/*
 * Ignores the response it receives and passes a freshly built AppIndexPayload and a fixed message
 * to B_2.c.log.
 */
package app.analytics;

import com.facebook.C_2;
import com.facebook.E_2;
import com.facebook.internal.B_2;
import com.facebook.w_2;

public final class AppIndexLogger implements w_2 {
	@Override
	public final void a(C_2 response) {
		B_2.c.log(E_2.APP_EVENTS, AppIndexPayload.build(), "App index sent to FB!");
	}
}
