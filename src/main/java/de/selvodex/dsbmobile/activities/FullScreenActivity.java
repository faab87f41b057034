package de.selvodex.dsbmobile.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;

/**
 * Shows one fragment handed over through a static field before the activity starts.
 */
public class FullScreenActivity extends BaseActivity {

    /**
     * Static handoff: setFragment must be called before startActivity.
     */
    private static BaseFragment fragment;
    private static boolean keepOrientation;

    public static void setFragment(BaseFragment fragment) {
        FullScreenActivity.fragment = fragment;
    }

    /**
     * @param activity true if the activity keeps its orientation
     */
    public static void setKeepOrientation(boolean activity) {
        keepOrientation = activity;
    }

    @Override
    protected void lockOrientation() {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            if (!keepOrientation)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fullscreen);

        // Without a handed-over fragment there is nothing to show, so the activity closes. After a
        // rotation the fragment manager has already restored the fragment.
        if (fragment == null) {
            finish();
        } else if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.fullScreen, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so each handed-over fragment is shown only once; a rotation keeps it for the
        // recreated activity. keepOrientation is not reset and stays as set for later launches.
        if (!isChangingConfigurations()) fragment = null;
        super.onDestroy();
    }
}
