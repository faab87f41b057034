/*
 * Holds the container, title and image views of one row and tints its image once, when the holder
 * is created.
 */
package de.selvodex.dsbmobile.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;

public class BackItemViewHolder extends RecyclerView.ViewHolder {
    final View container;
    final TextView titleView;
    final ImageView imageView;

    public BackItemViewHolder(View itemView) {
        super(itemView);

        //Get references to the views
        container = itemView.findViewById(R.id.container);
        titleView = (TextView)itemView.findViewById(R.id.titleText);
        // The tint below is applied to this view, so the layout must have an ImageView with id
        // imageView; without one findViewById returns null and the constructor throws.
        imageView = (ImageView)itemView.findViewById(R.id.imageView);

        //Set a color filter for the image view
        imageView.setColorFilter(App.getAppContext().getResources().getColor(R.color.lightGray), PorterDuff.Mode.MULTIPLY);
    }
}
