package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.bp;
import android.view.View;

/**
 * Has no views to bind. MenuAdapter inflates view_list_footer for view type 2.
 */
public class FooterViewHolder extends bp {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
