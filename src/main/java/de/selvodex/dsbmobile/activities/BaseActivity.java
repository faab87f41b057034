package de.selvodex.dsbmobile.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.MessageDialog;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.SyncRequest;
import de.selvodex.dsbmobile.util.DisplayUtils;

/**
 * Base of all activities here. It tracks whether the whole app went to the background, and runs a
 * cache cleanup and a re-login hook when that happens.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Static, so it is shared by every activity. onStop sets it, and onStart or onDestroy clears
     * it.
     */
    protected static boolean backgrounded = false;
    private AlertDialog dialog;

    protected final String tag = this.getClass().getSimpleName();

    private TwoStepListener touchListener;

    public void setTouchListener(TwoStepListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Login user with given credentials
     *
     * @param id             Identification of user
     * @param pass           Password of user
     * @param finishListener Listener passed to the result handler
     * @param doneCallback   Callback passed to the result handler
     */
    public void login(String id, String pass, FinishListener finishListener, DoneCallback doneCallback) {
        // Touches are blocked before the login starts. The progress bar, if the layout has
        // one, starts at 30.
        DisplayUtils.setTouchable(this, false);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setProgress(30);
        }
        SyncRequest request = new SyncRequest().setUserId(id).setUserPw(pass);
        // progressBar may be null here because not every layout has one.
        LoginResultHandler responseHandler = new LoginResultHandler(this,
                progressBar, this, doneCallback, id, pass, finishListener);
        App.getApiClient().requestDataOnce(request.toJson().toString().getBytes(), responseHandler);
    }

    /**
     * Show message dialog
     *
     * @param title           Title of dialog
     * @param message         Message of dialog
     * @param yesButtonText   Text of positive dialog option
     * @param yesListener     Listener to execute when positive option is chosen
     * @param noButtonText    Text of negative dialog option
     * @param noClickListener Listener to execute when negative option is chosen
     */
    public void showDialog(String title, String message, String yesButtonText, View.OnClickListener yesListener, String noButtonText, View.OnClickListener noClickListener) {
        // Callers may pass null for the negative text and listener to get a one-button dialog.
        FragmentManager manager = getSupportFragmentManager();

        MessageDialog dialogFragment = new MessageDialog();
        Bundle arguments = new Bundle();
        // These argument keys are the ones MessageDialog reads.
        arguments.putString("TITLE", title);
        arguments.putString("MESSAGE", message);
        arguments.putString("POSITIVE", yesButtonText);
        arguments.putString("NEGATIVE", noButtonText);
        dialogFragment.setArguments(arguments);
        dialogFragment.setPositiveListener(yesListener);
        dialogFragment.setNegativeListener(noClickListener);

        dialogFragment.show(manager, "fragment_dialog");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // ACTION_MASK strips the pointer index bits. DOWN counts as accept, UP or CANCEL as
            // cancel, and every other action is ignored.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onAccept();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onCancel();
                    break;
                default:
                    break;
            }
        }
        // The listener only observes. The event is always passed on unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hook called from onStart after the app comes back from the background. It does nothing by
     * default.
     */
    protected void onReturnFromBackground() {

    }

    protected void lockOrientation() {
        // Phones are locked to portrait, while tablets may rotate.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Hides keyboard of this activity
     */
    public void hideKeyboard() {

        View view = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (view == null) return;

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows keyboard of this activity
     */
    public void showKeyboardDelayed() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View view = this.getWindow().getDecorView();
        // Delayed by 100 ms so the keyboard request comes after the window has settled.
        view.getHandler().postDelayed(new ShowKeyboardTask(this, inputManager), 100);
    }

    @Override
    public void onBackPressed() {
        final FragmentManager manager = getSupportFragmentManager();

        // Pops the fragment manager first. The activity is only left when getBackStackEntryCount()
        // reports nothing to pop.
        if (manager.getBackStackEntryCount() > 0)
            manager.popBackStack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockOrientation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgrounded = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resumedActivities goes up in onResume and down here, so it counts the activities
        // currently resumed.
        App.resumedActivities--;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.resumedActivities++;
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (backgrounded) {
            backgrounded = false;
            onReturnFromBackground();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A count of zero at stop means no activity of the app is in front. The cleanup runs 2000
        // ms later and checks the flag again, so coming back within that time skips it.
        if (App.resumedActivities == 0) {
            backgrounded = true;
            new Handler().postDelayed(new CacheCleanupTask(this), 2000);
        }
    }
}
