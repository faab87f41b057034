package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.row.IconRow;
import de.selvodex.dsbmobile.model.row.ListRow;
import de.selvodex.dsbmobile.model.row.Row;
import de.selvodex.dsbmobile.model.row.TextRow;

/**
 * View types 0, 2, 4 and 5 map to header, footer, default and toggle holders. The row at each
 * position must be of the matching Row class.
 */
public class MenuAdapter extends ItemListAdapter {

    public MenuAdapter(Context context){
        // No row starts out selected.
        super(context, RecyclerView.NO_POSITION);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        //Dispatch to the right view holder for the view type
        if (viewType == 0) {
            //Header view holder
            //Get the header views layout and inflate it into this view holder
            View view = LayoutInflater.from(context).inflate(R.layout.view_list_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == 2) {
            //Footer view holder
            //Get the footer views layout and inflate it into this view holder
            View view = LayoutInflater.from(context).inflate(R.layout.view_list_footer, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == 4) {
            //Default view holder
            //Get the default view layout and inflate it into this view holder
            View view = LayoutInflater.from(context).inflate(R.layout.view_list_default, parent, false);
            holder = new DefaultViewHolder(this, view);

        }else if (viewType == 5) {
            //Toggle view holder
            //Get the toggle view layout and inflate it into this view holder
            View view = LayoutInflater.from(context).inflate(R.layout.view_list_toggle, parent, false);
            holder = new ToggleViewHolder(this, view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //Get the item from the adapters list that is used to represent the position
        Row item = (Row) items.get(position);

        //Configure the access and selection of the view
        holder.itemView.setClickable(item.isSelectable());
        holder.itemView.setSelected(selectedPosition == position);

        // Footer holders get nothing beyond clickability and selection.
        if (holder instanceof DefaultViewHolder) bindDefault((DefaultViewHolder) holder, item);
        else if (holder instanceof HeaderViewHolder) bindHeader((HeaderViewHolder) holder, item);
        else if (holder instanceof ToggleViewHolder) bindToggle((ToggleViewHolder) holder, item);
    }

    private void bindHeader(HeaderViewHolder holder, Row item) {
        //The holder is a header holder
        TextRow row = (TextRow) item;
        holder.titleView.setText(row.getText());
    }

    private void bindDefault(DefaultViewHolder holder, Row item) {
        //The holder is a default view holder
        final IconRow iconRow = (IconRow) item;
        holder.titleView.setText(iconRow.getTitle());
        holder.detailView.setText(iconRow.getSubtitle());
        //Set the visibility depending on the subtitle
        holder.detailView.setVisibility(iconRow.getSubtitle() != null && iconRow.getSubtitle().length() > 0 ? View.VISIBLE : View.GONE);
        holder.indicatorView.setBackgroundDrawable(iconRow.getIcon());
        // The separator shows only for enabled rows.
        holder.separatorView.setVisibility(iconRow.isEnabled() ? View.VISIBLE : View.GONE);
    }

    private void bindToggle(ToggleViewHolder holder, Row item) {
        //The holder is a toggle view view holder
        final ListRow listRow = (ListRow) item;
        holder.titleView.setText(listRow.getKey());
        // The index must be a valid position in values, e.g. 0 or 1 after toggleItem.
        holder.toggleView.setText(listRow.getValues()[listRow.getIndex()]);

        // Hidden rows always show dark gray. Otherwise index 0 is dark gray and any other index
        // uses the active color, the same rule toggleItem applies.
        Resources resources = context.getResources();
        //Update the visual color of the toggle view to indicate a change
        if(listRow.isHidden()) holder.toggleView.setTextColor(resources.getColor(R.color.darkGray));
        else holder.toggleView.setTextColor(resources.getColor(listRow.getIndex() != 0? R.color.active: R.color.darkGray));

        //Update the visibility of the separator
        holder.separatorView.setVisibility(listRow.isReadOnly() ? View.VISIBLE : View.GONE);
    }
}
