// Stand-in for the Facebook SDK (com.facebook), which is not served: is handed the activity results
// meant for Facebook's own screens. No such screen runs in this build, so none is ever handled.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** No Facebook activity ever returns a result here, so no result is ever handled. */
    final class Impl implements CallbackManager {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
