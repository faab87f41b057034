/*
 * Runs the confirm action of the clear-cache dialog: it deletes the content directory recursively
 * if it exists and leaves the icons and settings untouched.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;

class ClearCacheClickListener implements View.OnClickListener {

  final PreferencesFragment fragment;

  ClearCacheClickListener(PreferencesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    File file = new File(FileUtils.contentDir);
    if (file.exists()) {
      FileUtils.deleteRecursively(file);
    }
  }
}
