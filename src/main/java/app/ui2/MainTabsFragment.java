/*
 * Hosts the main screen: a tabbed ViewPager of four child fragments, a menu with a message-count
 * badge, a location permission request and a one-time safe search prompt. onCreate runs first and
 * asks for location only when neither fine nor coarse access is granted. onCreateView then builds
 * the pager and ties the TabLayout to it, and onResume checks the App-wide pending-prompt flag
 * each time the fragment comes back. The App singleton is the shared state: it supplies the
 * notification count and owns the pending-prompt flag that this fragment clears.
 */
package app.ui2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.clicks.ClickDispatcher;
import constants.AppConstants;
import quickmatch.QuickMatchFragment;
import app.chat2.ReadyChatFragment;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

public class MainTabsFragment extends Fragment implements AppConstants {

    public ViewPager pager;
    /**
     * Guards the safe search dialog so it opens at most once per fragment instance; because the
     * instance is retained across configuration changes, a rotation does not reset it.
     */
    public boolean promptShown = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and with it pager and promptShown, across configuration changes
        // instead of recreating it.
        setRetainInstance(true);

        // Notify the system to allow an options menu for this fragment.
        setHasOptionsMenu(true);

        // The request is made only when both fine and coarse location are missing; holding either
        // one is enough to skip it.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {

            // Both branches send the same request for coarse and fine location with request code
            // 3, so the rationale check does not change what happens here.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION },
                        3);
            } else {

                // Permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION },
                        3);

            }

        }

    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_main, menu);

        final MenuItem item = menu.findItem(R.id.menu_messages);
        View v = item.getActionView();
        TextView countView = null;
        // A menu item without an action view gets neither a badge nor a click listener.
        if(v != null) {
            countView = v.findViewById(R.id.message_count);
            // The badge caps at two digits: a count of 5 shows "5", 150 shows "99+", and zero or
            // less hides the badge.
            int messagesCount = App.getInstance().getNotificationsCount();
            if (messagesCount > 0) {
                countView.setText(messagesCount > 99 ? "99+" : String.valueOf(messagesCount));
                countView.setVisibility(View.VISIBLE);
            } else countView.setVisibility(View.GONE);

            // Taps on the action view go through ClickDispatcher with this fragment and kind 16.
            v.setOnClickListener(new ClickDispatcher(this,16));
        }
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_tab, container, false);

        getActivity().setTitle(R.string.title_activity_main);


        pager = (ViewPager) rootView.findViewById(R.id.pager);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is moved to resumed;
        // neighbouring pages held by the adapter stay started.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Tab order follows insertion order: feed, gallery, quick match and ready chat at
        // positions 0 to 3.
        adapter.addFragment(new ProfileGridFragment(),getString(R.string.label_feed) );
        adapter.addFragment(new GalleryFragment2(),getString(R.string.label_gallery) );


        adapter.addFragment(new QuickMatchFragment(),getString(R.string.label_quick_match) );
        adapter.addFragment(new ReadyChatFragment(),getString(R.string.label_ready_chat) );
        pager.setAdapter(adapter);
        // A PageChangeListener created with this fragment and kind 1 is added to the pager.
        pager.addOnPageChangeListener(new PageChangeListener(this ,1));
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // Linked after setAdapter so the TabLayout builds its tabs from the adapter just set.
        tabLayout.setupWithViewPager(pager);

return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed: the App flag marks that the prompt is due, and promptShown
        // stops a second dialog if the flag is set again while this instance lives.
        if(App.getInstance().isSafeSearchPromptPending() && !promptShown){
            promptShown = true;
            // The App flag is cleared before the dialog shows, so a dismissed or cancelled dialog
            // is not shown again on the next resume.
            App.getInstance().setSafeSearchPromptPending(false);

            // Only the positive button does further work, through ClickHandler with kind 3; cancel
            // just closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.title_important)
                    .setMessage(R.string.pref_safe_search_prompt)
                    .setPositiveButton(R.string.ok, new ClickHandler(this,3))
                    .setNegativeButton(R.string.cancel,null)
                    .show();


        }
    }

}
