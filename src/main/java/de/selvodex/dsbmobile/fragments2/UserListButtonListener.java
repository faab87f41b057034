/*
 * Serves the user list's add, edit and delete buttons from one listener, changing the fragment's
 * buttons, adapter and row flags directly. Edit mode is just the edit button's selected flag:
 * toggling it disables add, shows delete, makes rows checkable, and is copied into
 * openEditOnStart. Deleting collects the rows marked in edit mode, uploads a settings report, and
 * then asks for confirmation; DeleteUsersClickListener removes the users.
 */
package de.selvodex.dsbmobile.fragments2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.selvodex.dsbmobile.adapter.UserListAdapter;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.global.UserManager;
import de.selvodex.dsbmobile.model.User;
import de.selvodex.dsbmobile.model.row.ToggleRow;
import de.selvodex.dsbmobile.util.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the add, edit and delete buttons of the user list.
 */
class UserListButtonListener implements View.OnClickListener {

    final UserListFragment fragment;

    UserListButtonListener(UserListFragment fragment) {
        this.fragment = fragment;
    }



    /**
     * Everything below is derived from the edit button's selected state, so that state is flipped
     * first.
     */
    private void toggleEditMode() {

        fragment.editButton.setSelected(!fragment.editButton.isSelected());
        // openEditOnStart always equals the current edit mode.
        fragment.openEditOnStart = fragment.editButton.isSelected();
        fragment.addButton.setEnabled(!fragment.editButton.isSelected());
        fragment.deleteButton.setVisibility(fragment.editButton.isSelected() ? View.VISIBLE : View.GONE);

        UserListAdapter adapter = ((UserListAdapter) fragment.list.getAdapter());
        // In edit mode no row is highlighted. Leaving edit mode highlights the active user again.
        adapter.setSelectedPosition(fragment.editButton.isSelected() ? RecyclerView.NO_POSITION : UserListFragment.userManager.activePosition());
        adapter.setCheckable(fragment.editButton.isSelected());
        // All rows rebind after the selection and the checkable flag change, so every row shows
        // the new mode.
        adapter.notifyDataSetChanged();

        // Leaving edit mode clears every row's enabled flag, so no deletion marks carry over.
        if(!fragment.editButton.isSelected()) {
            // Every adapter item is treated as a ToggleRow; deleteSelectedUsers makes the same
            // assumption.
            for(ToggleRow row : (ArrayList<ToggleRow>) adapter.getItems()) {
                row.setEnabled(false);
            }
        }
    }

    /**
     * Builds a report of device data and users. A JSONException is only printed, so the object may
     * be returned partly filled.
     */
    private JSONObject buildSettingsJson() {
        JSONObject settingsJson = new JSONObject();

        // The report reads the app-wide settings and user manager from App, not the fragment's
        // static userManager.
        AppSettings settings = App.getSettings();
        UserManager userManager = App.getUserManager();

        try {
            settingsJson.put("AppId", settings.getAppIdentifier());
            settingsJson.put("PushId", settings.getToken());
            settingsJson.put("AppVersion", DeviceInfo.getAppVersion());
            settingsJson.put("Device", DeviceInfo.getDevice());
            // Release and API level are joined into one string, for example "9 API Level: 28".
            settingsJson.put("OsVersion", DeviceInfo.getOsVersion() + " API Level: " + DeviceInfo.getApiLevel());
            settingsJson.put("Language", DeviceInfo.getLanguage());
            settingsJson.put("BundleId", DeviceInfo.getBundleId());
            settingsJson.put("Users", userManager.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return settingsJson;
    }

    private void uploadSettings() {
        // The JSON text is sent as bytes in the platform default charset, with a callback that
        // holds this listener.
        App.getApiClient().sendPushSettings(buildSettingsJson().toString().getBytes(), new SettingsUploadCallback(this));
    }

    private void deleteSelectedUsers() {
        ArrayList<User> deletedUsers = new ArrayList<>();
        UserListAdapter adapter = (UserListAdapter) fragment.list.getAdapter();
        // activeDeleted tells the confirm listener that the active user is among those being
        // removed.
        boolean activeDeleted = false;

        // Row i matches user i in the manager. An enabled row is marked for deletion, and a
        // checked row is the active user.
        for(int i = 0; i < adapter.getItems().size(); i++) {
            ToggleRow row = (ToggleRow) adapter.getItems().get(i);

            if(row.isEnabled()) {
                // Example: with rows 0 and 2 enabled, users 0 and 2 are collected; this depends on
                // the rows staying in the manager's order.
                deletedUsers.add((User) UserListFragment.userManager.getUsers().get(i));

                if(row.isChecked())
                    activeDeleted = true;
            }
        }

        // The settings are uploaded before the dialog, so the upload runs whether or not the
        // deletion is confirmed.
        uploadSettings();

        // Users are only removed once the dialog is confirmed.
        if(deletedUsers.size() > 0)
            fragment.getHostActivity().showDialog("Achtung", "Wollen sie die ausgewählten Benutzer wirklich löschen?", "Ja", new DeleteUsersClickListener(this, deletedUsers, activeDeleted, adapter), "Nein", null);
        else
            fragment.getHostActivity().showDialog("Achtung", "Es sind keine Benutzer zum löschen ausgewählt.", "Ok", null, null, null);
    }

    @Override
    public void onClick(View v) {

        // Views are compared by identity with the fragment's buttons. Any other view is ignored.
        if(v == fragment.addButton)
            fragment.showUserDetail(null);
        else if(v == fragment.editButton)
            toggleEditMode();
        else if (v == fragment.deleteButton)
            deleteSelectedUsers();
    }
}
