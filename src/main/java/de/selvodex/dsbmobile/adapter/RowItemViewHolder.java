package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

public class RowItemViewHolder extends RecyclerView.ViewHolder {
    final View container;
    final TextView dateView;
    final TextView titleView;
    final ImageView imageView;

    /**
     * Holds the views of list_item_row. ContentListAdapter resets the image and both texts on every
     * bind.
     */
    public RowItemViewHolder(View itemView) {
        super(itemView);

        //Get the references to the view
        container = itemView.findViewById(R.id.container);
        dateView = (TextView) itemView.findViewById(R.id.dateText);
        titleView = (TextView) itemView.findViewById(R.id.titleText);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }
}
