/*
 * Callback for a clicked row, given its view and adapter position.
 */
package de.selvodex.dsbmobile.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
