/*
 * Hosts InputFragment, where a forgotten password is recovered by e-mail, below a toolbar with an
 * up arrow, reusing the settings layout. On first creation a new fragment goes into the content
 * container; after recreation the same instance is taken back from saved state under
 * "currentFragment", the key that onSaveInstanceState writes.
 */
package th.tortanix.beechat;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.insets.SystemBarInsets;
import app.ui2.InputFragment;

import base.BaseActivity;

public class RecoveryActivity extends BaseActivity {
    public Fragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        SystemBarInsets.apply(findViewById(R.id.mainContentLayout),
                findViewById(R.id.appBarLayout),
                findViewById(R.id.contentFragment));

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            contentFragment = new InputFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFragment, contentFragment).commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "currentFragment", contentFragment);
    }
}
