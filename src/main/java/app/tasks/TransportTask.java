/*
 * Groups several callback and store-operation roles in one class, and which role runs depends on
 * the interface method called and, for apply, on kind. The network callbacks cast owner to an
 * activity and read first and second as strings to update that screen. apply works against the
 * event store: it inserts an event with its context, chunks and metadata, or turns event rows into
 * PersistedEvent entries, or builds client metrics from drop counts and storage usage. execute
 * builds a kind 1 task, runs it in a store transaction, then asks the uploader to upload for the
 * same context.
 */
package app.tasks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.analytics.LineLoginHelper;
import tasks.TaskRunner;
import app.dialogs.ErrorDialogHelper;
import app.dispatch.TaskDispatcher;
import app.ui2.CallbackDispatcher2;
import app.ui2.JsonCallback;
import app.ui2.PhotoUploadRequest;

import java.util.ArrayList;

import org.json.JSONObject;

import th.tortanix.beechat.LinkedAccountsActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;

public final class TransportTask implements SynchronizationGuard.CriticalSection, JsonCallback, Response.Listener, Response.ErrorListener {
    /**
     * Selects the branch of apply: 1 inserts an event, 2 reads event rows, and any other value
     * builds metrics; the network callbacks ignore it.
     */
    public final int kind;
    /**
     * Each method casts this to its own type: a SQLiteEventStore for apply, a TransportRuntimeImpl
     * for execute, or an activity for the network callbacks, so a mismatch fails with
     * ClassCastException.
     */
    public final Object owner;
    /**
     * first and second are untyped values whose roles differ per method, e.g. the event and its
     * context for kind 1, or a request URL and an action string for onResult.
     */
    public final Object first;
    public final Object second;

    /**
     * Store-operation form: the event (or the result list for kind 2) goes to first and the
     * context to second, which is what apply reads.
     */
    public TransportTask(SQLiteEventStore c, Object a, TransportContext b, int i) {
        this.kind = i;
        owner = c;
        first = a;
        second = b;
    }

