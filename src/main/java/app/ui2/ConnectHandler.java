/*
 * Routes callbacks from several libraries and screens through one object, `ConnectHandler`, so
 * that screens and services can share one callback type. Each instance holds a `kind` and a
 * `target`. Every callback method casts `target` to the one type it needs and acts on it: web view
 * factory calls are passed on, a file becomes a channel, a stream becomes JSON, sign-in and upload
 * results go back to a fragment or activity, and profile taps open a profile screen. Two static
 * methods create and check a fixed set of SQLite tables, and they use no instance state.
 */
package app.ui2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.webkit.internal.WebViewProviderFactory;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.chromium.support_lib_boundary.ServiceWorkerControllerBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.TracingControllerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.json.JSONException;
import org.json.JSONObject;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.ads.AdManager;
import app.analytics.LineLoginHelper;
import app.chat.ProfileListener;
import app.net.AppHelpers;
import app.parsers.ResponseHandler;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import tasks.TaskRunner;
import th.tortanix.beechat.AuthVerifyActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.model.Profile;

/**
 * Nothing checks that `target` fits the method being called. An instance must only be given to the
 * callbacks that match the object it was built with, otherwise the cast in that method throws
 * `ClassCastException`.
 */
public final class ConnectHandler
        implements OnCompleteListener,

        ProfileListener,
        EmojiconsPopup.OnSoftKeyboardOpenCloseListener,
        ActivityResultCallback,
        Callback,
        WebViewProviderFactory,
        ResponseHandler {
    /**
     * Read by the int constructor to choose its `target`, and by `onProfileSelected` to choose
     * which fragment type to cast to. No other method looks at it.
     */
    public final int kind;
    /**
     * Public and not final, so it can be replaced after construction. Each method's cast decides
     * which type it must hold at the moment of the call.
     */
    public Object target;

    /**
     * Builds its own `target` from `kind`. Kind 18 leaves `target` null, so any method that casts
     * and dereferences it would throw. Kind 19 gets an empty `ConcurrentHashMap`, and every other
     * kind gets `new AdManager(22)`.
     */
    public ConnectHandler(int kind) {
        this.kind = kind;

        switch (kind) {
            case 18: {
                break;
            }
            case 19: {
                target = new ConcurrentHashMap<>();
                break;
            }
            default: {
                target = new AdManager(22);
                break;
            }
        }
    }

    /**
     * `kind` is fixed at 20 and `target` becomes a `MemoryCache` sized from the device's per-app
     * memory class.
     */
    public ConnectHandler(Context context) {
        kind = 20;

        // When the manifest sets the large-heap flag, the large memory class is used, because that
        // is the limit the process actually runs under.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Example: a memory class of 256 gives 256 * 1024 * 1024 / 7 = 268435456 / 7 = 38347922
        // after integer division. The `L` suffixes keep the product in `long`. With a class of
        // 2048 or more, the `int` product would overflow before the division.
        int memoryClass = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
                ? am.getLargeMemoryClass() : am.getMemoryClass();

        // The cache gets a seventh of the heap available to the app.
        target = new LruCache<String, Bitmap>((int) (memoryClass * 1024L * 1024L / 7)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * The general form, used when the caller already has the object the callbacks should act on.
     * Neither argument is checked.
     */
    public ConnectHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every statement uses `IF NOT EXISTS` or `OR REPLACE`, so running this again on an existing
     * database adds nothing and fails on nothing. It creates the same tables, columns, keys and
     * indices that `validateSchema` expects. A change to one method has to be made in the other,
     * or the two will disagree.
     */
    public static void createSchema(SupportSQLiteDatabase database) {
	// `Dependency` is created before `WorkSpec` even though it refers to it. SQLite checks foreign
	// keys only when rows change, not when tables are created, so this order works.
	database.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
	database.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
	database.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
	database.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
	database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
	database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
	database.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
	database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
	database.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
	database.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
	database.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
	database.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
	database.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
	// A single-row bookkeeping table. Its primary key lets the next statement overwrite the row
	// instead of adding a second one.
	database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
	// `INSERT OR REPLACE` on id 42 keeps exactly one row, however often the schema is created.
	database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    /**
     * Checks the tables in a fixed order: `Dependency`, `WorkSpec`, `WorkTag`, `SystemIdInfo`,
     * `WorkName`, `WorkProgress`, `Preference`. It returns on the first mismatch, with a message
     * that holds both the expected and the found description, so later tables are not checked.
     * `room_master_table` is not checked. Success is reported as `(true, null)`.
     */
    public static RoomOpenHelper.ValidationResult validateSchema(SupportSQLiteDatabase database) {
	final HashMap<String, TableInfo.Column> _columnsDependency = new HashMap<String, TableInfo.Column>(2);
	// The primary-key position follows the key order in `createSchema`. Here `work_spec_id` is 1
	// and `prerequisite_id` is 2. In other tables, columns outside the key get 0.
	_columnsDependency.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
	_columnsDependency.put("prerequisite_id", new TableInfo.Column("prerequisite_id", "TEXT", true, 2, null, 1));
	final HashSet<TableInfo.ForeignKey> _foreignKeysDependency = new HashSet<TableInfo.ForeignKey>(2);
	_foreignKeysDependency.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
	_foreignKeysDependency.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
	final HashSet<TableInfo.Index> _indicesDependency = new HashSet<TableInfo.Index>(2);
	_indicesDependency.add(new TableInfo.Index("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id")));
	_indicesDependency.add(new TableInfo.Index("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
	final TableInfo _infoDependency = new TableInfo("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency);
	// Reads the table as it actually exists in the database, so it can be compared against the
	// description built above.
	final TableInfo _existingDependency = TableInfo.read(database, "Dependency");
	// Equality covers the columns, foreign keys and indices together. A difference in any one of
	// them, such as an extra index, counts as a mismatch.
	if (! _infoDependency.equals(_existingDependency)) {
	    return new RoomOpenHelper.ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n"
		    + " Expected:\n" + _infoDependency + "\n"
		    + " Found:\n" + _existingDependency);
	}
	// Only `input_merger_class_name`, `required_network_type` and `content_uri_triggers` are
	// nullable. This matches the three columns without `NOT NULL` in `createSchema`.
	final HashMap<String, TableInfo.Column> _columnsWorkSpec = new HashMap<String, TableInfo.Column>(25);
	_columnsWorkSpec.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
	_columnsWorkSpec.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("worker_class_name", new TableInfo.Column("worker_class_name", "TEXT", true, 0, null, 1));
	_columnsWorkSpec.put("input_merger_class_name", new TableInfo.Column("input_merger_class_name", "TEXT", false, 0, null, 1));
	_columnsWorkSpec.put("input", new TableInfo.Column("input", "BLOB", true, 0, null, 1));
	_columnsWorkSpec.put("output", new TableInfo.Column("output", "BLOB", true, 0, null, 1));
	_columnsWorkSpec.put("initial_delay", new TableInfo.Column("initial_delay", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("interval_duration", new TableInfo.Column("interval_duration", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("flex_duration", new TableInfo.Column("flex_duration", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("run_attempt_count", new TableInfo.Column("run_attempt_count", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("backoff_policy", new TableInfo.Column("backoff_policy", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("backoff_delay_duration", new TableInfo.Column("backoff_delay_duration", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("period_start_time", new TableInfo.Column("period_start_time", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("minimum_retention_duration", new TableInfo.Column("minimum_retention_duration", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("schedule_requested_at", new TableInfo.Column("schedule_requested_at", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("run_in_foreground", new TableInfo.Column("run_in_foreground", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("out_of_quota_policy", new TableInfo.Column("out_of_quota_policy", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("required_network_type", new TableInfo.Column("required_network_type", "INTEGER", false, 0, null, 1));
	_columnsWorkSpec.put("requires_charging", new TableInfo.Column("requires_charging", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("requires_device_idle", new TableInfo.Column("requires_device_idle", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("requires_battery_not_low", new TableInfo.Column("requires_battery_not_low", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("requires_storage_not_low", new TableInfo.Column("requires_storage_not_low", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("trigger_content_update_delay", new TableInfo.Column("trigger_content_update_delay", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("trigger_max_content_delay", new TableInfo.Column("trigger_max_content_delay", "INTEGER", true, 0, null, 1));
	_columnsWorkSpec.put("content_uri_triggers", new TableInfo.Column("content_uri_triggers", "BLOB", false, 0, null, 1));
	// `WorkSpec` has no foreign keys, so the comparison needs an empty set rather than null.
	final HashSet<TableInfo.ForeignKey> _foreignKeysWorkSpec = new HashSet<TableInfo.ForeignKey>(0);
	final HashSet<TableInfo.Index> _indicesWorkSpec = new HashSet<TableInfo.Index>(2);
	_indicesWorkSpec.add(new TableInfo.Index("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at")));
	_indicesWorkSpec.add(new TableInfo.Index("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time")));
	final TableInfo _infoWorkSpec = new TableInfo("WorkSpec", _columnsWorkSpec, _foreignKeysWorkSpec, _indicesWorkSpec);
	final TableInfo _existingWorkSpec = TableInfo.read(database, "WorkSpec");
	if (! _infoWorkSpec.equals(_existingWorkSpec)) {
	    return new RoomOpenHelper.ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n"
		    + " Expected:\n" + _infoWorkSpec + "\n"
		    + " Found:\n" + _existingWorkSpec);
	}
	final HashMap<String, TableInfo.Column> _columnsWorkTag = new HashMap<String, TableInfo.Column>(2);
	_columnsWorkTag.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, 1));
	_columnsWorkTag.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1));
	final HashSet<TableInfo.ForeignKey> _foreignKeysWorkTag = new HashSet<TableInfo.ForeignKey>(1);
	_foreignKeysWorkTag.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
	final HashSet<TableInfo.Index> _indicesWorkTag = new HashSet<TableInfo.Index>(1);
	_indicesWorkTag.add(new TableInfo.Index("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id")));
	final TableInfo _infoWorkTag = new TableInfo("WorkTag", _columnsWorkTag, _foreignKeysWorkTag, _indicesWorkTag);
	final TableInfo _existingWorkTag = TableInfo.read(database, "WorkTag");
	if (! _infoWorkTag.equals(_existingWorkTag)) {
	    return new RoomOpenHelper.ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n"
		    + " Expected:\n" + _infoWorkTag + "\n"
		    + " Found:\n" + _existingWorkTag);
	}
	final HashMap<String, TableInfo.Column> _columnsSystemIdInfo = new HashMap<String, TableInfo.Column>(2);
	_columnsSystemIdInfo.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
	_columnsSystemIdInfo.put("system_id", new TableInfo.Column("system_id", "INTEGER", true, 0, null, 1));
	final HashSet<TableInfo.ForeignKey> _foreignKeysSystemIdInfo = new HashSet<TableInfo.ForeignKey>(1);
	_foreignKeysSystemIdInfo.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
	final HashSet<TableInfo.Index> _indicesSystemIdInfo = new HashSet<TableInfo.Index>(0);
	final TableInfo _infoSystemIdInfo = new TableInfo("SystemIdInfo", _columnsSystemIdInfo, _foreignKeysSystemIdInfo, _indicesSystemIdInfo);
	final TableInfo _existingSystemIdInfo = TableInfo.read(database, "SystemIdInfo");
	if (! _infoSystemIdInfo.equals(_existingSystemIdInfo)) {
	    return new RoomOpenHelper.ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n"
		    + " Expected:\n" + _infoSystemIdInfo + "\n"
		    + " Found:\n" + _existingSystemIdInfo);
	}
	final HashMap<String, TableInfo.Column> _columnsWorkName = new HashMap<String, TableInfo.Column>(2);
	_columnsWorkName.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
	_columnsWorkName.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1));
	final HashSet<TableInfo.ForeignKey> _foreignKeysWorkName = new HashSet<TableInfo.ForeignKey>(1);
	_foreignKeysWorkName.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
	final HashSet<TableInfo.Index> _indicesWorkName = new HashSet<TableInfo.Index>(1);
	_indicesWorkName.add(new TableInfo.Index("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id")));
	final TableInfo _infoWorkName = new TableInfo("WorkName", _columnsWorkName, _foreignKeysWorkName, _indicesWorkName);
	final TableInfo _existingWorkName = TableInfo.read(database, "WorkName");
	if (! _infoWorkName.equals(_existingWorkName)) {
	    return new RoomOpenHelper.ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n"
		    + " Expected:\n" + _infoWorkName + "\n"
		    + " Found:\n" + _existingWorkName);
	}
	final HashMap<String, TableInfo.Column> _columnsWorkProgress = new HashMap<String, TableInfo.Column>(2);
	_columnsWorkProgress.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
	_columnsWorkProgress.put("progress", new TableInfo.Column("progress", "BLOB", true, 0, null, 1));
	final HashSet<TableInfo.ForeignKey> _foreignKeysWorkProgress = new HashSet<TableInfo.ForeignKey>(1);
	_foreignKeysWorkProgress.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
	final HashSet<TableInfo.Index> _indicesWorkProgress = new HashSet<TableInfo.Index>(0);
	final TableInfo _infoWorkProgress = new TableInfo("WorkProgress", _columnsWorkProgress, _foreignKeysWorkProgress, _indicesWorkProgress);
	final TableInfo _existingWorkProgress = TableInfo.read(database, "WorkProgress");
	if (! _infoWorkProgress.equals(_existingWorkProgress)) {
	    return new RoomOpenHelper.ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n"
		    + " Expected:\n" + _infoWorkProgress + "\n"
		    + " Found:\n" + _existingWorkProgress);
	}
	final HashMap<String, TableInfo.Column> _columnsPreference = new HashMap<String, TableInfo.Column>(2);
	_columnsPreference.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
	_columnsPreference.put("long_value", new TableInfo.Column("long_value", "INTEGER", false, 0, null, 1));
	final HashSet<TableInfo.ForeignKey> _foreignKeysPreference = new HashSet<TableInfo.ForeignKey>(0);
	final HashSet<TableInfo.Index> _indicesPreference = new HashSet<TableInfo.Index>(0);
	final TableInfo _infoPreference = new TableInfo("Preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
	final TableInfo _existingPreference = TableInfo.read(database, "Preference");
	if (! _infoPreference.equals(_existingPreference)) {
	    return new RoomOpenHelper.ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n"
		    + " Expected:\n" + _infoPreference + "\n"
		    + " Found:\n" + _existingPreference);
	}
	// Reached only when all seven tables match.
	return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * `target` must implement `WebViewProviderFactoryBoundaryInterface`. The feature list comes
     * back exactly as the factory returned it.
     */
    @Override
    public String[] getWebViewFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
    }

    /**
     * The factory's result for this `WebView` is passed to `ReflectionProxy.createProxy` along
     * with the interface class, and the returned object is cast to that interface.
     */
    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).createWebView(webView));
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).getStatics());
    }

    @Override
    public ServiceWorkerControllerBoundaryInterface getServiceWorkerController() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(ServiceWorkerControllerBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).getServiceWorkerController());
    }

    @Override
    public TracingControllerBoundaryInterface getTracingController() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(TracingControllerBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).getTracingController());
    }

    @Override
    public ProxyControllerBoundaryInterface getProxyController() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(ProxyControllerBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).getProxyController());
    }

    @Override
    public DropDataContentProviderBoundaryInterface getDropDataProvider() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(DropDataContentProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).getDropDataProvider());
    }

    @Override
    public ProfileStoreBoundaryInterface getProfileStore() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(ProfileStoreBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).getProfileStore());
    }

    /**
     * `target` must be a `File`. A new `FileInputStream` is opened on each call, so the caller
     * owns the returned channel and must close it. A missing or unreadable file throws
     * `FileNotFoundException`.
     */
    public FileChannel getChannel() throws FileNotFoundException {
        return new FileInputStream((File) target).getChannel();
    }

    /**
     * `target` must be an `AdManager`. Its `readStream` turns the input into the text that is
     * parsed as a JSON object.
     */
    @Override
    public Object parseJson(InputStream input) throws IOException {
        try {
            return new JSONObject(((AdManager) target).readStream(input));
        } catch (JSONException e) {
            // Malformed JSON is rethrown as `IOException` with the cause attached, so callers deal
            // with a single checked exception type.
            throw new IOException(e);
        }
    }

    /**
     * `target` must be a `GoogleSignInFragment`. On result code -1, the sign-in account from the
     * returned intent is exchanged for a Firebase credential. Any other code, or a failed account
     * lookup, only re-enables the sign-in button.
     */
    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult) object;

        // Every other result code goes to the `else` branch, which re-enables the button so the
        // user can start sign-in again.
        if (result.getResultCode() == -1) {
            GoogleSignInFragment f = (GoogleSignInFragment) this.target;
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());

            try {
                // `getResult(ApiException.class)` rethrows a failed sign-in as `ApiException`,
                // which lands in the catch block below instead of giving back an account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                AuthCredential cred = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                // Only the ID token is passed; the access token argument is null. The listener is
                // tied to the fragment's activity, so the `Tasks` API removes it when that
                // activity stops.
                // A finished Firebase sign-in passes the user's ID token to signInWithToken, as
                // TaskRunner kind 8 does; a failed one re-enables the button.
                f.firebaseAuth.signInWithCredential(cred).addOnCompleteListener(f.getActivity(), signIn -> {
                    if (signIn.isSuccessful()) {
                        LineLoginHelper.loadAccountStatus(token -> new TaskRunner(8, f, token).run());
                    } else if (f.googleSignInButton != null) {
                        f.googleSignInButton.setEnabled(true);
                    }
                });
            } catch (ApiException e) {
                Log.e("Google", "Google sign in failed", e);

                // The button field is null-checked before use, both here and in the `else` branch.
                SignInButton button = ((GoogleSignInFragment) this.target).googleSignInButton;
                if (button != null) {
                    button.setEnabled(true);
                }
            }
        } else {
            SignInButton button = ((GoogleSignInFragment) this.target).googleSignInButton;
            if (button != null) {
                button.setEnabled(true);
            }
        }
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).getWebkitToCompatConverter());
    }

    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
    }

    /**
     * `target` must be a `ChatFragment`. The popup is dismissed only while it is showing, so
     * calling this when it is already closed does nothing.
     */
    @Override
    public void onKeyboardClose() {
        ChatFragment f = (ChatFragment) this.target;
        if (f.attachPopup.isShowing()) {
            f.attachPopup.dismiss();
        }
    }

    /**
     * Every branch does the same thing and differs only in the fragment type it casts `target` to.
     * The fragment must be added and have an activity before it starts `ProfileActivity` with the
     * selected profile's id under the extra `profileId`. Without that check, starting an activity
     * from a detached fragment throws `IllegalStateException`.
     */
    @Override
    public void onProfileSelected(Profile profile) {
        switch (kind) {
            case 9: {
                var f = (ReferralsFragment) this.target;
                if (f.isAdded() && f.getActivity() != null) {
                    Intent intent = new Intent(f.getActivity(), ProfileActivity.class);
                    intent.putExtra("profileId", profile.getId());
                    f.startActivity(intent);
                }
                break;
            }
            case 7: {
                var f = (NearbyFragment) this.target;
                if (f.isAdded() && f.getActivity() != null) {
                    Intent intent = new Intent(f.getActivity(), ProfileActivity.class);
                    intent.putExtra("profileId", profile.getId());
                    f.startActivity(intent);
                }
                break;
            }
            case 6: {
                var f = (FeedFragment) this.target;
                if (f.isAdded() && f.getActivity() != null) {
                    Intent intent = new Intent(f.getActivity(), ProfileActivity.class);
                    intent.putExtra("profileId", profile.getId());
                    f.startActivity(intent);
                }
                break;
            }
            case 4: {
                var f = (LikersFragment) this.target;
                if (f.isAdded() && f.getActivity() != null) {
                    Intent intent = new Intent(f.getActivity(), ProfileActivity.class);
                    intent.putExtra("profileId", profile.getId());
                    f.startActivity(intent);
                }
                break;
            }
            case 3: {
                var f = (GiftFragment) this.target;
                if (f.isAdded() && f.getActivity() != null) {
                    Intent intent = new Intent(f.getActivity(), ProfileActivity.class);
                    intent.putExtra("profileId", profile.getId());
                    f.startActivity(intent);
                }
                break;
            }
            case 2: {
                var f = (PhotoGridFragment) this.target;
                if (f.isAdded() && f.getActivity() != null) {
                    Intent intent = new Intent(f.getActivity(), ProfileActivity.class);
                    intent.putExtra("profileId", profile.getId());
                    f.startActivity(intent);
                }
                break;
            }
            case 12: {
                var f = (LikedItemsFragment) this.target;
                if (f.isAdded() && f.getActivity() != null) {
                    Intent intent = new Intent(f.getActivity(), ProfileActivity.class);
                    intent.putExtra("profileId", profile.getId());
                    f.startActivity(intent);
                }
                break;
            }
            // Any `kind` not listed above, including 0, 1, 5 and 8, comes here and needs a
            // `SearchFragment` target.
            default: {
                var f = (SearchFragment) this.target;
                if (f.isAdded() && f.getActivity() != null) {
                    Intent intent = new Intent(f.getActivity(), ProfileActivity.class);
                    intent.putExtra("profileId", profile.getId());
                    f.startActivity(intent);
                }
            }
        }
    }

    /**
     * `target` must be an `AuthVerifyActivity`. On success, it opens `RegisterActivity` and passes
     * the signed-in user's phone number as `Phone`. On failure, it shows the task's exception
     * message.
     */
    @Override
    public void onComplete(Task task) {
        AuthVerifyActivity a = (AuthVerifyActivity) this.target;

        if (task.isSuccessful()) {
            // The user is read from the `FirebaseAuth` singleton, not from the task result. This
            // relies on the successful task having already set the current user.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            Intent intent = new Intent(a, RegisterActivity.class);
            // The flags replace any flags already on the intent; they are not added to them.
            intent.setFlags(268468224);
            intent.putExtra("Phone", user.getPhoneNumber());
            a.startActivity(intent);
        } else {
            // `Toast.LENGTH_LONG` keeps the error text on screen for the longer of the two
            // standard durations.
            Toast.makeText(a, task.getException().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * `target` must be a `FacebookLoginFragment`. OkHttp delivers this callback on one of its own
     * threads, so the error is passed to the UI thread wrapped in a `TaskRunner`.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("uploadFile", "failure: " + e);

        FacebookLoginFragment f = (FacebookLoginFragment) this.target;
        if (f.isAdded()) {
            // `requireActivity` throws when the fragment is not attached. The `isAdded` check
            // skips the UI update instead, and the failure stays only in the log.
            f.requireActivity().runOnUiThread(new TaskRunner(14, this, e));
        }
    }

    /**
     * Any parse problem is only logged, so the fragment always receives a result while it is
     * added. On failure or error that result is null. Otherwise it is the `lowPhotoUrl` value, and
     * a missing key gives an empty string.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // `string()` reads and consumes the whole body, so it runs once. A null body becomes empty
        // text, which the parser rejects, so that case ends in the catch block.
        String responseBody = AppHelpers.bodyText(response);
        Log.v("uploadFile", responseBody);
        String originalUrl = null;

        try {
            JSONObject resp = new JSONObject(responseBody);
            // The second argument means a missing `error` flag counts as an error. For example,
            // `{"lowPhotoUrl":"x"}` with no `error` key leaves `originalUrl` null.
            if (!resp.optBoolean("error", true)) {
                originalUrl = resp.optString("lowPhotoUrl", "");
            }
        } catch (Throwable t) {
            Log.e("uploadFile", "JSON parse error: " + t.getMessage());
        }

        // As in `onFailure`, the result reaches the fragment only through `runOnUiThread`, and
        // only while the fragment is added.
        FacebookLoginFragment f = (FacebookLoginFragment) this.target;
        if (f.isAdded()) {
            f.requireActivity().runOnUiThread(new TaskRunner(13, this, originalUrl));
        }
    }
}
