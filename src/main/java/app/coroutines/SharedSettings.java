/*
 * Holds a single shared CacheFactory, built once from SessionCallback.INSTANCE when the class
 * loads.
 */
package app.coroutines;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

public abstract class SharedSettings {
    public static final StaticProvidableCompositionLocal DEFAULT_SETTINGS = new StaticProvidableCompositionLocal(SessionCallback.INSTANCE);
}
