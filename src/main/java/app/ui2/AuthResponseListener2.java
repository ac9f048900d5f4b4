/*
 * Handles the server's JSON reply for three flows, chosen by mode: 0 completes a sign-in that
 * carries an id token, 1 completes a sign-in that carries AuthData, and any other value settles an
 * in-app purchase (the GiftSendFragment constructor sets 2). extra holds the payload for that flow
 * (the id token, the AuthData or the Purchase) and is cast according to mode, so the constructor
 * and mode must match. Each branch first checks that the fragment is still added. It then updates
 * App's session or account flags, shows a toast or dialog, and either opens the main screen, opens
 * registration, or re-enables a login control. On every path with an added fragment, progress is
 * hidden and the loading flag is cleared.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.android.volley.Response;
import com.google.android.gms.common.SignInButton;

import org.json.JSONObject;

import app.dialogs.ErrorDialogHelper;
import helper.GiftUtils;
import tasks.TaskRunner;
import app.tasks2.AuthData;
import th.tortanix.beechat.MainActivity;
import th.tortanix.beechat.RegisterOnePageActivity;
import th.tortanix.beechat.app.App;

public final class AuthResponseListener2 implements Response.Listener {
   /**
    * Selects the branch in onResponse. Modes 0 and 1 cast the fragment to GoogleSignInFragment,
    * and every other value casts it to GiftSendFragment.
    */
   public final int mode;
   public final Fragment fragment;
   /**
    * In the sign-in modes this decides whether a success toast is shown. In purchase mode it
    * decides whether the host activity finishes with RESULT_OK after a success.
    */
   public final boolean showWelcome;
   public final Object extra;

   public AuthResponseListener2(GiftSendFragment fragment, Purchase purchase, boolean showWelcome) {
      this.mode = 2;
      this.fragment = fragment;
      this.extra = purchase;
      this.showWelcome = showWelcome;
   }

   public AuthResponseListener2(GoogleSignInFragment fragment, boolean showWelcome, Object extra, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.showWelcome = showWelcome;
      this.extra = extra;
   }

   @Override
   public final void onResponse(Object response) {
      switch (this.mode) {
         case 0: {
            String idToken = (String) this.extra;
            JSONObject object = (JSONObject) response;
            GoogleSignInFragment signInFragment = (GoogleSignInFragment) this.fragment;
            // Replies that arrive after the fragment has been detached are dropped, because its
            // activity and views may no longer be available.
            if (signInFragment.isAdded()) {
               try {
                  // When authorization fails, code 306 opens an error dialog with a TaskRunner
                  // that holds the id token, and codes 2 and 101 show toasts. Any other code,
                  // including a null reply, opens registration with the pending email, full name
                  // and oauth id.
                  if (!App.getInstance().authorize(object)) {
                     if (object != null && object.optInt("error_code") == 306) {
                        ErrorDialogHelper.show(signInFragment.getActivity(), object,
                                new TaskRunner(8, signInFragment, idToken));
                     } else if (object != null && object.optInt("error_code") == 2) {
                        Toast.makeText(signInFragment.getActivity(), signInFragment.getString(2131952420),
                                Toast.LENGTH_LONG).show();
                     } else if (object != null && object.optInt("error_code") == 101) {
                        Toast.makeText(signInFragment.getActivity(), signInFragment.getText(2131951938),
                                Toast.LENGTH_LONG).show();
                     } else {
                        Intent intent = new Intent(signInFragment.getActivity(), RegisterOnePageActivity.class);
                        intent.putExtra("email", signInFragment.pendingName);
                        intent.putExtra("fullname", signInFragment.fullName);
                        intent.putExtra("oauth_id", signInFragment.oauthId);
                        signInFragment.startActivity(intent);
                     }
                     // Every failure outcome re-enables the sign-in button so the user can try
                     // again.
                     SignInButton signInButton = signInFragment.googleSignInButton;
                     if (signInButton != null) {
                        signInButton.setEnabled(true);
                     }
                  } else if (App.getInstance().getState() == 2) {
                     App.getInstance().logout();
                     Toast.makeText(signInFragment.getActivity(), signInFragment.getString(2131952420),
                             Toast.LENGTH_LONG).show();
                     SignInButton signInButton = signInFragment.googleSignInButton;
                     if (signInButton != null) {
                        signInButton.setEnabled(true);
                     }
                  } else if (App.getInstance().getState() != 0) {
                     App.getInstance().logout();
                     Toast.makeText(signInFragment.getActivity(), signInFragment.getString(2131952420),
                             Toast.LENGTH_LONG).show();
                     SignInButton signInButton = signInFragment.googleSignInButton;
                     if (signInButton != null) {
                        signInButton.setEnabled(true);
                     }
                  } else {
                     if (this.showWelcome) {
                        Toast.makeText(signInFragment.getActivity(), signInFragment.getString(2131951655),
                                Toast.LENGTH_LONG).show();
                     }
                     // On success, the location is refreshed, then MainActivity opens with
                     // NEW_TASK and CLEAR_TASK so the sign-in screens are removed from the back
                     // stack.
                     App.getInstance().updateGeoLocation();
                     Intent intent = new Intent(signInFragment.getActivity(), MainActivity.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                     signInFragment.startActivity(intent);
                  }
               } catch (Exception e) {
                  SignInButton signInButton = signInFragment.googleSignInButton;
                  if (signInButton != null) {
                     signInButton.setEnabled(true);
                  }
               } finally {
                  signInFragment.requestPending = false;
                  signInFragment.hideProgress();
               }
            }
            return;
         }
         case 1: {
            JSONObject object = (JSONObject) response;
            GoogleSignInFragment signInFragment = (GoogleSignInFragment) this.fragment;
            if (signInFragment.isAdded()) {
               // Mode 1 clears progress and re-enables the line login control before deciding the
               // outcome, so none of the branches below need to.
               signInFragment.requestPending = false;
               signInFragment.hideProgress();
               View lineLoginButton = signInFragment.signInButton;
               if (lineLoginButton != null) {
                  lineLoginButton.setEnabled(true);
               }
               if (App.getInstance().authorize(object)) {
                  if (App.getInstance().getState() == 0) {
                     if (this.showWelcome) {
                        Toast.makeText(signInFragment.getActivity(), signInFragment.getString(2131951655),
                                Toast.LENGTH_LONG).show();
                     }
                     App.getInstance().updateGeoLocation();
                     Intent intent = new Intent(signInFragment.getActivity(), MainActivity.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                     signInFragment.startActivity(intent);
                  } else {
                     App.getInstance().logout();
                     Toast.makeText(signInFragment.getActivity(), signInFragment.getString(2131952420),
                             Toast.LENGTH_LONG).show();
                  }
               } else {
                  // A null reply counts as error code 0. It falls through to registration, which
                  // passes the token and full name from AuthData.
                  int errorCode;
                  if (object != null) {
                     errorCode = object.optInt("error_code");
                  } else {
                     errorCode = 0;
                  }
                  boolean needsDialog = object != null && object.optInt("error_code") == 306;
                  AuthData authData = (AuthData) this.extra;
                  if (needsDialog) {
                     // Code 306 opens the error dialog with a TaskRunner built from the AuthData
                     // instead of from a plain token.
                     ErrorDialogHelper.show(signInFragment.getActivity(), object,
                             new TaskRunner(7, signInFragment, authData));
                  } else if (errorCode == 2) {
                     Toast.makeText(signInFragment.getActivity(), signInFragment.getString(2131952420),
                             Toast.LENGTH_LONG).show();
                  } else if (errorCode == 101) {
                     Toast.makeText(signInFragment.getActivity(), signInFragment.getText(2131951938),
                             Toast.LENGTH_LONG).show();
                  } else {
                     Intent intent = new Intent(signInFragment.getActivity(), RegisterOnePageActivity.class);
                     intent.putExtra("line_token", (String) authData.token);
                     intent.putExtra("fullname", (String) authData.fullName);
                     signInFragment.startActivity(intent);
                  }
               }
            }
            return;
         }
         default: {
            JSONObject object = (JSONObject) response;
            GiftSendFragment giftFragment = (GiftSendFragment) this.fragment;
            if (giftFragment.isAdded()) {
               giftFragment.sending = false;
               giftFragment.dismissProgress();
               // A reply without an "error" key counts as an error, so only an explicit false is
               // treated as a successful purchase.
               boolean error = object.optBoolean("error", true);
               Purchase purchase = (Purchase) this.extra;
               if (!error) {
                  giftFragment.billingManager.consumePurchase(purchase);
                  // A pro value of 1 sets both the pro and the vip flags in App.
                  if (object.optInt("pro", 0) == 1) {
                     App.getInstance().setPro(1);
                     App.getInstance().setVip(1);
                  }
                  Toast.makeText(giftFragment.getActivity(), giftFragment.getText(GiftUtils.getGiftStatusStringRes(object)),
                          Toast.LENGTH_LONG).show();
                  if (this.showWelcome) {
                     giftFragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
                     giftFragment.getActivity().finish();
                  }
               } else {
                  // A cancelled purchase is consumed before the error toast is shown. Other errors
                  // leave the purchase unconsumed.
                  if (object.optBoolean("purchase_canceled", false)) {
                     giftFragment.billingManager.consumePurchase(purchase);
                  }
                  Toast.makeText(giftFragment.getActivity(),
                          giftFragment.getText(GiftUtils.getErrorStringRes(object.optInt("error_code"))),
                          Toast.LENGTH_LONG).show();
               }
            }
            return;
         }
      }
   }
}
