/*
 * Shows a one-row list that presents the debug-mode setting as a two-choice toggle. onViewCreated
 * calls setupList. setupList builds the row from the current settings, installs a MenuAdapter and
 * attaches a BlurItemClickListener, which writes taps back to the same settings object.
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
import de.selvodex.dsbmobile.model.row.ListRow;

import java.util.ArrayList;

public class BlurSettingsFragment extends BaseFragment {

  /**
   * Package-visible so that BlurItemClickListener can read and flip the debug-mode flag through
   * this same reference.
   */
  AppSettings settings = App.getSettings();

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
    adapter.setItems(buildItems());
    adapter.setOnItemClickListener(new BlurItemClickListener(this, adapter));
    list.setAdapter(adapter);
  }

  private ArrayList buildItems() {
    ArrayList items = new ArrayList();
    // The selected index is 1 when debug mode is on and 0 when it is off, so it points at the
    // second or the first of the two label strings.
    items.add(
        new ListRow(
            "Software-Blur",
            new String[]{getString(R.string.text21), getString(R.string.text20)},
            settings.isDebugMode() ? 1 : 0, false, true));
    return items;
  }
}
