/*
 * Screens a picture for nudity before it is uploaded. No trained model ships with the app, so the
 * picture is judged by how much of it is skin-coloured: a 64x64 copy is scanned and a pixel counts
 * as skin when its YCbCr chroma lies in the usual skin range (Cb 77-127, Cr 133-173). A picture
 * that is more than 60% skin is refused. isNsfw answers on the calling thread; check runs off the
 * UI thread and tells an ActionCallback, with the refusal message, then calls onComplete.
 */
package app.image;

import android.graphics.Bitmap;

import app.net.ActionCallback;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class NsfwChecker {

    private static final int SAMPLE_SIZE = 64;
    private static final float MAX_SKIN_RATIO = 0.6f;

    private NsfwChecker() {
    }

    public static boolean isNsfw(Bitmap bitmap) {
        Bitmap sample = Bitmap.createScaledBitmap(bitmap, SAMPLE_SIZE, SAMPLE_SIZE, true);
        int[] pixels = new int[SAMPLE_SIZE * SAMPLE_SIZE];
        sample.getPixels(pixels, 0, SAMPLE_SIZE, 0, 0, SAMPLE_SIZE, SAMPLE_SIZE);
        if (sample != bitmap) {
            sample.recycle();
        }
        int skin = 0;
        for (int color : pixels) {
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
            double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
            if (cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173) {
                skin++;
            }
        }
        return skin > pixels.length * MAX_SKIN_RATIO;
    }

    /**
     * onResult gets true and the nsfw_cannot_upload text when the picture is refused, or false and
     * null when it may be uploaded; both calls come from a worker thread.
     */
    public static void check(final Bitmap bitmap, final ActionCallback callback) {
        new Thread(() -> {
            boolean refused = isNsfw(bitmap);
            callback.onResult(refused ? App.getInstance().getString(R.string.nsfw_cannot_upload) : null, refused);
            callback.onComplete();
        }, "NsfwChecker").start();
    }
}
