/*
 * Shows the store layout and, once the view exists, binds its single button to a
 * RateAppClickListener. That listener both opens the store and navigates away from this page.
 */
package de.selvodex.dsbmobile.fragments2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;

public class RateAppFragment extends BaseFragment {

  private Button rateButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_store, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupButton();
  }

  private void setupButton() {
    // This runs from onViewCreated, after onCreateView has inflated fragment_store, so the button
    // can be looked up.
    rateButton = (Button) findView(R.id.button);
    rateButton.setOnClickListener(new RateAppClickListener(this));
  }
}
