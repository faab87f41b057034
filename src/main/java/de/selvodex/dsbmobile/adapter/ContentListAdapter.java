/*
 * Feeds a RecyclerView from one ContentItem node held in the base class's items field.
 * getItemCount and getItemViewType decide whether a back row sits at position 0, and
 * onCreateViewHolder turns the view type into a row holder or a back holder. onBindViewHolder then
 * shifts positions by one when the back row is present, so child i lands on row i + 1. Folders get
 * the folder icon and every other type gets the preview icon.
 */
package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.content.ContentType;

/**
 * Lists the children of one content item. When that item has a parent, a back row comes first and
 * every child moves down by one.
 */
public class ContentListAdapter extends BaseListAdapter {

    /**
     * items may be null; counting and typing handle it by leaving the list empty.
     */
    public ContentListAdapter(Context context, ContentItem items) {
        super(context, items);
    }

    /**
     * Example: 3 children and a parent give 4 rows. 3 children without a parent give 3. Null items
     * or null children give 0.
     */
    @Override
    public int getItemCount() {
        //Either the list has the length of the children of the items or zero if there are no children
        int length = 0;
        if (items == null || items.getChildren() == null) length = 0;
        else {
            length = items.getChildren().size();

            //If there is a parent for the items, we will automatically add one item
            //for the back button on the top of the list in the ui.
            if (items.getParent() != null) length++;
        }
        return length;
    }

    /**
     * Only position 0 of an item with a parent is type 1. Everything else, including null items,
     * is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        //The default type 0 represents a row whereas the special type 1
        //describes an item which navigates one level up in the hierarchy of the tree.
        return items == null || items.getParent() == null || position != 0 ? 0 : 1;
    }

    /**
     * Any view type other than 0 gets a back-item holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch below assigns the holder, so null is never returned.
        RecyclerView.ViewHolder holder = null;

        //Dispatch the creation of the view holder on the items type
        if (viewType == 0) {
            //Get the rows item view and inflate it into this holder
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_row, parent, false);
            holder = new RowItemViewHolder(view);
        } else {
            //Get the back items view and inflate it into this holder
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_back, parent, false);
            holder = new BackItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Resources and the folder drawable id are looked up again on each bind.
        Resources resources = context.getResources();
        int folderDrawable = R.drawable.folder_icon;

        //The reference to the fetched content item
        ContentItem item = null;

        // The branch is chosen by holder class rather than view type, which matches the mapping in
        // onCreateViewHolder.
        if (holder instanceof RowItemViewHolder) {
            // Binding relies on getItemCount's bounds. With a parent, row 3 shows child 2, because
            // row 0 is the back row.
            final RowItemViewHolder rowViewHolder = (RowItemViewHolder) holder;

            //Index checking to adjust if there is a back item rendered at the top of the list
            if (items.getParent() != null) {
                //Get the item for this position from the children
                item = items.getChildren().get(position - 1);

                //Set bitmap drawables that differ for content types
                rowViewHolder.imageView.setImageDrawable(resources.getDrawable((item.getType() != ContentType.FOLDER) ? R.drawable.list_preview : folderDrawable));
            } else {
                //Get the item for this position from the children
                item = items.getChildren().get(position);

                //Set bitmap drawables that differ for content types
                rowViewHolder.imageView.setImageDrawable(resources.getDrawable((item.getType() != ContentType.FOLDER) ? R.drawable.list_preview : folderDrawable));
            }
            //Set further attributes to the item view
            rowViewHolder.dateView.setText(formatDate(item.getDate()));
            // The date goes through the base class's formatDate, while the title is shown as it
            // is.
            rowViewHolder.titleView.setText(item.getTitle());
        } else if (holder instanceof BackItemViewHolder) {
            //Show the title of the current items on the back item
            final BackItemViewHolder backViewHolder = (BackItemViewHolder) holder;
            // The back row shows the title of the current item, not of its parent.
            backViewHolder.titleView.setText(items.getTitle());
        }
    }
}
