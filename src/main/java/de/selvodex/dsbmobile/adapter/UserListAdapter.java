package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.row.ToggleRow;

/**
 * Rows must be ToggleRow items, since bindUserItem casts each entry.
 */
public class UserListAdapter extends ItemListAdapter {
    OnItemCheckListener checkListener;
    /**
     * Read only while binding, so a change shows on rows bound afterwards. Defaults to false,
     * which hides every toggle.
     */
    private boolean checkable;

    public UserListAdapter(Context context, int selectedPosition) {
        super(context, selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserItem((UserViewHolder) holder, position);
    }

    public void setCheckListener(OnItemCheckListener checkListener){
        this.checkListener = checkListener;
    }

    public void bindUserItem(UserViewHolder holder, int position) {
        //Get the item from the adapters list that is used to represent the position
        ToggleRow item = (ToggleRow) items.get(position);

        //Configure the access and selection of the item
        holder.itemView.setClickable(item.isSelectable());
        // Only the row at selectedPosition is marked selected. A value outside the list marks
        // none.
        holder.itemView.setSelected(position == selectedPosition);
        //Configure the visibility of the check button
        holder.toggleView.setVisibility(checkable ? View.VISIBLE : View.GONE);
        //Update the state
        holder.toggleView.setChecked(item.isEnabled());
        //Update the values
        holder.titleView.setText(item.getTitle());
        holder.detailView.setText(item.getSubtitle());
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public UserViewHolder createUserHolder(ViewGroup parent, int viewType) {
        //Create a new view from its layout and inflate this into a user item holder
        View view = LayoutInflater.from(context).inflate(R.layout.view_list_user, parent, false);
        return new UserViewHolder(this, view);
    }
}
