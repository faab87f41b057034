/*
 * Base for the menu and user adapters: keeps the row list, the selected position and one click
 * listener that the subclasses' holders read. Each row's getType() is its view type, so the rows
 * decide which holder gets built. setItems replaces the list and redraws every row, while
 * setSelectedPosition only stores the value.
 */
package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.row.ListRow;
import de.selvodex.dsbmobile.model.row.Row;

import java.util.ArrayList;

public abstract class ItemListAdapter extends RecyclerView.Adapter {
    protected final Context context;
    protected ArrayList items = new ArrayList();
    protected int selectedPosition;
    protected OnItemClickListener onItemClickListener;

    public ItemListAdapter(Context context, int initPosition) {
        this.context = context;
        this.selectedPosition = initPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((Row) items.get(position)).getType();
    }

    public void toggleItem(View parent, ListRow item) {
        // Flips the index between 0 and 1, so values needs at least two entries. Index 0 is drawn
        // dark gray and index 1 in the active color.
        item.setIndex((item.getIndex() + 1) % 2);
        TextView toggleView = (TextView) parent.findViewById(R.id.toggleView);

        //Update values
        toggleView.setText(item.getValues()[item.getIndex()]);
        toggleView.setTextColor(context.getResources().getColor(item.getIndex() == 0 ? R.color.darkGray : R.color.active));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ArrayList getItems() {
        return items;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
}
