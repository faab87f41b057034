package de.selvodex.dsbmobile.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;

/**
 * Shows custom title bar view and fragment
 */
public class TopBarActivity extends BaseActivity {

    /**
     * Static handoff: setFragment and setKeepOrientation must be called before startActivity.
     */
    private static BaseFragment fragment;
    private static boolean keepOrientation;

    /**
     * @param newFragment Fragment to show
     */
    public static void setFragment(BaseFragment newFragment) {
        fragment = newFragment;
    }

    /**
     * @param activity true if the activity keeps its orientation
     */
    public static void setKeepOrientation(boolean activity) {
        keepOrientation = activity;
    }

    private void showFragment() {
        // Without a handed-over fragment there is nothing to show, so the activity closes.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.contentContainer, fragment)
                    .commit();
        } else {
            // No fragment found, one must be added
            finish();
        }
    }

    @Override
    protected void lockOrientation() {
        // keepOrientation lets a phone rotate for this screen. Tablets are never locked.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            if (!keepOrientation)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topbar);

        // After a rotation the fragment manager has already restored the fragment.
        if (savedInstanceState == null || fragment == null) showFragment();
    }

    @Override
    protected void onDestroy() {
        // Both fields are reset, so the next launch needs a new fragment and defaults to portrait
        // on phones. A rotation keeps them for the recreated activity.
        if (!isChangingConfigurations()) {
            fragment = null;
            keepOrientation = false;
        }
        super.onDestroy();
    }
}
