/*
 * Default factory of SharedSettings.DEFAULT_SETTINGS: the value read where no composition has
 * provided one. There is no built-in default, so it gives null.
 */
package app.coroutines;

import kotlin.jvm.functions.Function0;

public final class SessionCallback implements Function0<Object> {
    public static final SessionCallback INSTANCE = new SessionCallback();

    private SessionCallback() {
    }

    @Override
    public Object invoke() {
        return null;
    }
}
