package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.content.ContentItem;

public class TimetableAdapter extends BaseListAdapter {

    public TimetableAdapter(Context context, ContentItem item) {
        super(context, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimetableHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimetable((TimetableViewHolder) holder, position);
    }

    /**
     * Gives the width passed to loadImage. When high resolution is off, the pixel dimension is
     * divided by density, e.g. 300 px at density 2.0 gives 150.
     */
    private int getImageWidth() {
        //Get the width of the timetable item in pixels (this is also the width of the image)
        float w = context.getResources().getDimension(R.dimen.timeTableWidth);
        //Convert pixels to dp unless high resolution images are enabled
        return Math.round((settings.isHighResolution())?w:w/context.getResources().getDisplayMetrics().density);
    }

    public void bindTimetable(final TimetableViewHolder holder, int position) {
        //Get the content item for this position
        ContentItem child = items.getChildren().get(position);

        //Update the items defined views
        holder.dateView.setText(formatDate(child.getDate()));
        holder.titleView.setText(child.getTitle());
        // The count shows the number of child items, which may be zero.
        holder.countView.setText(Integer.toString(child.getChildren().size()));
        // A recycled holder must not keep the image of the entry it showed before.
        holder.imageView.setImageDrawable(null);
        //If there is at least one image, load the first image
        if(child.getChildren().size() > 0){
            // Only the first child's image is shown. With no children, no image is loaded.
            loadImage(child.getChildren().get(0), holder.imageView, getImageWidth());
        }
        //Animate the item with a fast fade in
        animateItem(holder.container, position, R.anim.fade_in);
    }

    public TimetableViewHolder createTimetableHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_timetable, parent, false);
        return new TimetableViewHolder(view);
    }
}
