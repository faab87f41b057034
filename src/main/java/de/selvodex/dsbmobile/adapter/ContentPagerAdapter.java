package de.selvodex.dsbmobile.adapter;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import de.selvodex.dsbmobile.download.ImageFragment;
import de.selvodex.dsbmobile.download.WebFragment;
import de.selvodex.dsbmobile.model.content.ContentItem;

public class ContentPagerAdapter extends FragmentStatePagerAdapter{

    private ContentItem content;

    public ContentPagerAdapter(FragmentManager fm, ContentItem content) {
        super(fm);
        this.content = content;
    }

    @Override
    public Fragment getItem(int position) {
        //Return a content fragment for a content items type
        ContentItem item = content.getChildren().get(position);
        switch (item.getType()){
            // URL, HTML and XAP items all open in a WebFragment. Only IMG uses ImageFragment.
            case URL:
            case HTML:
            case XAP:
                return WebFragment.newInstance(item);
            case IMG:
                return ImageFragment.newInstance(item);
            // Unsupported types still get a page, an empty Fragment, so every child counted by getCount() has
            // one.
            default:
                Log.w("ContentAdapter", "Type not supported: " + item.getType());
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return content.getChildren().size();
    }
}
