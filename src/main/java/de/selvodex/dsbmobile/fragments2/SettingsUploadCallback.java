/*
 * Upload callback used by the user list's button handler. Progress and a successful response are
 * ignored. A failure only shows a dialog on the host activity saying the setting could not be sent
 * and the view must be opened again to retry.
 */
package de.selvodex.dsbmobile.fragments2;

import de.selvodex.dsbmobile.network.ResultListener;

class SettingsUploadCallback implements ResultListener {

    final UserListButtonListener handler;

    SettingsUploadCallback(UserListButtonListener handler) {
        this.handler = handler;
    }


    @Override
    public void onProgress(Integer progress) {

    }

    @Override
    public void onSuccess(Object response) {
        onResponse((String) response);
    }

    @Override
    public void onError(String error) {
        handler.fragment.getHostActivity().showDialog("Fehler", "Ihre Einstellung konnte nicht übermittelt werden, versuchen Sie es später erneut." +
                " Hierfür müssen sie diese Ansicht erneut aufrufen", "OK", null, null, null);
    }

    public void onResponse(String response) {

    }
}
