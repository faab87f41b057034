/*
 * Completion listener for requestDataLocked that clears the ApiClient's busy flag, freeing both
 * gated request methods.
 */
package de.selvodex.dsbmobile.global;

import de.selvodex.dsbmobile.network.CompletionListener;

class ReleaseLockCallback implements CompletionListener {

    final ApiClient owner;

    ReleaseLockCallback(ApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.busy = false;
    }

}
