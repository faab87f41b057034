/*
 * Holds a footer row; binding only sets its clickable and selected state.
 */
package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
