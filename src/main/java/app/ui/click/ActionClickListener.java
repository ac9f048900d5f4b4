/*
 * Routes clicks from many unrelated views through one OnClickListener. The constructor stores a
 * target object and an integer action, and onClick tests the action in order, casts target to the
 * type that action expects, runs that action and returns. Actions include dismissing popups and
 * dialogs, editing a track selection, dispatching dialog button messages and forwarding
 * login-button clicks, as well as starting activities, validating phone, code and email input, and
 * queuing network requests through App. Any action number without its own branch, including the 24
 * set by the three-argument constructor, falls through to opening gifts on a profile fragment.
 */
package app.ui.click;

import app.chat.ChatAdapter;
import app.chat.MultiTypeAdapter2;
import app.chat.ProfileListAdapter;
import app.chat.ProfileViewHolder;

import app.net.AppHelpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.TrackSelectionView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import app.ui2.AccessTokenRequest;
import app.ui2.AccountFragment;
import app.ui2.AccountRecoveryRequest;
import app.ui2.AuthParamsRequest;
import app.ui2.ConnectHandler;
import app.ui2.CountryCodes;
import app.ui2.DialogButtonListener;
import app.ui2.DisconnectSuccessListener;
import app.ui2.FacebookLoginFragment2;
import app.ui2.FragmentErrorListener;
import app.ui2.GalleryFragment;
import app.ui2.GiftSendFragment;
import app.ui2.InputFragment;
import app.ui2.LocationFragment;
import app.ui2.ProfileFragment;
import app.ui2.ProfileFragmentHolder;
import app.ui2.RecoveryErrorListener;
import app.ui2.ResponseCallback;
import app.ui2.SaveResultListener;
import app.ui2.SearchApplyListener;
import app.ui2.SearchFragment;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import th.tortanix.beechat.AddPhotoActivity;
import th.tortanix.beechat.AppActivity;
import th.tortanix.beechat.AuthActivity;
import th.tortanix.beechat.AuthProfileActivity;
import th.tortanix.beechat.AuthVerifyActivity;
import th.tortanix.beechat.LoginActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.UpdateActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.ChatItem;
import th.tortanix.beechat.model.Gift;
import th.tortanix.beechat.model.Profile;
import th.tortanix.beechat.view.RangeSeekBar;

// Shared click listener; actionId selects which kind of target is handled.
public final class ActionClickListener implements View.OnClickListener {

    // region Fields

    public final Object target;
    /**
     * Picks the branch onClick runs, and so the type target must have; a mismatched pair fails
     * with ClassCastException on the first click.
     */
    public final int actionId;

    // endregion

    // region Constructor
    public ActionClickListener(Object target, int actionId) {
        // Both values are final, so one listener instance always performs the same action on the
        // same target.
        this.actionId = actionId;
        this.target = target;
    }

    /**
     * Fixes actionId at 24, which no explicit branch in onClick tests, so clicks reach the final
     * MultiTypeAdapter2 path; gift and giftGrid are not kept.
     */
    public ActionClickListener(MultiTypeAdapter2 multiTypeAdapter2, Gift gift, int giftGrid) {
        this.actionId = 24;
        this.target = multiTypeAdapter2;
    }

    // endregion

