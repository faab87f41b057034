/*
 * Reacts to taps in the blur settings list by flipping the debug-mode setting and having the
 * adapter toggle the tapped row.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

import de.selvodex.dsbmobile.adapter.MenuAdapter;
import de.selvodex.dsbmobile.adapter.OnItemClickListener;
import de.selvodex.dsbmobile.model.row.ListRow;

class BlurItemClickListener implements OnItemClickListener {

  final BlurSettingsFragment fragment;

  final MenuAdapter adapter;

  BlurItemClickListener(BlurSettingsFragment fragment, MenuAdapter adapter) {
    this.fragment = fragment;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(View view, int position) {
    // Row 0 is the only row that BlurSettingsFragment.buildItems creates, so taps on any other
    // position are ignored.
    if (position == 0) {
      fragment.settings.setDebugMode(!fragment.settings.isDebugMode());
      adapter.toggleItem(view, (ListRow) adapter.getItems().get(position));
    }
  }
}
