/*
 * Shows the user's balance and coins and lets them spend balance on four account features: ghost
 * mode, verified badge, pro mode and ad removal. onCreateView binds the views and click handlers,
 * and each feature's click checks the balance held in App, then either starts that feature's
 * purchase request or shows a toast and opens BalanceActivity with request code 1945. A purchase
 * sets busy, shows a non-cancelable progress dialog and queues a request; a response without the
 * error flag deducts the price from App's balance, sets the feature flag in App and calls
 * refreshViews. refreshViews derives every label, visibility and enabled state from App, and the
 * retained instance lets busy survive view rebuilds so the dialog can be reopened.
 */
package app.account.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import constants.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import th.tortanix.beechat.BalanceActivity;
import th.tortanix.beechat.app.App;

/**
 * Prices are literals repeated in four places per feature: ghost mode 100, verified badge 150, pro
 * mode 170, ads 250. Each appears in the click check, the cost parameter, the local deduction and
 * the button label, so changing a price means changing all four.
 */
public class AccountStoreFragment extends StoreFragment implements AppConstants {

    /**
     * All view fields are null until onCreateView binds them, and refreshViews dereferences them
     * without checks.
     */
    Button
            balanceButton;
    Button
            ghostModeButton;
    Button
            verifiedBadgeButton;
    Button
            adsButton;
    Button
            proModeButton;
    TextView
            balanceText;
    TextView
            coinsText;
    TextView
            ghostModeStatusText;
    TextView
            verifiedBadgeStatusText;
    TextView
            adsStatusText;
    TextView
            proModeStatusText;
    TextView
            proModeText;
    /**
     * Built in onCreate and replaced in every onCreateView; showProgress and dismissProgress
     * assume it is not null.
     */
    private ProgressDialog
            progressDialog;
    /**
     * Set when a purchase starts and cleared in every response and error path; onCreateView reads
     * it to reopen the dialog after the view is rebuilt.
     */
    private Boolean
            busy = false;

