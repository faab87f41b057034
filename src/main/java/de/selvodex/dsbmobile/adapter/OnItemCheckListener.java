/*
 * Callback for a row's check change, with that row's adapter position.
 */
package de.selvodex.dsbmobile.adapter;

import android.widget.CompoundButton;

public interface OnItemCheckListener {
	void onItemChecked(CompoundButton view, boolean isChecked, int position);
}
