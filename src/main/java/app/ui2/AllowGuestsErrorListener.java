/*
 * When the allow-guests request fails, clears the owner's saving flag and calls refreshState so
 * the settings screen stops waiting and redraws.
 */
package app.ui2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AllowGuestsErrorListener implements Response.ErrorListener {
    public final SettingsFragment owner;

    public AllowGuestsErrorListener(SettingsFragment context) {
        owner = context;

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        owner.loading = false;
        owner.refreshState();
    }
}
