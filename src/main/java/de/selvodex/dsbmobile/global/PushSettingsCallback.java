/*
 * Completion listener for sendPushSettings that only logs under the ApiClient's tag; unlike the
 * other callbacks it leaves busy alone.
 */
package de.selvodex.dsbmobile.global;

import android.util.Log;

import de.selvodex.dsbmobile.network.CompletionListener;

class PushSettingsCallback implements CompletionListener {

    final ApiClient owner;
    PushSettingsCallback (ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        Log.e(owner.tag, "PushSettings Received");
    }

}
