/*
 * Turns taps in the preferences list into actions by row position. Toggle rows flip one
 * AppSettings flag and have the adapter toggle the row. Navigation rows open a sub-fragment, and
 * the last two rows open confirmation dialogs.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.MenuAdapter;
import de.selvodex.dsbmobile.adapter.OnItemClickListener;
import de.selvodex.dsbmobile.model.row.ListRow;

class PreferenceItemClickListener implements OnItemClickListener {

  final PreferencesFragment fragment;

  final MenuAdapter adapter;

  PreferenceItemClickListener(PreferencesFragment fragment, MenuAdapter adapter) {
    this.fragment = fragment;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(View view, int position) {
    // The positions follow the row order in PreferencesFragment.buildItems. Positions 0, 4, 5, 9
    // and 10 are header or separator rows and fall through to default. Inserting a row into
    // buildItems shifts every later case.
    switch (position) {
      case 1:
        fragment.settings.setNotifications(!fragment.settings.isNotifications());
        adapter.toggleItem(view, (ListRow) adapter.getItems().get(position));
        break;
      case 2:
        fragment.settings.setMoveToBack(!fragment.settings.shouldMoveToBack());
        adapter.toggleItem(view, (ListRow) adapter.getItems().get(position));
        break;
      case 3:
        // The title string goes through openFragment into the new fragment's arguments.
        fragment.openFragment(new SortOrderFragment(), fragment.getString(R.string.title5));
        break;
      case 6:
        fragment.settings.setHighResolution(!fragment.settings.isHighResolution());
        adapter.toggleItem(view, (ListRow) adapter.getItems().get(position));
        break;
      case 7:
        fragment.settings.setShowPreviews(!fragment.settings.isShowPreviews());
        adapter.toggleItem(view, (ListRow) adapter.getItems().get(position));
        break;
      case 8:
        fragment.settings.setAnimationEnabled(!fragment.settings.isAnimationEnabled());
        adapter.toggleItem(view, (ListRow) adapter.getItems().get(position));
        break;
      case 11:
        fragment.openFragment(new BlurSettingsFragment(), fragment.getString(R.string.title7));
        break;
      case 12:
        fragment.showClearCacheDialog();
        break;
      case 13:
        fragment.showClearAllDialog();
        break;
      default:
        break;
    }
  }
}
