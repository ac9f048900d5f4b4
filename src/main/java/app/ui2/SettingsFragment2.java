/*
 * Builds the settings screen from the general preferences XML and binds each preference to a click
 * or change listener, chosen by a mode number. The toggles are initialised from values held by the
 * App singleton. The fragment is retained across configuration changes, and a loading flag saved
 * in the instance state reopens the blocking progress dialog after recreation. allowMessagesState
 * and allowPhotosCommentsState mirror the checkboxes as 0 or 1, and AllowMessagesRequest reads
 * allowMessagesState when it builds its parameters.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.TextView;

import constants.AppConstants;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public final class SettingsFragment2
  extends PreferenceFragment
  implements AppConstants {

  public Preference logoutPreference;
  public Preference changePasswordPreference;
  public Preference deactivateAccountPreference;
  public Preference contactUsPreference;
  public Preference privacyPreference;
  public Preference pushNotificationsPreference;
  public Preference blockedListPreference;
  public Preference thanksPreference;
  public Preference termsPreference;
  public Preference privacyPolicyPreference;
  public Preference versionPreference;
  public Preference balancePreference;

  public CheckBoxPreference allowMessagesCheckBox;
  public CheckBoxPreference allowPhotosCommentsCheckBox;
  public CheckBoxPreference viewCircleItemsCheckBox;
  public ListPreference allowCallsList;

  public ProgressDialog progressDialog;

  public TextView titleText;
  public TextView subtitleText;
  public TextView footerText;
  public LinearLayout loadingContainer;
  
  /**
   * 1 when photo comments are allowed and 0 otherwise; set from App at the end of onCreate.
   */
  public int allowPhotosCommentsState;
  /**
   * Same 0/1 encoding for messages. AllowMessagesRequest sends this value as text at the moment
   * the request is built.
   */
  public int allowMessagesState;
  /**
   * True while a settings request is running. It is saved in onSaveInstanceState so that
   * onActivityCreated can show the dialog again.
   */
  public Boolean loading = false;


  @Override
  public final void onActivityCreated( Bundle savedInstanceState ) {
    super.onActivityCreated( savedInstanceState );
    // The dialog is tied to the activity it was built with, so it is built again for each one.
    progressDialog = new ProgressDialog( this.getActivity() );
    progressDialog.setMessage( this.getString( R.string.text_loading ));
    progressDialog.setCancelable(false);
    // getBoolean returns false when the key is absent, so an older bundle without the key means
    // not loading.
    if( savedInstanceState != null )
      this.loading= savedInstanceState.getBoolean( "loading" );
    else
      this.loading= false;

    // Showing the dialog through showProgress avoids a second show if it is already on screen.
    if( this.loading )
      this.showProgress();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // With a retained instance, onCreate runs once, and the fields set here live on through
    // configuration changes; the dialog is built again in onActivityCreated.
    setRetainInstance( true );

    progressDialog = new ProgressDialog( this.getActivity() );
    progressDialog.setMessage( this.getString( R.string.text_loading ));
    // Not cancelable, so Back or an outside touch cannot close it; only dismissProgress does.
    progressDialog.setCancelable(false);

    // Load the preferences from an XML resource
    addPreferencesFromResource(R.xml.pref_general);

    // The XML has to be inflated before any findPreference call, otherwise the lookups below
    // return null and the listener setup throws.
    PreferenceScreen settings= this.getPreferenceScreen();

    Preference version= settings.findPreference( "settings_version" );
    // The title is built from the version label, " v", and the version number string.
    version.setTitle( getString( R.string.text_version) + " v" +getString(R.string.text_version_number));

    Preference logout= findPreference("settings_logout");
    logout.setSummary(App.getInstance().getUsername());
    logoutPreference= (Preference)findPreference("settings_logout");
    versionPreference= (Preference)findPreference("settings_version");
    changePasswordPreference= (Preference)findPreference("settings_change_password");
    deactivateAccountPreference= (Preference)findPreference("settings_deactivate_account");

    balancePreference= (Preference)getPreferenceScreen().findPreference("settings_balance");
    termsPreference= (Preference)findPreference("settings_terms");
    privacyPolicyPreference= (Preference)findPreference("settings_privacypolicy");
    thanksPreference= (Preference)findPreference("settings_thanks");
    blockedListPreference= (Preference)findPreference("settings_blocked_list");
    pushNotificationsPreference= (Preference)findPreference("settings_push_notifications");
    privacyPreference= (Preference)findPreference("settings_privacy");
    contactUsPreference= (Preference)findPreference("settings_contact_us");

    // Each SettingsClickListener receives a mode number (0 to 11 across this method), and that
    // number alone selects its action. Keep each number paired with its preference when editing.
    balancePreference.setOnPreferenceClickListener(new SettingsClickListener(this, 3));

    contactUsPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 4));

    privacyPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 5));
    Preference linkedAccounts= findPreference("settings_linked_accounts");
    // The linked-accounts entry is optional in the XML; the other preferences are assumed present
    // and would throw if missing.
    if(linkedAccounts != null )
      linkedAccounts.setOnPreferenceClickListener(new LinkedAccountsClickListener2(this));
						
		pushNotificationsPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 6));

		blockedListPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 7));

		thanksPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 8));

		termsPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 9));

		privacyPolicyPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 10));
				
		versionPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 11));

		logout.setSummary(App.getInstance().getUsername());
		logoutPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 0));

		changePasswordPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 1));
		deactivateAccountPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 2));

    allowMessagesCheckBox= (CheckBoxPreference)getPreferenceManager().findPreference("allowMessages");
    allowMessagesCheckBox.setOnPreferenceChangeListener(new SettingsChangeListener(this, 0));

    allowPhotosCommentsCheckBox= (CheckBoxPreference)getPreferenceManager().findPreference("allowPhotosComments");
    allowPhotosCommentsCheckBox.setOnPreferenceChangeListener(new SettingsChangeListener(this, 1));

    viewCircleItemsCheckBox= (CheckBoxPreference)getPreferenceManager().findPreference("viewCircleItems");
    // The checkbox is set explicitly from App's stored value rather than from the preference's
    // persisted state.
    if( App.getInstance().getCircleItems() )
      viewCircleItemsCheckBox.setChecked(true);

  else viewCircleItemsCheckBox.setChecked(false);
    viewCircleItemsCheckBox.setOnPreferenceChangeListener(new CircleItemsPreferenceListener());

    ListPreference themeModePref = (ListPreference) getPreferenceManager()
        .findPreference("themeMode");

    // The theme list is optional, and its value is the decimal text of App's stored theme mode.
    if (themeModePref != null) {
        themeModePref.setValue(Integer.toString(App.getInstance().getThemeMode()));
        themeModePref.setOnPreferenceChangeListener(new ThemeModeChangeListener());
    }

    allowCallsList= (ListPreference) getPreferenceManager().findPreference("allowCalls");
    // The list's value is the decimal text of App's setting, for example 2 becomes "2". The list's
    // entry values must use the same numbers for an item to show as selected.
    allowCallsList.setValue(Integer.toString(App.getInstance().getAllowCalls()));
    allowCallsList.setOnPreferenceChangeListener(new ConnectedPreferenceListener(this));



    App appInstance = App.getInstance();
  // Any stored value other than 1 counts as off: both 0 and 2 uncheck the box and store 0.
  if( appInstance.getAllowPhotosComments() == 1 ) {
			allowPhotosCommentsCheckBox.setChecked( true );
			allowPhotosCommentsState= 1;
    } else {
			allowPhotosCommentsCheckBox.setChecked( false );
			allowPhotosCommentsState= 0;
    }

  if( appInstance.getAllowMessages() == 1 ) {
			allowMessagesCheckBox.setChecked( true );
			allowMessagesState= 1;
    } else {
			allowMessagesCheckBox.setChecked( false );
			allowMessagesState= 0;
    }
  }


  @Override
  public final void onSaveInstanceState( Bundle outState ) {
      super.onSaveInstanceState( outState );
      outState.putBoolean( "loading", loading );
  }

  @Override
  public final void onDestroyView() {
      super.onDestroyView();
      // The dialog is dismissed when the view is torn down, while the loading flag is kept, so a
      // recreated view can show the dialog again.
      dismissProgress();
  }

  public final void dismissProgress() {
      // Both helpers check isShowing first, so dismissing a hidden dialog or showing a visible one
      // does nothing.
      if( progressDialog.isShowing() )
          progressDialog.dismiss();
  }

  public final void showProgress() {
      if( !progressDialog.isShowing() )
          progressDialog.show();
  }
}
