/*
 * Shows the stored users and manages them through the edit, add and delete buttons, which share
 * one UserListButtonListener. buildUserItems builds the rows from the shared UserManager. A user
 * returned under request code 2 is added, the users are saved and the list is rebuilt. goToMain
 * and goToLogin restart the task at the target activity, and showUserDetail swaps in a
 * UserEditFragment for one user.
 */
package de.selvodex.dsbmobile.fragments2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.activities.LoginActivity;
import de.selvodex.dsbmobile.activities.MainActivity;
import de.selvodex.dsbmobile.adapter.UserListAdapter;
import de.selvodex.dsbmobile.fragments.BaseFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.UserManager;
import de.selvodex.dsbmobile.model.User;
import de.selvodex.dsbmobile.model.row.ToggleRow;

import java.util.ArrayList;

public class UserListFragment extends BaseFragment {

  /**
   * Static, so every instance of this fragment and its listeners share the UserManager obtained
   * when the class is initialized.
   */
  static final UserManager userManager = App.getUserManager();

  /**
   * One listener instance, which receives this fragment, serves all three buttons.
   */
  private View.OnClickListener clickListener = new UserListButtonListener(this);

  RecyclerView list;

  ImageButton editButton;

  ImageButton addButton;

  Button deleteButton;

  /**
   * When this is true, onViewCreated clicks the edit button once the views exist, unless the
   * button is already selected.
   */
  boolean openEditOnStart;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user, container, false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only request code 2 with RESULT_OK is handled. The result must carry the "ID" and
    // "PASS" extras.
    if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
      // The last argument is true only when no users exist yet, because size() is evaluated before
      // addUser runs.
      userManager.addUser(
          new User(
              data.getStringExtra("ID"),
              data.getStringExtra("PASS"),
              "QRCode",
              userManager.getUsers().size() == 0));
      userManager.save();

      ((UserListAdapter) list.getAdapter()).setItems(buildUserItems());
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupButtons();
    // setupButtons must run before the check below, because that check reads editButton.
    setupList();

    if (openEditOnStart && !editButton.isSelected()) {
      editButton.performClick();
    }
  }

  private void setupList() {
    list = (RecyclerView) findView(R.id.recyclerView);
    list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    // The adapter is created with the manager's active position. Check changes go to
    // UserSwitchListener and taps go to UserItemClickListener.
    UserListAdapter adapter = new UserListAdapter(getActivity(), userManager.activePosition());
    adapter.setCheckListener(new UserSwitchListener(this, adapter));
    adapter.setOnItemClickListener(new UserItemClickListener(this, adapter));
    adapter.setItems(buildUserItems());
    list.setAdapter(adapter);
  }

  final ArrayList buildUserItems() {
    ArrayList rows = new ArrayList();

    for (User user : (ArrayList<User>) userManager.getUsers()) {
      ToggleRow row = new ToggleRow();
      row.setTitle(user.getName());
      row.setSubtitle(user.getIdentifier());
      // Each row's checked state mirrors the user's active flag.
      row.setChecked(user.isActive());
      rows.add(row);
    }

    return rows;
  }

  final void goToMain() {
    Intent intent = new Intent(getActivity(), MainActivity.class);
    // NEW_TASK together with CLEAR_TASK drops the current task's activities, so the target starts
    // as the new root and back does not return here.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  final void goToLogin() {
    Intent intent = new Intent(getActivity(), LoginActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  void showUserDetail(User user) {
    UserEditFragment fragment = new UserEditFragment();
    fragment.setUser(user);

    // Unlike PreferencesFragment.openFragment, this sets no custom animations; back restores the
    // user list.
    getFragmentManager().beginTransaction()
        .replace(R.id.contentContainer, fragment)
        .addToBackStack(null)
        .commit();
  }

  private void setupButtons() {
    deleteButton = (Button) findView(R.id.deleteButton);
    deleteButton.setOnClickListener(clickListener);

    editButton = (ImageButton) findView(R.id.editButton);
    editButton.setOnClickListener(clickListener);

    addButton = (ImageButton) findView(R.id.addButton);
    addButton.setOnClickListener(clickListener);
  }
}
