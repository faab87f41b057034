/*
 * Advances one folder's sort type when its row is tapped. It stores the next SortType in the
 * settings, steps the row's label, saves, and re-sorts the matching cached folder. It relies on
 * one position indexing the list row, the settings group and the cached row;
 * SortOrderFragment.syncSortOrder sets up that alignment.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.MenuAdapter;
import de.selvodex.dsbmobile.adapter.OnItemClickListener;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.SortedFolder;
import de.selvodex.dsbmobile.model.enums.SortType;
import de.selvodex.dsbmobile.model.content.MenuItem;
import de.selvodex.dsbmobile.model.content.Section;
import de.selvodex.dsbmobile.model.row.ListRow;

import java.util.ArrayList;

class SortItemClickListener implements OnItemClickListener {

  final SortOrderFragment fragment;
  final MenuAdapter adapter;

  SortItemClickListener(SortOrderFragment fragment, MenuAdapter adapter) {
    this.fragment = fragment;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(View view, int position) {
    ListRow item = (ListRow) adapter.getItems().get(position);
    SortedFolder folder = (SortedFolder) SortOrderFragment.settings.getGroups().get(position);
    SortType nextType = folder.getSortType().next();

    SortOrderFragment.settings.setSortType(folder, nextType);
    // The label index wraps with modulo over the offered labels. For example, with three labels
    // index 2 goes back to 0.
    item.setIndex((item.getIndex() + 1) % item.getValues().length);
    ((TextView) view.findViewById(R.id.toggleView)).setText(item.getValues()[item.getIndex()]);
    SortOrderFragment.settings.saveIfChanged();

    if (App.getCachedItems().size() > 0) {
      Section section = (Section) App.getCachedItems().get(0);
      ArrayList<MenuItem> cachedItems = section.getRows();
      // When the cache has no row at the tapped position, the re-sort is skipped.
      if (cachedItems.size() > position) {
        cachedItems.get(position).getRoot().sort(folder.getSortType());
      }
    }
  }
}
