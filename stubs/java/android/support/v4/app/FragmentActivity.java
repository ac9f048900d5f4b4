/*
 * Stand-in for the old support library's FragmentActivity, which Glide 3's method signatures name.
 * The app uses AndroidX, so nothing is ever of this type: Glide takes its Activity path.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
