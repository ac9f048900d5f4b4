/*
 * Ends a failed profile save from AccountSettingsPresenter: the saving flag is cleared and
 * onSaveComplete runs, and an attached presenter shows the connection error.
 */
package app.ui2;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import th.tortanix.beechat.R;

public final class JsonErrorListener implements Response.ErrorListener {
    public final AccountSettingsPresenter presenter;

    public JsonErrorListener(AccountSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        presenter.saving = false;
        presenter.onSaveComplete();
        if (presenter.isAdded() && presenter.getActivity() != null) {
            Toast.makeText(presenter.getActivity(), presenter.getText(R.string.error_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
