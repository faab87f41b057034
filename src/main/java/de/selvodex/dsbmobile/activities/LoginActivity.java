/*
 * Shows the login screen. onCreate reports and deletes a stored error file, then checks the
 * storage permission on API 23 and up. When that check shows a dialog, auto-login waits for
 * onRequestPermissionsResult with code 1; a denial is stored in preferences and checked again in
 * onResumeFragments. Without a dialog, autoLogin either opens the web login in FullScreenActivity
 * or logs in the active stored user. Every login here goes through BaseActivity.login, and the
 * click and editor handlers are separate listener classes given this activity.
 */
package de.selvodex.dsbmobile.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments2.CustomWebFragment;
import de.selvodex.dsbmobile.fragments2.UserListFragment;
import de.selvodex.dsbmobile.fragments2.WebInfoFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.UserManager;
import de.selvodex.dsbmobile.model.ErrorReport;
import de.selvodex.dsbmobile.model.User;
import de.selvodex.dsbmobile.util.DeviceInfo;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.IOException;

public class LoginActivity extends BaseActivity {

    /**
     * Read by attemptLogin and prefilled in initViews with the active user's identifier and
     * password.
     */
    EditText idField, passwordField;

    /**
     * Takes focus in hideKeyboard, so the text fields lose it before the keyboard is hidden.
     */
    private View dummyView;
    /**
     * Set when the permission was denied, so the check runs again in onResumeFragments().
     */
    private boolean pendingPermissionCheck = false;

    /**
     * Opens web login fragment
     */
    private void openWebLogin() {
        // FullScreenActivity reads its fragment and orientation flag from static fields in
        // onCreate and finishes without a fragment, so both are set before the start. A
        // keepOrientation of true stops phones being locked to portrait, and FullScreenActivity
        // never resets it.
        WebInfoFragment fragment = new WebInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("KEY_LOGIN", true);
        fragment.setArguments(arguments);
        FullScreenActivity.setFragment(fragment);
        FullScreenActivity.setKeepOrientation(true);

        Intent intent = new Intent(this, FullScreenActivity.class);
        // Clearing the task finishes this activity, so back from the web login does not return
        // here; the zero transitions skip the switch animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * @return a storage permission is required
     */
    @TargetApi(23)
    final boolean checkStoragePermission() {
        // Below API 23 the method returns false, so onCreate goes straight to autoLogin.
        if (Build.VERSION.SDK_INT >= 23) {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";

            // Check if permission is missing
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

                String mes;
                // shouldShowRequestPermissionRationale is also false before the first request, so
                // the stored PERMISSIONFAILED flag tells a never-asked permission from one denied
                // with no further prompts; only the second case gets the settings hint.
                if (this.getSharedPreferences(DeviceInfo.getPreferencesName(), MODE_PRIVATE).getBoolean("PERMISSIONFAILED", false) &&
                        !shouldShowRequestPermissionRationale(permission)) {
                    // Permission already denied earlier
                    mes = "DSBmobile benötigt Speicherzugriff zum temporären Speichern von Daten. Es wird " +
                            "nicht auf Ihre persönlichen Daten zugegriffen. Die Einstellung können Sie ändern unter: " +
                            "Einstellungen/Apps/DSBmobile/Berechtigungen";
                    showDialog("Speicherzugriff benötigt", mes, "OK", new PermissionCheckClickListener(this), null, null);
                } else {
                    // Permission asked for the first time
                    mes = "DSBmobile benötigt Speicherzugriff zum temporären Speichern von Daten. Es wird " +
                            "nicht auf Ihre persönlichen Daten zugegriffen.";
                    showDialog("Speicherzugriff benötigt", mes, "OK", new PermissionRequestListener(this), null, null);
                }

                // True tells onCreate to skip autoLogin; it runs later from
                // onRequestPermissionsResult once code 1 is granted.
                return true;
            }
        }
        return false;
    }

    /**
     * Login with stored user account
     */
    private void autoLogin() {
        User user;

        UserManager userManager = App.getUserManager();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // With isAppYourSchool set and no stored users, the web login opens unless the intent
        // extra KEY_CUSTOM_WEB is false; with no extras it counts as true.
        if (getResources().getBoolean(R.bool.isAppYourSchool) && userManager.getUsers().size() == 0) {
            boolean webLogin = true;
            if (extras != null) {
                webLogin = extras.getBoolean("KEY_CUSTOM_WEB", true);
            }
            if (webLogin) {
                openWebLogin();
            }
        } else {
            // Auto-login needs the setting enabled and AUTO_LOGIN_KEY not false;
            // MainActivity.openLoginScreen passes false, so logging out does not log straight back
            // in.
            boolean autoLogin = true;
            if (extras != null) {
                autoLogin = extras.getBoolean("AUTO_LOGIN_KEY", true);
            }
            if (App.getSettings().isAutoLoginEnabled() && autoLogin) {
                user = userManager.getActive();
                if (user != null) {
                    login(user.getIdentifier(), user.getPassword(),
                            new LaunchMainAfterListener(this), null);
                }
            }
        }
    }

