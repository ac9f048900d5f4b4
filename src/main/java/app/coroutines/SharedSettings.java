/*
 * Holds a single shared CacheFactory, built once from SessionCallback.INSTANCE when the class
 * loads.
 */
package app.coroutines;

import app.cache.CacheFactory;

public abstract class SharedSettings {
    public static final CacheFactory DEFAULT_SETTINGS = new CacheFactory(SessionCallback.INSTANCE);
}
