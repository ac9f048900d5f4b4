/*
 * Stand-in for the old support library's Fragment, which Glide 3's method signatures name. The app
 * uses AndroidX, so nothing is ever of this type: Glide takes its Activity and Context paths.
 */
package android.support.v4.app;

public class Fragment {
}
