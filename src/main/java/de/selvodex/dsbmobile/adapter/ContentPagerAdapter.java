package de.selvodex.dsbmobile.adapter;

import android.support.v4.a.ai;
import android.support.v4.a.m;
import android.support.v4.a.w;
import android.util.Log;

import de.selvodex.dsbmobile.download.ImageFragment;
import de.selvodex.dsbmobile.download.WebFragment;
import de.selvodex.dsbmobile.model.content.ContentItem;

public class ContentPagerAdapter extends ai{

    private ContentItem content;

    public ContentPagerAdapter(w fm, ContentItem content) {
        super(fm);
        this.content = content;
    }

    @Override
    public m a(int position) {
        //Return a content fragment for a content items type
        ContentItem item = (ContentItem) content.getChildren().get(position);
        switch (item.getType()){
            // URL, HTML and XAP items all open in a WebFragment. Only IMG uses ImageFragment.
            case URL:
            case HTML:
            case XAP:
                return WebFragment.newInstance(item);
            case IMG:
                return ImageFragment.newInstance(item);
            // Unsupported types still get a page, an empty m, so every child counted by b() has
            // one.
            default:
                Log.w("ContentAdapter", "Type not supported: " + item.getType());
                return new m();
        }
    }

    @Override
    public int b() {
        return content.getChildren().size();
    }
}
