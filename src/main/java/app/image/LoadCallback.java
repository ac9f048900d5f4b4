/*
 * Told when an image load ends: onLoadFailed with the error and its detail, or onLoaded with the
 * loaded result.
 */
package app.image;

public interface LoadCallback {
    void onLoadFailed(Object error, Object message);

    void onLoaded(Object result);
}