    /**
     * Assigns b to second and c to first, the reverse of the argument order in the other
     * constructor, so callers must order arguments to match what the methods read.
     */
    public TransportTask(Object a, Object b, Object c, int i) {
        this.kind = i;
        owner = a;
        second = b;
        first = c;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UpgradesActivity activity = (UpgradesActivity) owner;
        // Removes the token held in second from the activity's processedTokens before anything
        // else, so this failure does not leave it recorded there; first only feeds the log line.
        activity.processedTokens.remove((String) second);
        activity.dismissProgressDialog();
        Log.w("Billing", "Server request failed for " + (String) first + ": " + error);
        // The dismissal and the log always run, but the toast is shown only while the activity is
        // neither finishing nor destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Toast.makeText(activity, activity.getString(R.string.billing_verification_failed), Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public void onResult(JSONObject response) {
        LinkedAccountsActivity activity = (LinkedAccountsActivity) owner;
        activity.setLoading(false);
        // optBoolean defaults to true, so a response without an error key counts as a failure and
        // shows the toast for error_code, which is 0 when that key is absent.
        if (response.optBoolean("error", true)) {
            activity.showErrorToast(response.optInt("error_code"));
        } else {
            // Any action other than exactly "connect" counts as an unlink, so connected is false.
            boolean connected = ((String) second).equals("connect");
            // first holds the request URL; only this one endpoint sets lineLinked, and every other
            // URL is taken to be the googleLinked request.
            if (((String) first).contains("/account.line.")) {
                activity.lineLinked = connected;
            } else {
                activity.googleLinked = connected;
            }
            activity.updateButtons();
            Toast.makeText(
                    activity,
                    connected ? R.string.client_linked : R.string.client_unlinked,
                    Toast.LENGTH_SHORT
            ).show();
            // Ensure both FB and Line accounts are linked before proceed
            if (activity.afterSignup && activity.googleLinked && activity.lineLinked) {
                activity.navigateToMain();
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // second carries the avatar path to upload after signup; first is used only when error 306
        // needs a retry task.
        String avatarUrl = (String) second;

        JSONObject json = (JSONObject) response;
        RegisterOnePageActivity activity = (RegisterOnePageActivity) owner;
        // authorize decides success from the JSON; on success loading stops before the upload and
        // navigation, and on failure the path below stops it unless a retry starts.
        if (App.getInstance().authorize(json)) {
            activity.setLoading(false);

            // Upload avatar if any
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                String uploadUrl = activity.getString(R.string.photo_upload_url);
                PhotoUploadRequest uploadRequest =
                        new PhotoUploadRequest(new CallbackDispatcher2(13), new CallbackDispatcher2(14), uploadUrl, avatarUrl);
                App.getInstance().addToRequestQueue(uploadRequest);
            }

            // navigate to next screen (Linked accounts)
            boolean signedUnWithLine = activity.line_uid.length() > 0;
            Intent acccountIntent = new Intent(activity, LinkedAccountsActivity.class);
            acccountIntent.putExtra("after_signup", true);
            acccountIntent.putExtra("signed_up_with_line", signedUnWithLine);
            // NEW_TASK with CLEAR_TASK starts LinkedAccountsActivity as the root of a new task,
            // clearing the signup screens from the back stack.
            acccountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(acccountIntent);
        } else {
            // The response's error_code wins; the application's stored error code is only the
            // fallback when the key is missing.
            int errorCode = json.optInt("error_code", App.getInstance().getErrorCode());

            // For errorCode 300, retry signup with the same user info up to 3 times.
            if (errorCode == 300) {
                // spareCounter goes 0 to 1, 1 to 2 and 2 to 3, giving three retries; on a fourth
                // 300 it is already 3, so the code falls through and 300 is shown by the default
                // branch.
                if (activity.loopster < 3) {
                    activity.loopster++;
                    // With a line_uid the signup is resent directly with the same avatar; without
                    // one a TaskDispatcher carrying the activity and avatar waits for a fresh ID
                    // token from LineLoginHelper, and loading stays on because of the return.
                    if (activity.line_uid.length() > 0) {
                        activity.registerAccount(avatarUrl, "");
                    } else {
                        LineLoginHelper.loadAccountStatus(new TaskDispatcher(16, activity, avatarUrl));
                    }
                    return;
                }
            }

            activity.setLoading(false);

            Log.e("RegisterOnePage", "signup: " + json);
            // This check reads error_code with no fallback, so 306 matches only when the response
            // itself carries it; the dialog gets a TaskRunner bound to the activity and first.
            if (json.optInt("error_code") == 306) {
                ErrorDialogHelper.show(activity, json,
                        new TaskRunner(11, activity,
                                (String) first));
                return;
            }

            switch (errorCode) {
                case 101:
                    activity.showError(activity.getString(R.string.exceeding_number_verify_retry));
                    break;
                case 301:
                    activity.showError(activity.getString(R.string.mobile_existed, activity.getString(R.string.two_bee)));
                    break;
                case 303:
                    activity.showError(activity.getString(R.string.invalid_mobile_number));
                    break;
                case 500:
                    activity.showError(activity.getString(R.string.internal_server_error));
                    break;
                default:
                    // other errors
                    String desc = json.optString("error_description", "");
                    // A non-empty description is passed with " (" and ")" to ComposerUtils.join to
                    // fill the generic message; an empty one fills it with an empty string.
                    String msg = activity.getString(R.string.generic_error,
                            (desc.length() > 0)  ? " (" + desc + ")" : "");
                    activity.showError(msg);
            }
        }
    }

    /**
     * Serves the event store's operations, so input is not read: the store's own calls run the
     * queries inside their transactions.
     */
    public Object apply(Object input) {
        SQLiteEventStore store = (SQLiteEventStore) owner;
        switch (this.kind) {
            case 1: {
                // persist writes nothing once the database has reached its storage limit and
                // records a CACHE_FULL drop for the transport name instead. Otherwise it reuses or
                // inserts the transport_contexts row, inserts the event with its payload inline or
                // in numbered chunks and one event_metadata row per metadata entry, all in one
                // transaction. -1 stands for no stored event, otherwise the new event id.
                PersistedEvent persisted = store.persist((TransportContext) second, (EventInternal) first);
                return Long.valueOf(persisted == null ? -1L : persisted.getId());
            }
            case 2: {
                // Each pending event of the context held in second, with its payload and metadata,
                // is appended to the list in first, and apply returns null.
                ArrayList rowData = (ArrayList) first;
                for (PersistedEvent entry : store.loadBatch((TransportContext) second)) {
                    rowData.add(entry);
                }
                return null;
            }
            default: {
                // The metrics group the recorded drop counts by log source and reason, and carry
                // the last upload window, the storage used against its limit and the app's
                // package name.
                return store.loadClientMetrics();
            }
        }
    }

    @Override
    public Object execute() {
        // owner must be a TransportRuntimeImpl whose eventStore is a SQLiteEventStore; first is
        // the event and second its context.
        TransportRuntimeImpl runtime = (TransportRuntimeImpl) owner;

        TransportContext transportContext = (TransportContext) second;
        EventInternal transportEvent = (EventInternal) first;

        // persist logs the event at debug level under the TRuntime.SQLiteEventStore tag and
        // stores it; storing finishes before an upload is scheduled for the same context.
        runtime.eventStore.persist(transportContext, transportEvent);

        WorkScheduler uploader = runtime.uploader;
        uploader.schedule(transportContext, 1, false);

        return null;
    }
}
