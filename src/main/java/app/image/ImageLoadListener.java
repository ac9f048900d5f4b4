/*
 * Told how an image load ended: onSuccess with the request and its result, or onError with the
 * failed request.
 */
package app.image;

public interface ImageLoadListener {
    void onSuccess(Object request, Object result);

    void onError(Object request);
}
