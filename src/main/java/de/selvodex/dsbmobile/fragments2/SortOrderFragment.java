/*
 * Lists one row per folder group with its current sort type and lets taps cycle that type. Before
 * the rows are built, syncSortOrder aligns settings.getGroups() with the rows of the first cached
 * section. Each index gets a group carrying that row's title, and extra groups are trimmed from
 * the end. Because of this alignment, SortItemClickListener can use one position for the list row,
 * the group and the cached row.
 */
package de.selvodex.dsbmobile.fragments2;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.MenuAdapter;
import de.selvodex.dsbmobile.fragments.BaseFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.global.SortedFolder;
import de.selvodex.dsbmobile.model.content.MenuItem;
import de.selvodex.dsbmobile.model.content.Section;
import de.selvodex.dsbmobile.model.row.ListRow;
import de.selvodex.dsbmobile.model.enums.SortType;

import java.util.ArrayList;

public class SortOrderFragment extends BaseFragment {

  /**
   * Static and shared with SortItemClickListener; it is fetched once when the class is
   * initialized.
   */
  static final AppSettings settings = App.getSettings();

  private RecyclerView list;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupList();
  }

  private void setupList() {
    list = (RecyclerView) findView(R.id.recyclerView);
    list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    MenuAdapter adapter = new MenuAdapter(getActivity());
    adapter.setItems(buildSortItems());
    list.setAdapter(adapter);

    adapter.setOnItemClickListener(new SortItemClickListener(this, adapter));
  }

  private ArrayList buildSortItems() {
    syncSortOrder();
    ArrayList items = new ArrayList();

    // the last two sort types are not offered as choices
    SortType[] types = SortType.values();
    // The choices are the names of the first types.length - 2 SortType constants in declaration
    // order, so a row's index equals its folder's current type ordinal.
    String[] values = new String[types.length - 2];
    for (int i = 0; i < values.length; i++) {
      values[i] = types[i].toString();
    }

    for (SortedFolder folder : (ArrayList<SortedFolder>) settings.getGroups()) {
      items.add(new ListRow(folder.getName(), values, folder.getSortType().ordinal(), true, true));
    }

    return items;
  }

  private void syncSortOrder() {
    ArrayList<MenuItem> items = null;
    // When there is no cached section, items stays null and trimList(0) removes every folder
    // group.
    if (App.getCachedItems().size() > 0) {
      Section section = (Section) App.getCachedItems().get(0);
      items = section.getRows();
    }

    if (items != null) {
      for (int i = 0; i < items.size(); i++) {
        MenuItem item = items.get(i);

        // groupAt receives the index and the current title, and the returned folder is then
        // renamed to that title.
        SortedFolder folder = settings.groupAt(i, item.getTitle());
        folder.setName(item.getTitle());
      }

      trimList(items.size());
    } else {
      trimList(0);
    }
  }

  /**
   * Removes folders from the end until no more than the given count remain.
   */
  private void trimList(int count) {
    ArrayList<SortedFolder> folders = settings.getGroups();
    if (folders.size() > count) {
      folders.remove(folders.size() - 1);
      // Each call removes one folder from the end. For example, with 5 folders and a count of 3,
      // it removes indexes 4 and 3 and then stops.
      trimList(count);
    }
  }
}
