/*
 * Handles the rate button. It asks the system to open the store details page for this app's own
 * package through a market URI. Then, whether or not a store app was found, it switches a hosting
 * MainActivity to the start page stored in the settings.
 */
package de.selvodex.dsbmobile.fragments2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.selvodex.dsbmobile.activities.MainActivity;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;

class RateAppClickListener implements View.OnClickListener {

  final RateAppFragment fragment;

  RateAppClickListener(RateAppFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    String appPackageName = fragment.getActivity().getPackageName();
    try {
      fragment.startActivity(
          new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + appPackageName)));
    } catch (ActivityNotFoundException e) {
      // No store app on the device: there is nothing to rate in, and the start page follows.
    }

    // Switching the section needs a MainActivity host, and any other host stays where it is.
    if (fragment.getActivity() instanceof MainActivity) {
      AppSettings settings = App.getSettings();
      ((MainActivity) fragment.getActivity()).selectSection(settings.getStartPage());
    }
  }
}
