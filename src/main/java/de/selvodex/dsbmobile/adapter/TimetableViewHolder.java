/*
 * Looks up the views of one timetable row once: date, title, a count of its entries and a preview
 * image. TimetableAdapter fills them on each bind and animates container.
 */
package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

public class TimetableViewHolder extends RecyclerView.ViewHolder {
    final View container;
    final TextView dateView;
    final TextView titleView;
    final TextView countView;
    final ImageView imageView;

    public TimetableViewHolder(View itemView) {
        super(itemView);

        //Get the references to the view
        container = itemView.findViewById(R.id.timeTable);
        dateView = (TextView) itemView.findViewById(R.id.timeTableDate);
        titleView = (TextView) itemView.findViewById(R.id.timeTableTitle);
        countView = (TextView) itemView.findViewById(R.id.timeTableCount);
        // TimetableAdapter clears this image before it loads a new one, so a reused holder drops
        // its old preview.
        imageView = (ImageView) itemView.findViewById(R.id.timeTableImage);
    }
}
