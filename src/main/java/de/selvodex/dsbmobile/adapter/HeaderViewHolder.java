package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

/**
 * Used by MenuAdapter for view type 0. The text of a TextRow goes into titleView.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;

    public HeaderViewHolder(View itemView) {
        super(itemView);

        //Get reference to the title from the header item
        titleView = (TextView) itemView.findViewById(R.id.headView);
    }
}
