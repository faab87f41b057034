package de.selvodex.dsbmobile.fragments2;

import android.content.Intent;
import android.view.View;

class TextDoneClickListener implements View.OnClickListener {

  final TextEditFragment fragment;

  TextDoneClickListener(TextEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = fragment.getActivity().getIntent();
    // Writes back into the same intent it was started with, so any other extras passed in are
    // returned unchanged.
    intent.putExtra("TEXT", fragment.textField.getText().toString());
    // -1 is Activity.RESULT_OK.
    fragment.getActivity().setResult(-1, intent);
    fragment.getActivity().finish();
  }
}
