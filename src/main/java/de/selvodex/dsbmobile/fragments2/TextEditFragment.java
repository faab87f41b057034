/*
 * Edits one piece of text for its hosting activity. setupViews prefills the field from the
 * launching intent's TEXT extra, and the done button hands the edited text back through
 * TextDoneClickListener.
 */
package de.selvodex.dsbmobile.fragments2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;

public class TextEditFragment extends BaseFragment {

  /**
   * Package-visible so that TextDoneClickListener can read the text when done is tapped.
   */
  EditText textField;

  Button doneButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_text, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    setupViews();
  }

  private void setupViews() {
    textField = (EditText) findView(R.id.editText);
    doneButton = (Button) findView(R.id.doneButton);
    doneButton.setOnClickListener(new TextDoneClickListener(this));

    Bundle extras = getActivity().getIntent().getExtras();
    // If the extras or the TEXT value are missing, the field keeps its layout default.
    if (extras != null) {
      String text = extras.getString("TEXT", null);
      if (text != null) {
        textField.setText(text);
      }
    }
  }
}
