/*
 * Builds and shows the main preferences list and provides the helpers that its listeners call back
 * into. onViewCreated runs setupList, which fills a MenuAdapter from buildItems and wires in a
 * PreferenceItemClickListener. That listener reads the package-visible settings and list fields
 * and calls openFragment, showClearCacheDialog and showClearAllDialog. Its position switch depends
 * on the row order that buildItems produces. ClearAllClickListener calls buildItems again to
 * refresh the list after a reset.
 */
package de.selvodex.dsbmobile.fragments2;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import de.selvodex.dsbmobile.model.row.IconRow;
import de.selvodex.dsbmobile.model.row.ListRow;
import de.selvodex.dsbmobile.model.row.SeparatorRow;
import de.selvodex.dsbmobile.model.row.TextRow;

import java.util.ArrayList;

public class PreferencesFragment extends BaseFragment {

  /**
   * Package-visible so that ClearAllClickListener can reach the adapter and replace its items. It
   * is set only in setupList, so it is null until onViewCreated has run.
   */
  RecyclerView list;

  /**
   * Taken from App.getSettings when the fragment is constructed; the listeners read and write the
   * toggles through this reference.
   */
  AppSettings settings = App.getSettings();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupList();
  }

  /**
   * Asks for confirmation before the downloaded content is deleted.
   */
  final void showClearCacheDialog() {
    // ClearCacheClickListener is paired with the first button label and null with the second, so
    // only the first choice carries an action.
    getHostActivity().showDialog(
        getResources().getString(R.string.text3),
        getResources().getString(R.string.text22),
        getResources().getString(R.string.text9),
        new ClearCacheClickListener(this),
        getResources().getString(R.string.text10),
        null);
  }

  /**
   * Asks for confirmation before the content, the icons and the settings are reset.
   */
  final void showClearAllDialog() {
    // Uses the same arguments as showClearCacheDialog except for a different message string and a
    // ClearAllClickListener as the action.
    getHostActivity().showDialog(
        getResources().getString(R.string.text3),
        getResources().getString(R.string.text23),
        getResources().getString(
            R.string.text9),
        new ClearAllClickListener(this),
        getResources().getString(R.string.text10),
        null);
  }

  /**
   * Opens a fragment in the content container.
   *
   * @param fragment the fragment to open.
   * @param title    the title of the fragment.
   */
  void openFragment(Fragment fragment, String title) {
    // The title travels in the fragment arguments under the key "TITLETEXT".
    Bundle args = new Bundle();
    args.putString("TITLETEXT", title);
    fragment.setArguments(args);

    // replace swaps out whatever occupies contentContainer, and addToBackStack(null) lets back
    // navigation restore the preferences list. The fade animators are set for entering and exiting
    // in this transaction.
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
    transaction.replace(R.id.contentContainer, fragment)
        .addToBackStack(null)
        .commit();
  }

  /**
   * Initializes the list and its adapter.
   */
  private void setupList() {
    list = (RecyclerView) findView(R.id.recyclerView);
    list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    MenuAdapter adapter = new MenuAdapter(getActivity());
    adapter.setOnItemClickListener(new PreferenceItemClickListener(this, adapter));
    adapter.setItems(buildItems());
    list.setAdapter(adapter);
  }

  /**
   * Builds up all items for the list adapter.
   *
   * @return A list of rows that can be used to set up a adapter.
   */
  final ArrayList buildItems() {
    Resources res = getResources();
    ArrayList items = new ArrayList();

    items.add(new TextRow(res.getString(R.string.text12)));

    // Each ListRow gets the same two label strings and an index of 1 when its setting is true and
    // 0 otherwise. Of these rows, only the animation row at position 8 passes false as the last
    // boolean.
    items.add(new ListRow(
        res.getString(R.string.text24),
        new String[]{getString(R.string.text21), getString(R.string.text20)},
        settings.isNotifications() ? 1 : 0, false, true));

    items.add(new ListRow(
        res.getString(R.string.text45),
        new String[]{getString(R.string.text21), getString(R.string.text20)},
        settings.shouldMoveToBack() ? 1 : 0, false, true));

    // This is position 3, which opens SortOrderFragment. The row uses the same title resource that
    // is later passed as that fragment's title.
    items.add(new IconRow(res.getString(R.string.title5), null, true, null, false, false));
    items.add(new SeparatorRow());

    items.add(new TextRow(res.getString(R.string.text25)));
    items.add(new ListRow(
        res.getString(R.string.text26),
        new String[]{getString(R.string.text21), getString(R.string.text20)},
        settings.isHighResolution() ? 1 : 0, false, true));
    items.add(new ListRow(
        res.getString(R.string.text27),
        new String[]{getString(R.string.text21), getString(R.string.text20)},
        settings.isShowPreviews() ? 1 : 0, false, true));
    items.add(new ListRow(
        res.getString(R.string.text28),
        new String[]{getString(R.string.text21), getString(R.string.text20)},
        settings.isAnimationEnabled() ? 1 : 0, false, false));
    items.add(new SeparatorRow());

    items.add(new TextRow(res.getString(R.string.text29)));
    // Positions 11 to 13 are the blur settings entry followed by the rows that open the
    // clear-cache and clear-all dialogs.
    items.add(new IconRow(res.getString(R.string.title7), null, true, null, true, false));
    items.add(new IconRow(res.getString(R.string.text31), null, true, null, true, false));
    items.add(new IconRow(res.getString(R.string.text32), null, true, null, true, false));

    return items;
  }
}
