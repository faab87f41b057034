/*
 * Completion listener for requestDataOnce that clears the ApiClient's busy flag so the next
 * request can be sent.
 */
package de.selvodex.dsbmobile.global;

import de.selvodex.dsbmobile.network.CompletionListener;

class BusyResetCallback implements CompletionListener {

    final ApiClient owner;
    BusyResetCallback(ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.busy = false;
    }
}
