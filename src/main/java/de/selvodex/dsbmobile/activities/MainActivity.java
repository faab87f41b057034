/*
 * Shows the main screen: a drawer sidebar built from App.getCachedItems and a container whose
 * fragment is replaced for each section. findSection counts sidebar positions the same way
 * buildSidebarItems lays out rows, so selectSection and showSection turn a position into a
 * fragment. Data is reloaded by logging in again through BaseActivity.login when the intent has an
 * UPDATE extra, when the app returns from the background, and whenever loginWithStoredUser is
 * called. A local UPDATE receiver is registered only while the activity is resumed.
 */
package de.selvodex.dsbmobile.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.MenuListAdapter;
import de.selvodex.dsbmobile.fragments.BaseFragment;
import de.selvodex.dsbmobile.fragments.ContentFragment;
import de.selvodex.dsbmobile.fragments2.CustomWebFragment;
import de.selvodex.dsbmobile.fragments2.FeedbackFragment;
import de.selvodex.dsbmobile.fragments2.PreferencesFragment;
import de.selvodex.dsbmobile.fragments2.UserListFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.User;
import de.selvodex.dsbmobile.model.enums.MenuType;
import de.selvodex.dsbmobile.model.content.MenuItem;
import de.selvodex.dsbmobile.model.content.Section;
import de.selvodex.dsbmobile.model.row.PairRow;
import de.selvodex.dsbmobile.model.row.SeparatorRow;
import de.selvodex.dsbmobile.model.row.TextRow;
import de.selvodex.dsbmobile.util.DisplayUtils;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {

    /**
     * A shared static format, used on the UI thread only in showSection for the last-update text;
     * Locale.US keeps the output independent of the device locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss", Locale.US);
    RecyclerView recyclerView;
    LinearLayout userButton;
    ImageButton updateButton;
    ImageButton leftButton;
    private DrawerLayout drawerLayout;
    private View.OnClickListener clickListener = new MainButtonClickListener(this);
    private TextView userText;
    private BroadcastReceiver updateReceiver = new RefreshReceiver(this);

    private void setupViews(Bundle savedInstanceState) {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        userButton = (LinearLayout) findViewById(R.id.userButton);
        userButton.setOnClickListener(clickListener);
        userText = (TextView) findViewById(R.id.userText);

        leftButton = (ImageButton) findViewById(R.id.leftButton);
        // Only leftButton is checked for null, so the layout may leave it out; the other views
        // must exist.
        if (leftButton != null) leftButton.setOnClickListener(clickListener);

        updateButton = (ImageButton) findViewById(R.id.updateButton);
        updateButton.setOnClickListener(clickListener);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Layout Manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Adapter
        final MenuListAdapter adapter = new MenuListAdapter(this, App.getSettings().getStartPage());
        adapter.setItems(buildSidebarItems());
        adapter.setOnItemClickListener(new MainItemClickListener(this));
        recyclerView.setAdapter(adapter);

        // Show first fragment
        if (savedInstanceState == null) {
            selectSection(App.getSettings().getStartPage());
        }

        // Setup listeners
        Bundle extras = getIntent().getExtras();

        // Only the presence of UPDATE counts; its value is ignored.
        if (extras != null && extras.containsKey("UPDATE")) {
            loginWithStoredUser();
        }
    }

    /**
     * @param item MenuItem to be shown
     */
    void showSection(MenuItem item) {
        MenuType type = item.getType();

        if (type == MenuType.Logout) {
            openLoginScreen();
            return;
        }

        // The back stack is emptied before the replace, so back from any section reaches the exit
        // handling in onBackPressed.
        clearBackStack();
        BaseFragment fragment = null;
        Bundle arguments = new Bundle();

        // Fill new fragment with information
        arguments.putString("TITLETEXT", item.getTitle());
        // The item's root is stored in App before the fragment is built.
        App.setCurrentModel(item.getRoot());

        switch (type) {
            case Feedback:
                fragment = new FeedbackFragment();
                break;
            case Settings:
                fragment = new PreferencesFragment();
                break;
            case News:
            case TimeTable:
            case List:
            case Tiles:
                arguments.putSerializable("VIEW_TYPE", item.getType());
                arguments.putString("DETAILTEXT", getString(R.string.text43) + dateFormat.format(App.getSettings().getLastUpdate()));
                fragment = new ContentFragment();
                break;
            case About:
                fragment = new CustomWebFragment();
                break;
        }

        // Types without a case here leave fragment null, so the current content stays and only a
        // warning is logged.
        if (fragment != null) {
            // Open new fragment
            fragment.setArguments(arguments);
            DisplayUtils.replaceFragment(getSupportFragmentManager(), fragment, R.id.contentContainer,
                    R.animator.fade_in, R.animator.fade_out, false);

        } else {
            Log.w(tag, "View not supported: " + type.toString());
        }
    }

    /**
     * Returns MenuItem of selected section along with removed items
     *
     * @param position Selection among all elements
     * @return Selected item if found
     */
    final MenuItem findSection(int position) {
        // Positions follow buildSidebarItems: each section has a title before its items and a
        // separator after them, so the counter skips 2 between sections. Example: sections with 2
        // items and 1 item give the rows title, 1, 2, separator, title, 5, separator. Positions 1,
        // 2 and 5 return items, while 0, 3, 4 and 6 return null.
        if (App.getCachedItems() == null)
            return null;

        int counter = 0;
        for (Section section : (ArrayList<Section>) App.getCachedItems()) {
            for (MenuItem item : (ArrayList<MenuItem>) section.getRows()) {
                if (++counter == position) {
                    return item;
                }
            }
            counter += 2;
        }
        return null;
    }

    /**
     * Builds RecyclerView item list in correct order
     *
     * @return List with correct order
     */
    final ArrayList buildSidebarItems() {
        // A raw list mixing TextRow, PairRow and SeparatorRow; its order must match the counting
        // in findSection.
        ArrayList list = new ArrayList<>();

        if (App.getCachedItems() != null) {
            for (Section section : (ArrayList<Section>) App.getCachedItems()) {
                list.add(new TextRow(section.getTitle()));
                for (MenuItem item : (ArrayList<MenuItem>) section.getRows()) {
                    PairRow row = new PairRow(item.getTitle(), item.getIconLink());
                    row.setCount(item.getNewCount());
                    list.add(row);
                }
                list.add(new SeparatorRow());
            }
        } else {
            // Due to unknown problems list is null
            Log.e(tag, "Sections null");
            // When called from setupViews, the adapter is not set yet, so the size written is 0.
            // LoginActivity.onCreate sends the error file written here as an ErrorReport on its
            // next start.
            try {
                MenuListAdapter adapter = (MenuListAdapter) recyclerView.getAdapter();
                int size = adapter != null ? adapter.getItems().size() : 0;
                FileUtils.writeText(FileUtils.errorFile, "Sections null.\nSidebar Size: " + size);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Clear all fragments in Manager's stack
     */
    private void clearBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStackImmediate pops synchronously, so the count drops before the recursive
            // check. Three entries take three calls, plus one more call that finds zero.
            fragmentManager.popBackStackImmediate();
            // Calls itself until getBackStackEntryCount() returns 0, popping one level per call.
            clearBackStack();
        }
    }

    /**
     * Launches a section after changing models
     *
     * @param position Selection among all elements minus not selectable
     */
    public void selectSection(int position) {
        MenuItem firstSection = findSection(position);
        int section = position;

        // The stored start page may not point at an item, and position 1 is then the first item of
        // the first section. With no cached items or an empty first section, nothing is shown or
        // selected.
        if (firstSection == null) {
            // Favorite not available
            // Find first selectable position
            firstSection = findSection(section = 1);
        }

        if (firstSection != null) {
            // Show found item
            showSection(firstSection);
            ((MenuListAdapter) recyclerView.getAdapter()).setSelectedPosition(section);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onReturnFromBackground() {
        // BaseActivity.onStart calls this after onStop found no resumed activity, so the data is
        // reloaded on return.
        loginWithStoredUser();
    }

    public void loginWithStoredUser() {
        User user = App.getUserManager().getActive();
        // Without an active user, the fixed identifier and password here are used.
        String id = "187801", pass = "public";

        if (user != null) {
            id = user.getIdentifier();
            pass = user.getPassword();
        }

        closeDrawer();
        login(id, pass, new RefreshBadgeListener(this), null);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public void openLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        // False stops LoginActivity.autoLogin from logging the same user back in, and clearing the
        // task finishes this activity.
        intent.putExtra("AUTO_LOGIN_KEY", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void openUserList() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLETEXT", getString(R.string.title8));
        UserListFragment userListFragment = new UserListFragment();
        userListFragment.setArguments(bundle);
        // TopBarActivity reads the fragment from this static field in onCreate, so it is set
        // before the start.
        TopBarActivity.setFragment(userListFragment);

        startActivity(new Intent(this, TopBarActivity.class));
        closeDrawer();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {

        // Results go to each non-null fragment, since getFragments may hold null entries.
        for (Fragment fragment : (List<Fragment>) getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, responseCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        final FragmentManager manager = getSupportFragmentManager();

        // At the root, shouldMoveToBack sends the task to the back without finishing. Otherwise a
        // dialog asks, with ExitClickListener on text9 and no listener on text10.
        if (manager.getBackStackEntryCount() == 0) {
            if (App.getSettings().shouldMoveToBack()) {
                moveTaskToBack(true);
            } else {
                showDialog(getResources().getString(R.string.text3),
                        getResources().getString(R.string.text8),
                        getResources().getString(R.string.text9), new ExitClickListener(this),
                        getResources().getString(R.string.text10), null);
            }
        } else {
            manager.popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        setupViews(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered in onResume and removed here, so "UPDATE" broadcasts reach
        // RefreshReceiver only while this activity is resumed.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("UPDATE");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The name is refreshed on every start, such as on return from the user list; without an
        // active user it stays unchanged.
        User user = App.getUserManager().getActive();

        if (user != null) {
            userText.setText(user.getName());
        }
    }
}
