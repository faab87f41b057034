package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

class DefaultViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;
    final TextView detailView;
    final ImageView indicatorView;
    final View separatorView;
    final MenuAdapter adapter;

    public DefaultViewHolder(final MenuAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        //Get the references to the view
        titleView = (TextView) itemView.findViewById(R.id.titleView);
        detailView = (TextView) itemView.findViewById(R.id.detailView);
        indicatorView = (ImageView) itemView.findViewById(R.id.indicatorView);
        separatorView = itemView.findViewById(R.id.separatorView);

        // Set once per holder. The listener reads holder.getAdapterPosition() at click time instead of storing a
        // position, so rebinding needs no new listener.
        itemView.setOnClickListener(new DefaultClickListener(this, adapter));
    }
}