    @Override
    public final void onClick(View v) {

        // The dismissal is skipped while CrashShieldHandler flags this listener as crashing, and
        // any throwable is reported against this listener instead of propagating.
        if (this.actionId == 0) {
            if(!CrashShieldHandler.isObjectCrashing(this)) {
                try {
                    ToolTipPopup popupView = (ToolTipPopup) target;
                    popupView.dismiss();
                } catch(Throwable e) {
                    CrashShieldHandler.handleThrowable(e, this);
                }
            }
            return;
        }
        if (this.actionId == 1) {
            TrackSelectionView trackSelectionView = (TrackSelectionView) target;
            // The view handles the click itself: the disable and default views clear every
            // override and set or clear the disabled state, and a track view toggles its track in
            // the override of its group (several tracks stay selected only where adaptive or
            // multiple selection is allowed). Its view states are then refreshed and its listener
            // told. TrackSelectionView keeps that handler private, so it is reached by reflection.
            try {
                Method onClick = TrackSelectionView.class.getDeclaredMethod("onClick", View.class);
                onClick.setAccessible(true);
                onClick.invoke(trackSelectionView, v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if(this.actionId == 2) {

            EmojiconsPopup optionsPopup = (EmojiconsPopup) target;

            // Without a registered backspace listener the click does nothing.
            if(optionsPopup.onEmojiconBackspaceClickedListener != null) {
                optionsPopup.onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
            }
            return;
        }
        if(this.actionId == 3) {
            // target is the dialog's AlertController. Only the button that was clicked sends a
            // copy of its message (positive, negative or neutral, each only when set), so the
            // stored message stays unsent and can be copied again on a later click; then the
            // dismiss message goes to the controller's handler for every click, whichever button
            // matched or none did. AppCompat keeps the controller and its button handler to its
            // own package, so the handler is reached by reflection.
            try {
                Field buttonHandler = Class.forName("androidx.appcompat.app.AlertController").getDeclaredField("mButtonHandler");
                buttonHandler.setAccessible(true);
                ((View.OnClickListener) buttonHandler.get(target)).onClick(v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if(this.actionId == 4) {
            ActionMode actionModeController = (ActionMode) target;
            actionModeController.finish();
            return;
        }

        if(this.actionId == 5) {
            androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) target;
            // When the toolbar has no expanded action view, the click does nothing.
            toolbar.collapseActionView();
            return;
        }


        if(this.actionId == 6) {
            BottomSheetDialog dialog = (BottomSheetDialog) target;
            // Only a cancelable dialog that is showing reacts to the click, and then only while
            // the dialog closes on a touch outside: the styled attribute is read once, defaulting
            // to true, unless setCanceledOnTouchOutside set it. BottomSheetDialog keeps that state
            // to its own package, so it is read by reflection.
            try {
                Field cancelable = BottomSheetDialog.class.getDeclaredField("cancelable");
                cancelable.setAccessible(true);
                Method closeOnTouchOutside = BottomSheetDialog.class.getDeclaredMethod("shouldWindowCloseOnTouchOutside");
                closeOnTouchOutside.setAccessible(true);
                if(cancelable.getBoolean(dialog) && dialog.isShowing() && (Boolean) closeOnTouchOutside.invoke(dialog)) {
                    dialog.cancel();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }

        if(this.actionId == 7) {
            LoginButton loginButton = (LoginButton) target;
            if(!CrashShieldHandler.isObjectCrashing(this)) {
                try {
                    Context context = loginButton.getContext();
                    if(!CrashShieldHandler.isObjectCrashing(loginButton)) {
                        try {

                            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(context);
                            String eventName = loginButton.analyticsButtonTappedEventName;
                            // The tap event is logged only while automatic app event logging is
                            // on; a failure here is reported against the button and does not stop
                            // the delegation below.
                            if(FacebookSdk.getAutoLogAppEventsEnabled()) {
                                appEventsLogger.logEvent(eventName, null);
                            }
                        } catch(Throwable e) {
                            CrashShieldHandler.handleThrowable(e, loginButton);
                        }
                    }
                    // Field reads are guarded by CrashShieldHandler on com.facebook.i; while that
                    // class is flagged, each read yields null.
                    View.OnClickListener c;
                    if(!CrashShieldHandler.isObjectCrashing(LoginButton.class)) {
                        try {
                            c = loginButton.internalOnClickListener;
                        } catch(Throwable e) {
                            CrashShieldHandler.handleThrowable(e, LoginButton.class);
                            c = null;
                        }
                    } else
                        c = null;

                    // The listener in d takes precedence; the one in c is called only when d is
                    // null, and with both null the click ends after logging.
                    if(c != null) {

                        View.OnClickListener listener = null;
                        if(!CrashShieldHandler.isObjectCrashing(LoginButton.class)) {
                            try {
                                listener = loginButton.internalOnClickListener;
                            } catch(Throwable e) {
                                CrashShieldHandler.handleThrowable(e, LoginButton.class);
                            }
                        }

                        listener.onClick(v);
                    } else {
                        View.OnClickListener c2;
                        if(!CrashShieldHandler.isObjectCrashing(LoginButton.class)) {
                            try {
                                c2 = loginButton.externalOnClickListener;
                            } catch(Throwable e) {
                                CrashShieldHandler.handleThrowable(e, LoginButton.class);
                                c2 = null;
                            }
                        } else
                            c2 = null;
                        if(c2 != null) {

                            View.OnClickListener listener = null;
                            if(!CrashShieldHandler.isObjectCrashing(LoginButton.class)) {
                                try {
                                    listener = loginButton.externalOnClickListener;
                                } catch(Throwable e) {
                                    CrashShieldHandler.handleThrowable(e, LoginButton.class);
                                }
                            }
                            listener.onClick(v);
                        }
                    }
                } catch(Throwable e) {
                    CrashShieldHandler.handleThrowable(e, this);
                }
            }

            return;
        }

        if(this.actionId == 8) {
            MaterialCalendar calendar = (MaterialCalendar) target;
            // Toggles between the year and the day selector; MaterialCalendar keeps that toggle to
            // its own package, so it is reached by reflection.
            try {
                Method toggle = MaterialCalendar.class.getDeclaredMethod("toggleVisibleSelector");
                toggle.setAccessible(true);
                toggle.invoke(calendar);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }

        if(this.actionId == 9) {


            NavigationBarMenuView menuView = (NavigationBarMenuView) target;
            // The clicked view must be the navigation item view that supplies the item data; the
            // item is marked checked only when the menu does not perform its action through the
            // presenter. NavigationBarMenuView keeps that item listener private, so it is reached
            // by reflection.
            try {
                Field onClickListener = NavigationBarMenuView.class.getDeclaredField("onClickListener");
                onClickListener.setAccessible(true);
                ((View.OnClickListener) onClickListener.get(menuView)).onClick(v);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        // No flags are set, so the current activity stays on the back stack under LoginActivity.
        if(this.actionId == 10) {
            AppActivity activity = (AppActivity) target;
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }

        if(this.actionId == 11) {

            final String[] dialCodes = CountryCodes.dialCodes;
            AuthActivity  activity = (AuthActivity) target;
            int pos = activity.countrySpinner.getSelectedItemPosition();
            // dialCodes is indexed by the spinner position, so its entries must line up one-to-one
            // with the spinner's items.
            String dialCode = dialCodes[pos];
            String phone = activity.phoneField.getText().toString().trim();
            // The trimmed number needs at least ten characters, which also covers the empty case;
            // on failure the field shows an error and takes focus.
            if(phone.isEmpty() || phone.length() < 10) {
                activity.phoneField.setError("Valid number is required");
                activity.phoneField.requestFocus();
                return;
            }
            // The number passed to AuthVerifyActivity under "phonenumber" is built from a plus
            // sign, the dial code and the trimmed input; for dial code "1" and ten entered digits
            // it starts with "+1" followed by those digits.
            String completePhoneNumber = "+" + dialCode + phone;
            Intent intent = new Intent(activity, AuthVerifyActivity.class);
            intent.putExtra("phonenumber", completePhoneNumber);
            activity.startActivity(intent);
            return;
        }


        if(this.actionId == 12) {
            // Sign-out happens before navigation, so RegisterActivity starts with no signed-in
            // Firebase user.
            FirebaseAuth.getInstance().signOut();
            AuthProfileActivity activity = (AuthProfileActivity) target;
            Intent intent = new Intent(activity, RegisterActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so Back
            // cannot return to this profile screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return;
        }

        if(this.actionId == 13) {
            AuthVerifyActivity  activity = (AuthVerifyActivity) target;
            String code = activity.codeInput.getText().toString().trim();
            // Codes shorter than six characters after trimming are rejected with an error on the
            // field before any credential is built.
            if(code.isEmpty() || code.length() < 6)
            {
                activity.codeInput.setError("Enter code...");
                activity.codeInput.requestFocus();
                return;
            }
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(activity.verificationId, code);
            // The credential combines the verificationId kept by the activity with the typed code;
            // the sign-in result is delivered to ConnectHandler with kind 0.
            activity.auth.signInWithCredential(credential).addOnCompleteListener(new ConnectHandler(activity, 0));
            return;
        }
        if(this.actionId == 14) {
            AccountFragment accountFragment = (AccountFragment) target;
            accountFragment.inputField.getText().toString();
            App  appState = App.getInstance();

            // Without a connection only a toast is shown; no flag, dialog or request is touched.
            if(appState.isConnected()) {

                // The flag is set before the request is queued, so the callbacks can tell this
                // request apart.
                accountFragment.loggingOut = Boolean.TRUE;

                if(!accountFragment.progressDialog.isShowing()) {
                    accountFragment.progressDialog.show();
                }

                // Success and error both go to ResponseCallback instances on the same fragment;
                // the request uses method 1 with null parameters.
                ResponseCallback cb_grp = new ResponseCallback(accountFragment);
                ResponseCallback error_listener1 = new ResponseCallback(accountFragment);
                int method = 1;
                String url = "https://api.example/api/v2/method/account.deactivate.inc.php";

                AuthParamsRequest strReq = new AuthParamsRequest(method, url, null, cb_grp, error_listener1);
                App.getInstance().addToRequestQueue(strReq);
            }
            else
                Toast.makeText(accountFragment.getActivity(), accountFragment.getText(R.string.internet_connection_needed), Toast.LENGTH_SHORT).show();
            return;
        }

        if(this.actionId == 15) {
            GalleryFragment galleryFragment = (GalleryFragment) target;
            FragmentActivity activity = galleryFragment.getActivity();
            Intent addPhotoIntent = new Intent(activity, AddPhotoActivity.class);
            // Request code 11 identifies this result when the fragment's onActivityResult is
            // called.
            galleryFragment.startActivityForResult(addPhotoIntent, 11);
            return;
        }

        // Opens the system location settings; request code 1 identifies the return in the
        // fragment's onActivityResult.
        if(this.actionId == 16) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((LocationFragment) target).startActivityForResult(intent, 1);
            return;
        }

        if(this.actionId == 17) {
            InputFragment  fragment = (InputFragment) target;
            // The typed text is stored on the fragment before the checks, so it is kept even when
            // the email is rejected.
            fragment.inputText = fragment.inputField.getText().toString();
            App appState = App.getInstance();
            // Connectivity is checked before the email format, and the progress dialog appears
            // only after both checks pass.
            if(!appState.isConnected()) {
                Toast.makeText(fragment.getActivity(), R.string.internet_connection_needed, Toast.LENGTH_SHORT).show();
                return;
            }
            final AppHelpers appHelpers = new AppHelpers();
            boolean fValidEmail = AppHelpers.isValidEmail(fragment.inputText);
            if(fValidEmail == false) {
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.isProgressShown = Boolean.TRUE;
            if(!fragment.progressDialog.isShowing()) {
                fragment.progressDialog.show();
            }

            SaveResultListener listener = new SaveResultListener(fragment);
            RecoveryErrorListener errorListener = new RecoveryErrorListener(fragment);
            // The request is built from the fragment itself, with separate success and error
            // listeners bound to it.
            AccountRecoveryRequest recoveryRequest = new AccountRecoveryRequest(fragment, listener, errorListener);
            App.getInstance().addToRequestQueue(recoveryRequest);
            return;
        }

        if(this.actionId == 18) {
            SearchFragment f = (SearchFragment) target;

            FragmentActivity activity = f.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(f.getText(R.string.search_filters));
            LinearLayout modifyDialogLayout = (LinearLayout) f.getActivity().getLayoutInflater().inflate(R.layout.case_filters_layout, null);

            builder.setView(modifyDialogLayout);

            RadioButton rbSortPopular = (RadioButton) modifyDialogLayout.findViewById(R.id.rbSortPopular);
            RadioButton rbSortSpecial = (RadioButton) modifyDialogLayout.findViewById(R.id.rbSortSpecial);
            RadioButton rbSortNewest = (RadioButton) modifyDialogLayout.findViewById(R.id.rbSortNewest);
            RadioButton rbSortOnline = (RadioButton) modifyDialogLayout.findViewById(R.id.rbSortOnline);
            RadioButton rbPeriodOverall = (RadioButton) modifyDialogLayout.findViewById(R.id.rbPeriodOverall);
            RadioButton rbPeriodDay = (RadioButton) modifyDialogLayout.findViewById(R.id.rbPeriodDay);
            RadioButton rbPeriodWeek = (RadioButton) modifyDialogLayout.findViewById(R.id.rbPeriodWeek);
            RadioButton rbPeriodMonth = (RadioButton) modifyDialogLayout.findViewById(R.id.rbPeriodMonth);
            RadioButton rbPeriodYear = (RadioButton) modifyDialogLayout.findViewById(R.id.rbPeriodYear);

            CheckBox cbWithPhoto = (CheckBox) modifyDialogLayout.findViewById(R.id.cbWithPhoto);
            CheckBox cbWithVideo = (CheckBox) modifyDialogLayout.findViewById(R.id.cbWithVideo);
            CheckBox cbOnlineNow = (CheckBox) modifyDialogLayout.findViewById(R.id.cbOnlineNow);
            CheckBox cbVerified = (CheckBox) modifyDialogLayout.findViewById(R.id.cbVerified);

            RangeSeekBar rangeSeekBar = (RangeSeekBar) modifyDialogLayout.findViewById(R.id.rangeSeekAges);

            // Sort mode 0 selects special, 1 newest, 2 online; any other value, negative ones
            // included, falls back to popular.
            if(f.sortMode == 0) {
                rbSortSpecial.setChecked(true);
            } else if(f.sortMode == 1) {
                rbSortNewest.setChecked(true);
            } else if(f.sortMode == 2) {
                rbSortOnline.setChecked(true);
            } else {
                rbSortPopular.setChecked(true);
            }
            // Period 0 to 3 select overall, day, week and month; any other value selects year.
            if(f.periodIndex == 0) {
                rbPeriodOverall.setChecked(true);
            } else if(f.periodIndex == 1) {
                rbPeriodDay.setChecked(true);
            } else if(f.periodIndex == 2) {
                rbPeriodWeek.setChecked(true);
            } else if(f.periodIndex == 3) {
                rbPeriodMonth.setChecked(true);
            } else {
                rbPeriodYear.setChecked(true);
            }

            // All boxes are cleared first, then checked for each filter value above zero, so the
            // dialog mirrors the fragment's current state.
            cbWithPhoto.setChecked(false);
            cbWithVideo.setChecked(false);
            cbOnlineNow.setChecked(false);
            cbVerified.setChecked(false);

            if(f.photoFilter > 0) {
                cbWithPhoto.setChecked(true);
            }
            if(f.videoFilter > 0) {
                cbWithVideo.setChecked(true);
            }
            if(f.onlineFilter > 0) {
                cbOnlineNow.setChecked(true);
            }
            if(f.verifiedFilter > 0) {
                cbVerified.setChecked(true);
            }

            rangeSeekBar.setSelectedMinValue(f.minAge);
            rangeSeekBar.setSelectedMaxValue(f.maxAge);
            // The apply listener receives every control, so it reads the user's choices when the
            // button is pressed.
            builder.setPositiveButton(f.getText(R.string.apply_btn), new SearchApplyListener(f, rangeSeekBar, rbSortPopular, rbSortSpecial, rbSortNewest, rbSortOnline, rbPeriodOverall, rbPeriodDay, rbPeriodWeek, rbPeriodMonth, rbPeriodYear, cbWithPhoto, cbWithVideo, cbOnlineNow, cbVerified));
            builder.setNegativeButton(f.getText(R.string.cancel_btn), new DialogButtonListener(3));
            Dialog dialog = builder.create();
            // With touch-outside and Back cancellation both off, only the apply or cancel button
            // closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            return;
        }

        if(this.actionId == 19) {
            GiftSendFragment fragment = (GiftSendFragment) target;
            // A second click while the dialog is showing dismisses it.
            if(!fragment.dialog.isShowing()) {
                // When the keyboard is already visible the dialog opens at the bottom at once;
                // otherwise the comment field gains focus, the dialog is queued through
                // showAtBottomPending and the soft keyboard is requested implicitly.
                if(fragment.dialog.isKeyBoardOpen()) {
                    fragment.dialog.showAtBottom();
                    fragment.closeButton.setBackgroundResource(R.drawable.in_smiley_icon);
                } else {
                    fragment.commentInput.setFocusableInTouchMode(true);
                    fragment.commentInput.requestFocus();
                    fragment.dialog.showAtBottomPending();
                    InputMethodManager iManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    iManager.showSoftInput(fragment.commentInput, InputMethodManager.SHOW_IMPLICIT);
                    fragment.closeButton.setBackgroundResource(R.drawable.in_smiley_icon);
                }
            } else {
                fragment.dialog.dismiss();
            }
            return;
        }

        if(this.actionId == 20) {
            FacebookLoginFragment2  loginFragment = (FacebookLoginFragment2) target;
            // pendingProgress is set before showProgress is called; the request then posts with
            // method 1 and no parameters, with results going to the two fragment listeners.
            loginFragment.pendingProgress = true;
            loginFragment.showProgress();
            DisconnectSuccessListener disconnectSuccessListener = new DisconnectSuccessListener(loginFragment);
            FragmentErrorListener errorListener = new FragmentErrorListener(loginFragment);
            AccessTokenRequest accessTokenRequest = new AccessTokenRequest(1, "https://api.example/api/v2/method/account.disconnectFromFacebook.inc.php", null, disconnectSuccessListener, errorListener);
            App.getInstance().addToRequestQueue(accessTokenRequest);
            return;
        }

        if(this.actionId == 21) {
            UpdateActivity updateActivity = (UpdateActivity) target;

            try
            {
                // The URI from getAppPackage is tried first.
                Uri uri = Uri.parse(App.getInstance().getAppPackage());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                updateActivity.startActivity(goToMarket);
            }
            catch (ActivityNotFoundException ex)
            {
                // If no activity handles the first URI, the default URI is tried; if that also
                // fails, the exception is dropped and the click does nothing.
                try
                {
                    Uri uri = Uri.parse(App.getInstance().getDefaultAppPackage());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    updateActivity.startActivity(goToMarket);
                }

                catch (ActivityNotFoundException ignored) { }
            }
            return;
        }

        if(this.actionId == 22) {
            ProfileViewHolder  holder = (ProfileViewHolder) target;

            // Each guard returns silently: no callback, b() returning -1, missing items, a
            // position past the end, or a null entry.
            if(holder.adapter.adCallback == null) {
                return;
            }
            int position = holder.getBindingAdapterPosition();

            if(position == -1) {
                return;
            }
            ProfileListAdapter adapter = holder.adapter;
            if(adapter.items == null || position >= adapter.items.size()) {
                return;
            }
            Profile profile = (Profile) holder.adapter.items.get(position);
            if(profile == null) {
                return;
            }
            holder.adapter.adCallback.onProfileSelected(profile);
            return;
        }

        if(this.actionId == 23) {
            // The clicked view's tag must hold an Integer index into messages; the opened
            // ProfileActivity receives the sender id as "profileId".
            int position = ((Integer) v.getTag()).intValue();
            ChatAdapter  adapter = (ChatAdapter) target;
            ChatItem item = (ChatItem) adapter.messages.get(position);
            FragmentActivity activity = adapter.activity;
            Intent profilePage = new Intent(activity, ProfileActivity.class);
            profilePage.putExtra("profileId", item.getFromUserId());
            adapter.activity.startActivity(profilePage);
            return;
        }

        // Reached by every actionId without its own branch; when host is non-null, its b must be a
        // ProfileFragment, whose profile id is passed to openGifts.
        MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2) target;
        ProfileFragmentHolder host = (ProfileFragmentHolder) multiTypeAdapter2.host;
        if(host != null) {
            ProfileFragment f = host.fragment;
            f.openGifts(f.profile.getId());
        }
    }
}
