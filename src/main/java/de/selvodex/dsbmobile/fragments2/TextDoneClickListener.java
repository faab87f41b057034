/*
 * Finishes the hosting activity with RESULT_OK. It returns the field's current text under the TEXT
 * extra of the activity's own launch intent, which is reused as the result.
 */
package de.selvodex.dsbmobile.fragments2;

import android.app.Activity;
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
    intent.putExtra("TEXT", fragment.textField.getText().toString());
    fragment.getActivity().setResult(Activity.RESULT_OK, intent);
    fragment.getActivity().finish();
  }
}