    private void initViews() {
        dummyView = findViewById(R.id.dummy);
        idField = (EditText) findViewById(R.id.idText);
        passwordField = (EditText) findViewById(R.id.passText);

        // Only the password field gets the editor action, which submits through
        // SubmitEditorActionListener.
        TextView.OnEditorActionListener actionListener = new SubmitEditorActionListener(this);
        View.OnClickListener clickListener = new UserButtonClickListener(this);

        passwordField.setOnEditorActionListener(actionListener);
        ImageView userButton = (ImageView) findViewById(R.id.userButton);
        userButton.setColorFilter(getResources().getColor(R.color.buttonColorNormal),
                PorterDuff.Mode.SRC_IN);
        userButton.setOnClickListener(clickListener);

        Button loginButton = (Button) findViewById(R.id.loginButton);
        Button helpButton = (Button) findViewById(R.id.aboutButton);
        Button demoButton = (Button) findViewById(R.id.demoButton);
        loginButton.setOnClickListener(new LoginClickListener(this));
        helpButton.setOnClickListener(new HelpClickListener(this));
        demoButton.setOnClickListener(new GuestLoginClickListener(this));

        // A stored active user prefills both fields, so a failed auto-login can be retried from
        // the login button.
        User currentUser = App.getUserManager().getActive();

        if (currentUser != null) {
            idField.setText(currentUser.getIdentifier());
            passwordField.setText(currentUser.getPassword());
        }
    }

    private void initTouchListener() {
        final View loginView = findViewById(R.id.login_view);

        loginView.setOnTouchListener(new HideKeyboardTouchListener(this));
    }

    /**
     * TopBarActivity takes its fragment from a static field set before the start and finishes if
     * none is set; this activity stays below it in the task.
     */
    final void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLETEXT", getString(R.string.title1));
        CustomWebFragment details = new CustomWebFragment();
        details.setArguments(bundle);
        TopBarActivity.setFragment(details);

        startActivity(new Intent(this, TopBarActivity.class));
    }

    final void openUserList() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLETEXT", getString(R.string.title8));
        UserListFragment userListFragment = new UserListFragment();
        userListFragment.setArguments(bundle);
        TopBarActivity.setFragment(userListFragment);

        startActivity(new Intent(this, TopBarActivity.class));
    }

    /**
     * Login user with given credentials
     */
    final void attemptLogin() {
        // The keyboard is hidden before any dialog shows or the login blocks touches.
        hideKeyboard();

        // The identifier is checked first, so with both fields empty the dialog's listener focuses
        // the identifier field; both cases differ only in that listener.
        if (idField.getText().length() == 0) {
            // Login data is missing
            showDialog(getResources().getString(R.string.text3),
                    getResources().getString(R.string.error_text1), "OK",
                    new FocusUserClickListener(this), null, null);
        } else if (passwordField.getText().length() == 0) {
            showDialog(getResources().getString(R.string.text3),
                    getResources().getString(R.string.error_text1), "OK",
                    new FocusPasswordClickListener(this), null, null);
        } else {

            // Launch mainActivity after login
            login(idField.getText().toString(), passwordField.getText().toString(),
                    new LaunchMainOnFinishListener(this), null);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // showDialog commits a dialog fragment, which the fragment manager accepts once fragments
        // have resumed; onRequestPermissionsResult can run before that point, so the recheck waits
        // until here.
        if (pendingPermissionCheck) {
            pendingPermissionCheck = false;
            checkStoragePermission();
        }
    }

    /**
     * Hides keyboard of this activity
     */
    @Override
    public void hideKeyboard() {
        dummyView.requestFocus();
        super.hideKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Request code 2 with RESULT_OK carries the credentials in the ID and PASS extras; any
        // other result is ignored.
        if (requestCode == 2 && responseCode == RESULT_OK) {
            login(data.getStringExtra("ID"), data.getStringExtra("PASS"),
                    new LaunchMainListener(this), null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);

        initViews();
        initTouchListener();

        // Check for error file, send error message if file exists
        if (FileUtils.errorFile.exists()) {
            // The stack trace text is sent as an ErrorReport. The delete below runs even when
            // reading throws IOException, and the log then reads "deleted" or "not deleted".
            try {
                Log.e(tag, "An error occurred");
                String stackTrace = org.apache.commons.io.FileUtils.readFileToString(FileUtils.errorFile);
                App.getApiClient().sendData(new ErrorReport(stackTrace)
                        .toJson().toString().getBytes());
            } catch (IOException e) {
                Log.e(tag, e.toString());
            }
            Log.w(tag, "Error file " + (FileUtils.errorFile.delete() ? "" : "not") + " deleted");
        }

        // autoLogin runs only when no permission dialog is showing, and only after setContentView,
        // so that BaseActivity.login can find the progress bar.
        if (!checkStoragePermission()) {
            autoLogin();
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SharedPreferences prefs = this.getSharedPreferences(DeviceInfo.getPreferencesName(), MODE_PRIVATE);

        switch (requestCode) {
            case 1:
                // One denied entry is enough to stop. An empty grantResults array, as when the
                // request is interrupted, skips the loop and counts as granted.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {

                        // Permission denied -> show error dialog next time
                        pendingPermissionCheck = true;
                        prefs.edit().putBoolean("PERMISSIONFAILED", true).apply();
                        return;
                    }
                }
                // Granted: the auto-login that waited for the dialog runs now.
                autoLogin();
                break;
        }
    }
}
