/*
 * Builds a three-page swipe screen (nearby, ad holder and search) and forwards runtime permission
 * results to the child on screen. The order in which onCreateView adds the children fixes each
 * child's page index, so that order and the index casts in onRequestPermissionsResult must change
 * together.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import constants.AppConstants;
import th.tortanix.beechat.R;

public class TabbedFragment extends Fragment implements AppConstants
{

	public ViewPager viewPager;
	public TabPagerAdapter pagerAdapter;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, but onCreateView still
		// recreates the view, the pager, the adapter and all three children.
		setRetainInstance(true);
	}

	@Nullable
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabbed, container, false);
		getActivity().setTitle(R.string.tab_nearby);
		viewPager = view.findViewById(R.id.viewPager);
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 0);
		pagerAdapter.fragments.add(new NearbyFragment());
		pagerAdapter.titles.add(getString(R.string.tab_nearby));
		pagerAdapter.fragments.add(new NativeAdHolder());
		pagerAdapter.titles.add(getString(R.string.ads));
		pagerAdapter.fragments.add(new SearchFragment());
		pagerAdapter.titles.add(getString(R.string.search));
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new PageChangeListener(this, 0));
		TabLayout tabLayout = view.findViewById(R.id.sliding_tabs);
		tabLayout.setupWithViewPager(viewPager);
		return view;
	}

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only pages 0 and 1 receive the result; when the search page at index 2 is showing, the
		// result goes nowhere. The casts hold only while getItem returns the children in the order
		// they were added.
		switch (viewPager.getCurrentItem()) {
			case 0:
				NearbyFragment nearbyFragment = (NearbyFragment) pagerAdapter.getItem(0);
				nearbyFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			case 1:
				NativeAdHolder nativeAdHolder = (NativeAdHolder) pagerAdapter.getItem(1);
				nativeAdHolder.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

    @Override
    public final void onSaveInstanceState(Bundle outState) {

	}
}
