/*
 * Shows news entries as a list: each child of the adapter's items becomes one row with date, title
 * and detail text, and each row slides up as it is bound.
 */
package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.content.ContentItem;

public class NewsAdapter extends BaseListAdapter {

    public NewsAdapter(Context context, ContentItem item) {
        super(context, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return createNewsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds NewsViewHolder.
        bindNews((NewsViewHolder) holder, position);
    }

    public NewsViewHolder createNewsHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_news, parent, false);
        return new NewsViewHolder(view);
    }

    /**
     * position indexes the children list directly, because the list has no header row.
     */
    public void bindNews(NewsViewHolder holder, int position) {
        //Get the content item for this position
        ContentItem child = items.getChildren().get(position);

        //Update the items defined views
        holder.dateView.setText(formatDate(child.getDate()));
        holder.titleView.setText(child.getTitle());
        holder.detailView.setText(child.getDetail());

        //Animate the item by sliding it up the screen
        animateItem(holder.container, position, R.anim.slide_up);
    }
}
