/*
 * Runs the confirm action of the clear-all dialog. It deletes the content directory and the Icons
 * folder in the app's files directory when they exist, then resets and saves the settings. Finally
 * it rebuilds the preferences list so its toggles show the reset values.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

import de.selvodex.dsbmobile.adapter.MenuAdapter;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;

class ClearAllClickListener implements View.OnClickListener {

  final PreferencesFragment fragment;

  ClearAllClickListener(PreferencesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    File file = new File(FileUtils.contentDir);
    if (file.exists()) {
      FileUtils.deleteRecursively(file);
    }

    File iconFile = new File(fragment.getActivity().getFilesDir(), "Icons");
    if (iconFile.exists()) {
      FileUtils.deleteRecursively(iconFile);
    }

    fragment.settings.reset();
    fragment.settings.saveIfChanged();
    ((MenuAdapter) fragment.list.getAdapter()).setItems(fragment.buildItems());
  }
}
