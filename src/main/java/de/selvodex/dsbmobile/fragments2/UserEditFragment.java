/*
 * Form for creating or editing a stored login. With no user set it adds a new one; otherwise it
 * overwrites the given user's identifier, name and password. setUser must be called before the
 * view is created for the fields to be prefilled. Saving requires all three fields to be
 * non-empty. It then saves the user manager, hides the keyboard and closes the screen by a back
 * press. Otherwise an error dialog is shown and nothing changes.
 */
package de.selvodex.dsbmobile.fragments2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.UserManager;
import de.selvodex.dsbmobile.model.User;

public class UserEditFragment extends BaseFragment {


    private User user;
    private TextView nameText;
    private TextView idText;
    private TextView passText;
    private Button doneButton;

    final void saveUser() {

        UserManager userManager = App.getUserManager();
        if(idText.getText().length() > 0 && nameText.getText().length() > 0 && passText.length() > 0) {

            if(user == null) {
                // The fourth argument is true only when the list is empty, e.g. size 0 gives true
                // for the first user added and any later user gets false.
                user = new User(idText.getText().toString(), passText.getText().toString(), nameText.getText().toString(), userManager.getUsers().size() == 0);
                userManager.addUser(user);
            }
            else {
                user.setIdentifier(idText.getText().toString());
                user.setName(nameText.getText().toString());
                user.setPassword(passText.getText().toString());
                // Existing users are changed in place, so the list is re-sorted through the
                // manager here; new users go through addUser instead.
                userManager.resort();
            }

            userManager.save();
            getHostActivity().hideKeyboard();
            getActivity().onBackPressed();

        }
        else {
            getHostActivity().showDialog(getContext().getString(R.string.text1), getContext().getString(R.string.error_text16), "OK", null, null, null);
        }
    }


    private void setupViews() {
        getHostActivity().setTitle(getContext().getString(R.string.title2));

        nameText = (TextView) findView(R.id.nameText);
        idText = (TextView) findView(R.id.idText);
        passText = (TextView) findView(R.id.passText);
        doneButton = (Button) findView(R.id.doneButton);

        doneButton.setOnClickListener(new SaveUserClickListener(this));

        if(user != null) {
            nameText.setText(user.getName());
            idText.setText(user.getIdentifier());
            passText.setText(user.getPassword());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }


    public void setUser(User user) {
        this.user = user;
    }
}
