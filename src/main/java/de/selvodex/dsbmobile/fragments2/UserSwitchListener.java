/*
 * Reacts to a row's switch changing by copying the new checked state into that row's enabled flag;
 * no user or setting is changed here.
 */
package de.selvodex.dsbmobile.fragments2;

import android.widget.CompoundButton;

import de.selvodex.dsbmobile.adapter.OnItemCheckListener;
import de.selvodex.dsbmobile.adapter.UserListAdapter;
import de.selvodex.dsbmobile.model.row.ToggleRow;

class UserSwitchListener implements OnItemCheckListener {

  final UserListFragment fragment;

  final UserListAdapter adapter;

  UserSwitchListener(UserListFragment fragment, UserListAdapter adapter) {
    this.fragment = fragment;
    this.adapter = adapter;
  }

  @Override
  public void onItemChecked(CompoundButton compoundButton, boolean checked, int position) {
    // The position indexes the adapter's own items, which buildUserItems produced.
    ToggleRow item = (ToggleRow) adapter.getItems().get(position);
    item.setEnabled(checked);
  }
}
