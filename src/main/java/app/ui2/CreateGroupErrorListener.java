/*
 * On a failed group-creation request, shows a toast with a fixed CreateGroupActivity string. The
 * activity stays open and nothing else changes.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.CreateGroupActivity;

public final class CreateGroupErrorListener implements Response.ErrorListener {
    public final CreateGroupActivity activity;

    public CreateGroupErrorListener(CreateGroupActivity createGroupActivity) {
        this.activity = createGroupActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        CreateGroupActivity groupActivity = this.activity;
        Toast.makeText(groupActivity, groupActivity.getString(2131952470), 0).show();
    }
}