    public AccountStoreFragment() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Re-reads App state on every resume, so balance or feature changes made elsewhere show up
        // when the user returns.
        refreshViews();

    }


    protected void dismissProgress() {

        // Guarded so the several callers (response finally blocks, error listeners, onDestroyView)
        // can call it when nothing is showing.
        if (progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

    }

    protected void createProgressDialog() {

        // Each call creates a fresh dialog and drops the reference to the previous one.
        progressDialog = new ProgressDialog(m());
        progressDialog.setMessage(S(StringResources.progressMessage));
        // The back key cannot close it, so it only closes through dismissProgress.
        progressDialog.setCancelable(false);

    }

    /**
     * Buys ad removal for 250; on success sets adsMode to 0, which refreshViews treats as ads off,
     * so the ads button is hidden.
     */
    public void disableAds() {

        busy = true;

        showProgress();

        ApiRequest
                request;

        request = new ApiRequest(
                1,
                "https://api.service.example/api/v2/method/account.disableAds.inc.php",
                null,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object object) {

                        handleResponse((JSONObject) object);

                    }

                    public void handleResponse(final JSONObject response) {

                        try {

                            // getBoolean throws JSONException when "error" is missing or not a
                            // boolean; then nothing is deducted and no flag changes, but the
                            // finally block still clears busy.
                            if (!response.getBoolean("error")) {

                                // Deducts locally the same amount sent as cost rather than reading
                                // a new balance from the response, so a balance of 300 becomes 50.
                                App.getInstance().setBalance(App.getInstance().getBalance() - 250);

                                App.getInstance().setAdsMode(0);

                                // This toast appears only when b0() returns true; the other three
                                // purchases show their toast unconditionally.
                                if (b0()) {

                                    Toast.makeText(m(), S(StringResources.adsDisabledMessage), Toast.LENGTH_SHORT).show();

                                }

                                refreshViews();

                            }

                        } catch (final JSONException exception) {

                            exception.printStackTrace();

                        } finally {

                            // finally runs after success, after a response with error true and
                            // after a JSON failure alike, so every response closes the dialog.
                            busy = false;

                            dismissProgress();

                            refreshViews();

                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {

                        // On a network or server error neither the balance nor any feature flag
                        // changes; only busy and the dialog are reset.
                        busy = false;

                        refreshViews();

                        dismissProgress();

                    }
                }) {

            @Override
            public Map<String, String> getParams() {

                final Map<String, String>
                        params = new HashMap<>();

                // The form fields are read from App when the request is sent, not when it is
                // built.
                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("cost", Integer.toString(250));

                return params;

            }

        };

        // No retry policy is set here, so this request keeps the one it was constructed with.
        App.getInstance().addToRequestQueue(request);

    }


    public void enableGhostMode() {

        busy = true;

        showProgress();

        Request
                request;

        request = new ApiRequest(
                1,
                "https://api.service.example/api/v2/method/account.setGhostMode.inc.php",
                null,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object object) {

                        handleResponse((JSONObject) object);

                    }

                    public void handleResponse(final JSONObject response) {

                        try {

                            if (!response.getBoolean("error")) {

                                // Ghost mode costs 100; setting the flag to 1 makes refreshViews
                                // hide the ghost button and show its status text.
                                App.getInstance().setBalance(App.getInstance().getBalance() - 100);

                                App.getInstance().setGhostMode(1);

                                Toast.makeText(m(), S(StringResources.ghostModeEnabledMessage), Toast.LENGTH_SHORT).show();

                                refreshViews();

                            }

                        } catch (final JSONException exception) {

                            exception.printStackTrace();

                        } finally {

                            busy = false;

                            dismissProgress();

                            refreshViews();

                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {

                        busy = false;

                        refreshViews();

                        dismissProgress();

                    }
                }) {

            @Override
            public Map<String, String> getParams() {

                final Map<String, String>
                        params = new HashMap<>();

                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("cost", Integer.toString(100));

                return params;

            }

        };

        // TimeUnit.SECONDS.toMillis(100) is 100000, times 5 gives an initial timeout of 500000 ms;
        // one retry is allowed and the multiplier 1f keeps the retry at the same timeout.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5 * (int) TimeUnit.SECONDS.toMillis((long) 100), 1, 1f));

        App.getInstance().addToRequestQueue(request);

    }

    public void enableProMode() {

        busy = true;

        showProgress();

        Request
                request;

        request = new ApiRequest(
                1,
                "https://api.service.example/api/v2/method/account.setProMode.inc.php",
                null,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object object) {

                        handleResponse((JSONObject) object);

                    }

                    public void handleResponse(final JSONObject response) {

                        try {

                            if (!response.getBoolean("error")) {

                                // Pro mode costs 170; with a balance of 170 this leaves 0.
                                App.getInstance().setBalance(App.getInstance().getBalance() - 170);

                                App.getInstance().setProMode(1);

                                Toast.makeText(m(), S(StringResources.proModeEnabledMessage), Toast.LENGTH_SHORT).show();

                                refreshViews();

                            }

                        } catch (final JSONException exception) {

                            exception.printStackTrace();

                        } finally {

                            busy = false;

                            dismissProgress();

                            refreshViews();

                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {

                        busy = false;

                        refreshViews();

                        dismissProgress();

                    }
                }) {

            @Override
            public Map<String, String> getParams() {

                final Map<String, String>
                        params = new HashMap<>();

                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("cost", Integer.toString(170));

                return params;

            }

        };

        // Same shape as the ghost mode policy but 10 × 100000 = 1000000 ms before the first
        // timeout, with one retry at the same timeout.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10 * (int) TimeUnit.SECONDS.toMillis((long) 100), 1, 1f));

        App.getInstance().addToRequestQueue(request);

    }

    public void enableVerifiedBadge() {

        busy = true;

        showProgress();

        ApiRequest
                request;

        request = new ApiRequest(
                1,
                "https://api.service.example/api/v2/method/account.setVerifiedBadge.inc.php",
                null,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object object) {

                        handleResponse((JSONObject) object);

                    }

                    public void handleResponse(final JSONObject response) {

                        try {

                            if (!response.getBoolean("error")) {

                                // The verified badge costs 150; setting verified to 1 makes
                                // refreshViews show the badge status text and remove the button
                                // from the layout.
                                App.getInstance().setBalance(App.getInstance().getBalance() - 150);

                                App.getInstance().setVerified(1);

                                Toast.makeText(m(), S(StringResources.verifiedBadgeEnabledMessage), Toast.LENGTH_SHORT).show();

                                refreshViews();

                            }

                        } catch (final JSONException exception) {

                            exception.printStackTrace();

                        } finally {

                            busy = false;

                            dismissProgress();

                            refreshViews();

                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {

                        busy = false;

                        refreshViews();

                        dismissProgress();

                    }
                }) {

            @Override
            public Map<String, String> getParams() {

                final Map<String, String>
                        params = new HashMap<>();

                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("cost", Integer.toString(150));

                return params;

            }

        };

        App.getInstance().addToRequestQueue(request);

    }

    protected void showProgress() {

        // Guarded because onCreateView may call this while a dialog from a running purchase is
        // already open.
        if (!progressDialog.isShowing()) {

            progressDialog.show();

        }

    }

    public void refreshViews() {

        // With a balance of 300 the text becomes the label followed by " (300)"; the coins text
        // below has no space before its parenthesis.
        this.balanceText.setText(S(StringResources.balanceLabel) + " (" + Integer.toString(App.getInstance().getBalance()) + ")");

        this.coinsText.setText(S(StringResources.coinsLabel) + "(" + Integer.toString(App.getInstance().getCoins()) + ")");

        // Button labels repeat the same literal prices used in the click checks and cost
        // parameters.
        this.ghostModeButton.setText(S(StringResources.buyLabel) + " (" + Integer.toString(100) + ")");

        this.verifiedBadgeButton.setText(S(StringResources.buyLabel) + " (" + Integer.toString(150) + ")");

        this.proModeButton.setText(S(StringResources.buyLabel) + " (" + Integer.toString(170) + ")");

        this.adsButton.setText(S(StringResources.buyLabel) + " (" + Integer.toString(250) + ")");

        // A ghost mode of 0 offers the purchase; any other value shows the status text and removes
        // the button.
        if (App.getInstance().getGhostMode() == 0) {

            ghostModeStatusText.setVisibility(View.GONE);

            ghostModeButton.setEnabled(true);

            ghostModeButton.setVisibility(View.VISIBLE);

        } else {

            ghostModeStatusText.setVisibility(View.VISIBLE);

            ghostModeButton.setEnabled(false);

            ghostModeButton.setVisibility(View.GONE);

        }

        // Unlike the other features, the badge button is disabled in both branches; when
        // unverified it is INVISIBLE, which keeps its layout space, and when verified it is GONE.
        if (App.getInstance().getVerified() == 0) {

            verifiedBadgeStatusText.setVisibility(View.GONE);

            verifiedBadgeButton.setEnabled(false);

            verifiedBadgeButton.setVisibility(View.INVISIBLE);

        } else {

            verifiedBadgeStatusText.setVisibility(View.VISIBLE);

            verifiedBadgeButton.setEnabled(false);

            verifiedBadgeButton.setVisibility(View.GONE);

        }

        if (App.getInstance().getProMode() == 0) {

            proModeStatusText.setVisibility(View.GONE);

            proModeButton.setEnabled(true);

            proModeButton.setVisibility(View.VISIBLE);

            // Both branches set the same description text, so pro mode only changes visibility and
            // enabled state.
            proModeText.setText(m().getString(StringResources.proModeDescription));

        } else {

            proModeStatusText.setVisibility(View.VISIBLE);

            proModeButton.setEnabled(false);

            proModeButton.setVisibility(View.GONE);

            proModeText.setText(m().getString(StringResources.proModeDescription));

        }

        // The ads test is inverted compared with the others: adsMode 1 means ads are on and
        // removal is offered, while any other value, including the 0 set by disableAds, shows the
        // status text.
        if (App.getInstance().getAdsMode() == 1) {

            adsStatusText.setVisibility(View.GONE);

            adsButton.setEnabled(true);

            adsButton.setVisibility(View.VISIBLE);

        } else {

            adsStatusText.setVisibility(View.VISIBLE);

            adsButton.setEnabled(false);

            adsButton.setVisibility(View.GONE);

        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // 1945 is the request code used by every BalanceActivity launch in this fragment.
        if (requestCode == 1945) {

            if (resultCode == Activity.RESULT_OK) {

                // Only an OK result carrying an intent refreshes here; onResume runs on return as
                // well and refreshes in every case.
                if (intent != null) {

                    refreshViews();

                }

            }

        }

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // The retained instance keeps busy and the in-flight callbacks pointing at the same object
        // across activity recreation, while onCreateView still runs again for the new view.
        setRetainInstance(true);

        createProgressDialog();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        super.onCreateOptionsMenu(menu, menuInflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup layout, Bundle state) {

        View
                view;

        view = inflater.inflate(LayoutResources.fragmentAccountStore, layout, false);

        // Rebuilt here because onCreate does not run again for a retained fragment, so the dialog
        // is tied to whatever m() returns for the new view.
        createProgressDialog();

        // If a purchase is still running after a rebuild, the dialog is shown again until its
        // callback dismisses it.
        if (busy) {

            showProgress();

        }

        this.balanceText = (TextView) view.findViewById(IdResources.balanceText);

        this.coinsText = (TextView) view.findViewById(IdResources.coinsText);

        this.ghostModeStatusText = (TextView) view.findViewById(IdResources.ghostModeStatusText);

        this.verifiedBadgeStatusText = (TextView) view.findViewById(IdResources.verifiedBadgeStatusText);

        this.adsStatusText = (TextView) view.findViewById(IdResources.adsStatusText);

        this.proModeStatusText = (TextView) view.findViewById(IdResources.proModeStatusText);

        this.proModeText = (TextView) view.findViewById(IdResources.proModeText);

        this.ghostModeButton = (Button) view.findViewById(IdResources.ghostModeButton);

        this.verifiedBadgeButton = (Button) view.findViewById(IdResources.verifiedBadgeButton);

        this.adsButton = (Button) view.findViewById(IdResources.adsButton);

        this.proModeButton = (Button) view.findViewById(IdResources.proModeButton);

        // Disabled before refreshViews runs; refreshViews also leaves this button disabled in both
        // of its branches.
        this.verifiedBadgeButton.setEnabled(false);

        this.balanceButton = (Button) view.findViewById(IdResources.balanceButton);

        this.balanceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                final Intent
                        intent;

                intent = new Intent(m(), BalanceActivity.class);

                // The result comes back through onActivityResult with code 1945.
                startActivityForResult(intent, 1945);

            }

        });

        this.ghostModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Compares against the balance cached in App, and equality passes: a balance of
                // exactly 100 buys ghost mode and leaves 0.
                if (App.getInstance().getBalance() >= 100) {

                    enableGhostMode();

                } else {

                    // With too little balance the user is sent to BalanceActivity, and a
                    // successful return refreshes the views.
                    Toast.makeText(m(), S(StringResources.insufficientBalanceMessage), Toast.LENGTH_SHORT).show();

                    final Intent
                            intent;

                    intent = new Intent(m(), BalanceActivity.class);

                    startActivityForResult(intent, 1945);

                }

            }

        });

        this.verifiedBadgeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (App.getInstance().getBalance() >= 150) {

                    enableVerifiedBadge();

                } else {

                    Toast.makeText(m(), S(StringResources.insufficientBalanceMessage), Toast.LENGTH_SHORT).show();

                    final Intent
                            intent;

                    intent = new Intent(m(), BalanceActivity.class);

                    startActivityForResult(intent, 1945);

                }

            }

        });

        this.proModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (App.getInstance().getBalance() >= 170) {

                    enableProMode();

                } else {

                    Toast.makeText(m(), S(StringResources.insufficientBalanceMessage), Toast.LENGTH_SHORT).show();

                    final Intent
                            intent;

                    intent = new Intent(m(), BalanceActivity.class);

                    startActivityForResult(intent, 1945);

                }

            }

        });

        this.adsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Ads removal needs 250, the highest price here, so a balance of 249 always takes
                // the top-up path.
                if (App.getInstance().getBalance() >= 250) {

                    disableAds();

                } else {

                    Toast.makeText(m(), S(StringResources.insufficientBalanceMessage), Toast.LENGTH_SHORT).show();

                    final Intent
                            intent;

                    intent = new Intent(m(), BalanceActivity.class);

                    startActivityForResult(intent, 1945);

                }

            }

        });

        // Called after every field is bound, since refreshViews touches all of them.
        refreshViews();

        return view;

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Closes the dialog with the view it was shown over; busy stays set, so the next
        // onCreateView shows it again if the request is still running.
        dismissProgress();

    }


}
