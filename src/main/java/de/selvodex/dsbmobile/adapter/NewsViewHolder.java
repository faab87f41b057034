/*
 * Looks up the views of one news row once, so binding only sets texts; container is the view
 * NewsAdapter animates.
 */
package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    final View container;
    final TextView dateView;
    final TextView titleView;
    final TextView detailView;

    public NewsViewHolder(View itemView) {
        super(itemView);

        //Get the references to the view
        container = itemView.findViewById(R.id.news);
        dateView = (TextView) itemView.findViewById(R.id.newsDate);
        titleView = (TextView) itemView.findViewById(R.id.newsTitle);
        detailView = (TextView) itemView.findViewById(R.id.newsDetail);
    }
}
