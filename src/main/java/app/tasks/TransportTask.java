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

import runtime.EncodedPayload;
import runtime.TransportContext;
import runtime.TransportEvent;
import runtime.TransportEventBuilder;

import metrics.ClientMetrics;
import metrics.DropReason;
import metrics.DroppedEventCount;
import metrics.LogEventDropped;
import metrics.MetricsHolder;
import metrics.TimeWindow;
import metrics.UploadWindow;

import persistence.EventStoreConfig;
import persistence.EventStoreOperation;
import persistence.LastUploadQuery;
import persistence.PersistedEvent;
import persistence.SQLiteEventStore;

import scheduling.JsonResponseHandler;

import serialization.Encoding;

import util.PriorityMapping;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.appevents.l_2;

import app.analytics.LineLoginHelper;
import tasks.TaskRunner;
import app.dialogs.ErrorDialogHelper;
import app.dispatch.EventUploader;
import app.dispatch.TaskDispatcher;
import app.ui2.CallbackDispatcher2;
import app.ui2.JsonCallback;
import app.ui2.PhotoUploadRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import th.tortanix.beechat.LinkedAccountsActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;

import text.ComposerUtils;

import results.ResultHolder;

public final class TransportTask implements JsonResponseHandler, EventStoreOperation, JsonCallback, Response.Listener, Response.ErrorListener {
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
            // first holds the request URL; only this one endpoint sets fbLinked, and every other
            // URL is taken to be the lineLinked request.
            if (((String) first).equals("https://api.app.example/api/v2/method/account.line.inc.php")) {
                activity.fbLinked = connected;
            } else {
                activity.lineLinked = connected;
            }
            activity.updateButtons();
            Toast.makeText(
                    activity,
                    connected ? R.string.client_linked : R.string.client_unlinked,
                    Toast.LENGTH_SHORT
            ).show();
            // Ensure both FB and Line accounts are linked before proceed
            if (activity.afterSignup && activity.lineLinked && activity.fbLinked) {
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
            boolean signedUnWithLine = activity.lineToken.length() > 0;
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
                if (activity.spareCounter < 3) {
                    activity.spareCounter++;
                    // With a lineToken the signup is resent directly with the same avatar; without
                    // one a TaskDispatcher carrying the activity and avatar goes to
                    // LineLoginHelper, and loading stays on because of the return.
                    if (activity.lineToken.length() > 0) {
                        activity.registerAccount(avatarUrl, "");
                    } else {
                        LineLoginHelper.dispatch(new TaskDispatcher(16, activity, avatarUrl));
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
                            (desc.length() > 0)  ? ComposerUtils.join(" (", desc, ")") : "");
                    activity.showError(msg);
            }
        }
    }

    @Override
    public Object apply(Object input) {
        // CACHE_FULL is both the reason recorded when kind 1 finds storage full and the mapping
        // for stored reason value 2 in the metrics branch.
        DropReason droppedReason = DropReason.CACHE_FULL;
        switch (this.kind) {
            case 1: {
                SQLiteDatabase db = (SQLiteDatabase) input;
                SQLiteEventStore store = (SQLiteEventStore) owner;
                // Database size is page_count times page_size, e.g. 100 pages of 4096 bytes is
                // 409600 bytes; once that reaches maxStorageBytes nothing is written, a drop is
                // recorded for the transport name and -1 is returned instead of an event id.
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                EventStoreConfig config = store.config;
                TransportEvent event = (TransportEvent) first;
                String transportName = event.transportName;
                Long res;
                if (pageCount * pageSize >= config.maxStorageBytes) {
                    store.recordDrop(1L, droppedReason, transportName);
                    res = Long.valueOf(-1L);
                } else {
                    TransportContext transportContext = (TransportContext) second;
                    // Reuses a matching transport_contexts row when one exists; otherwise inserts
                    // one with next_request_ms 0, the priority converted by PriorityMapping, and
                    // extras Base64-encoded only when present.
                    Long contextId = SQLiteEventStore.findContextId(db, transportContext);
                    long contextId2;
                    if (contextId != null) {
                        contextId2 = contextId.longValue();
                    } else {
                        ContentValues contextValues = new ContentValues();
                        contextValues.put("backend_name", transportContext.backendName);
                        contextValues.put("priority", Integer.valueOf(PriorityMapping.toValue(transportContext.priority)));
                        contextValues.put("next_request_ms", Integer.valueOf(0));
                        if (transportContext.extras != null) {
                            contextValues.put("extras", Base64.encodeToString(transportContext.extras, 0));
                        }
                        contextId2 = db.insert("transport_contexts", null, contextValues);
                    }
                    EncodedPayload payload = event.encodedPayload;
                    byte[] payloadBytes = payload.bytes;
                    int maxBlobSize = config.maxBlobSize;
                    // A payload of exactly maxBlobSize bytes still counts as inline; larger
                    // payloads leave an empty blob in events and go to event_payloads.
                    boolean isInline = payloadBytes.length <= maxBlobSize;
                    ContentValues values = new ContentValues();
                    values.put("context_id", Long.valueOf(contextId2));
                    values.put("transport_name", transportName);
                    values.put("timestamp_ms", Long.valueOf(event.eventMillis));
                    values.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                    values.put("payload_encoding", payload.encoding.name);
                    values.put("code", event.code);
                    values.put("num_attempts", Integer.valueOf(0));
                    values.put("inline", Boolean.valueOf(isInline));
                    values.put("payload", isInline ? payloadBytes : new byte[0]);
                    // The event row is inserted first because its generated id links the chunk and
                    // metadata rows written after it.
                    long eventId = db.insert("events", null, values);
                    // Payloads larger than the blob limit are stored in numbered chunks
                    if (!isInline) {
                        // E.g. 2500 bytes with a 1000-byte limit gives ceil(2.5) = 3 chunks
                        // covering 0-1000, 1000-2000 and 2000-2500; sequence_num starts at 1 and
                        // is the order kind 2 reads them back in.
                        int chunkCount = (int) Math.ceil(((double) payloadBytes.length) / maxBlobSize);
                        for (int j = 1; j <= chunkCount; j++) {
                            byte[] copy = Arrays.copyOfRange(payloadBytes, (j - 1) * maxBlobSize,
                                    Math.min(j * maxBlobSize, payloadBytes.length));
                            ContentValues payloadContentValues = new ContentValues();
                            payloadContentValues.put("event_id", Long.valueOf(eventId));
                            payloadContentValues.put("sequence_num", Integer.valueOf(j));
                            payloadContentValues.put("bytes", copy);
                            db.insert("event_payloads", null, payloadContentValues);
                        }
                    }
                    // Every metadata entry becomes its own event_metadata row tied to the new
                    // event id, with key and value cast to String.
                    for (Iterator iterator = Collections.unmodifiableMap(event.metadata).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metaValues = new ContentValues();
                        metaValues.put("event_id", Long.valueOf(eventId));
                        metaValues.put("name", (String) entry.getKey());
                        metaValues.put("value", (String) entry.getValue());
                        db.insert("event_metadata", null, metaValues);
                    }
                    res = Long.valueOf(eventId);
                }
                return res;
            }
            case 2: {
                // Columns are read by position: 0 id, 1 transport name, 2 and 3 timestamps, 4
                // encoding, 5 inline payload, 6 code, 7 inline flag, so the query feeding this
                // cursor must keep that order.
                Cursor cursor = (Cursor) input;
                SQLiteEventStore dbHelper = (SQLiteEventStore) owner;

                while (cursor.moveToNext()) {
                    // Column 0 holds the row id: it keys the event_payloads lookup and becomes the
                    // PersistedEvent id.
                    long nextRequestMs = cursor.getLong(0);
                    int isInline = cursor.getInt(7);
                    // Any non-zero flag becomes 1; only zero versus non-zero matters below.
                    if (isInline != 0) {
                        isInline = 1;
                    }

                    // Create base event builder
                    TransportEventBuilder builder = new TransportEventBuilder();
                    // Set metadata map
                    builder.metadata = new HashMap();

                    // Set transport name
                    String transportName = cursor.getString(1);
                    // A null transport name aborts the whole read with NullPointerException, and
                    // rows already added stay in the list in first.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    } else {
                        builder.transportName = transportName;

                        // Set timestamps
                        builder.eventMillis = cursor.getLong(2);
                        builder.uptimeMillis = cursor.getLong(3);

                        if (isInline != 0) {
                            // Reconstruct payload from BLOB column
                            String encodingName = cursor.getString(4);
                            Encoding encoding;
                            // A null encoding column falls back to
                            // SQLiteEventStore.DEFAULT_ENCODING.
                            if (encodingName == null) {
                                encoding = SQLiteEventStore.DEFAULT_ENCODING;
                            } else {
                                encoding = new Encoding(encodingName);
                            }

                            byte[] payloadBytes = cursor.getBlob(5); // payload BLOB
                            builder.encodedPayload = new EncodedPayload(encoding, payloadBytes);
                        } else {
                            String encodingName = cursor.getString(4);
                            Encoding encoding;
                            if (encodingName == null) {
                                encoding = SQLiteEventStore.DEFAULT_ENCODING;
                            } else {
                                encoding = new Encoding(encodingName);
                            }

                            // Reconstruct payload from multiple event_payloads
                            SQLiteDatabase database = dbHelper.getDatabase();
                            String table = "event_payloads";
                            String[] columns = new String[]{"bytes"};
                            String selection = "event_id = ?";
                            String[] selectionArgs = new String[]{String.valueOf(nextRequestMs)};
                            String sortOrder = "sequence_num";

                            // Chunks come back ordered by sequence_num, so joining them restores
                            // the original byte order; the cursor is closed in finally even if
                            // reading fails.
                            Cursor payloadCursor = database.query(table, columns, selection, selectionArgs, null, null, sortOrder);

                            try {
                                List<byte[]> chunks = new ArrayList<>();
                                int totalSize = 0;
                                // Two passes: first collect the chunks and sum their lengths, then
                                // copy them into one array of exactly that size; with no chunk
                                // rows the payload is an empty array.
                                for (Cursor cur = payloadCursor; cur.moveToNext(); ) {
                                    byte[] chunk = cur.getBlob(0);
                                    chunks.add(chunk);
                                    totalSize += chunk.length;
                                }

                                byte[] fullPayload = new byte[totalSize];
                                int offset = 0;
                                for (int arraysize = chunks.size(), i = 0; i < arraysize; i++) {
                                    byte[] chunk = (byte[]) chunks.get(i);
                                    System.arraycopy(chunk, 0, fullPayload, offset, chunk.length);
                                    offset += chunk.length;
                                }

                                builder.encodedPayload = new EncodedPayload(encoding, fullPayload);
                            } finally {
                                payloadCursor.close();
                            }
                        }

                        // Set payload code
                        if (!cursor.isNull(6)) {
                            int code = cursor.getInt(6);
                            builder.code = code;
                        }
                        TransportEvent transportEvent = builder.build();

                        // All rows share the one context held in second; each entry is appended to
                        // the list in first, and apply returns null.
                        TransportContext transportContext = (TransportContext) second;
                        PersistedEvent entry = new PersistedEvent(nextRequestMs, transportContext, transportEvent);
                        ArrayList rowData = (ArrayList) first;
                        rowData.add(entry);
                    }
                }
                return null;
            }
            default: {
                Cursor cursor = (Cursor) input;
                SQLiteEventStore store = (SQLiteEventStore) owner;
                // second is the map that groups drop counts by target name, and first is the
                // ResultHolder that is filled here and finally turned into ClientMetrics.
                HashMap dropMap = (HashMap) second;
                while (cursor.moveToNext()) {
                    String targetName = cursor.getString(0);
                    int reasonInt = cursor.getInt(1);
                    DropReason reason = DropReason.REASON_UNKNOWN;
                    // Stored values 1 to 6 map to specific reasons and 0 stays REASON_UNKNOWN; any
                    // other value is passed to l_2.k with a message and also kept as
                    // REASON_UNKNOWN.
                    switch (reasonInt) {
                        case 0:
                            break;
                        case 1:
                            reason = DropReason.MESSAGE_TOO_OLD;
                            break;
                        case 2:
                            reason = droppedReason;
                            break;
                        case 3:
                            reason = DropReason.PAYLOAD_TOO_BIG;
                            break;
                        case 4:
                            reason = DropReason.MAX_RETRIES_REACHED;
                            break;
                        case 5:
                            reason = DropReason.INVALID_PAYLOD;
                            break;
                        case 6:
                            reason = DropReason.SERVER_ERROR;
                            break;
                        default:
                            l_2.k(reasonInt, "SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                    }
                    long dropCount = cursor.getLong(2);
                    // The first row for a name creates its list, so e.g. two rows for "x" end up
                    // as one LogEventDropped with two counts.
                    if (!dropMap.containsKey(targetName)) {
                        dropMap.put(targetName, new ArrayList());
                    }

                    ((List) dropMap.get(targetName)).add(new DroppedEventCount(dropCount, reason));
                }

                ResultHolder holder = (ResultHolder) first;
                // Each name becomes one LogEventDropped whose count list is wrapped unmodifiable;
                // the order follows HashMap iteration, not cursor order.
                Iterator iterator = dropMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    LogEventDropped logEvent = new LogEventDropped((String) entry.getKey(), Collections.unmodifiableList((List) entry.getValue()));
                    ((ArrayList) holder.droppedEvents).add(logEvent);
                }

                long timeStamp = store.clock.now();
                SQLiteDatabase db = store.getDatabase();
                // The last upload time is read inside a transaction that is marked successful only
                // if the query completes; LastUploadQuery gets the time taken just before.
                db.beginTransaction();
                UploadWindow lastUploadMs;
                try {
                    lastUploadMs = (UploadWindow) SQLiteEventStore.runQuery(
                            db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]),
                            new LastUploadQuery(timeStamp));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                holder.uploadWindow = lastUploadMs;
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                // Storage used is again page_count times page_size, paired with
                // EventStoreConfig.DEFAULT.maxStorageBytes as the limit in the TimeWindow.
                long currentBlocks = pageCount * pageSize;
                long maxBlocks = EventStoreConfig.DEFAULT.maxStorageBytes;
                TimeWindow storage = new TimeWindow(currentBlocks, maxBlocks);
                holder.storageMetrics = new MetricsHolder(storage);
                holder.instanceId = (String) store.instanceId.get();

                // The holder's fields are cast back to their types, and the drop list is wrapped
                // unmodifiable for the result.
                return new ClientMetrics((UploadWindow) holder.uploadWindow, Collections.unmodifiableList((ArrayList) holder.droppedEvents),
                        (MetricsHolder) holder.storageMetrics, (String) holder.instanceId);
            }
        }
    }

    @Override
    public Object execute() {
        // owner must be a TransportRuntimeImpl whose eventStore is a SQLiteEventStore; first is
        // the event and second its context.
        TransportRuntimeImpl runtime = (TransportRuntimeImpl) owner;
        SQLiteEventStore eventStore = (SQLiteEventStore) runtime.eventStore;

        TransportContext transportContext = (TransportContext) second;
        TransportEvent transportEvent = (TransportEvent) first;

        // Simple Logging
        String debugTag = "TRuntime.".concat("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message is built only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable(debugTag, 3)) {
            String msg = "Storing event with priority=" + transportContext.priority + ", name=" + transportEvent.transportName
                    + " for destination " + transportContext.backendName;
            Log.d(debugTag, msg);
        }

        // The argument order store, event, context fills first and second the way the kind 1
        // insert branch reads them; storing finishes before upload is called for the same context.
        eventStore.runInTransaction(new TransportTask(eventStore, transportEvent, transportContext, 1));

        EventUploader uploader = runtime.uploader;
        uploader.upload(transportContext, 1, false);

        return null;
    }
}
