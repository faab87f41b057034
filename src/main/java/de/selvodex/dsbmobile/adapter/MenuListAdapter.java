/*
 * Adapter for the menu list. It reads rows from items and casts them to Row, and creates header,
 * menu or footer holders for view types 0, 1 and 2. Menu rows show a title, a count badge that is
 * hidden at zero, and an icon downloaded into the app's Icons folder. Every bind reapplies the
 * selection from selectedPosition, and MenuClickListener changes that field on click.
 */
package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.DownloadManager;
import de.selvodex.dsbmobile.model.callback.ResultCallback;
import de.selvodex.dsbmobile.model.row.PairRow;
import de.selvodex.dsbmobile.model.row.Row;
import de.selvodex.dsbmobile.model.row.TextRow;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;

public class MenuListAdapter extends ItemListAdapter {

	public MenuListAdapter(final Context context, final int selectedPosition) {
		super(context, selectedPosition);
	}

	private void loadIcon(final ImageView imageView, final String url) {
		final String fileName = FileUtils.getFileName(url);
		// The icon is cached under filesDir/Icons by the file name taken from the URL, so URLs
		// that share a file name share one file.
		final File iconFile = new File(context.getFilesDir(), "Icons" + File.separator + fileName);
		final DownloadManager downloadManager = App.getDownloadManager();
		// The recycled view drops the icon of its former row and remembers the row's icon url.
		imageView.setImageBitmap(null);
		imageView.setTag(url);
		// When startDownload returns false the stored file is decoded at once; otherwise onFile
		// sets the bitmap after the download, if the view still shows that row.
		if (!downloadManager.startDownload(url, iconFile, new ResultCallback() {
			@Override
			public void onProgress(final int progress) {
			}

			@Override
			public void onFile(final File file) {
				if (url.equals(imageView.getTag()))
					imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
			}

			@Override
			public void onError(final String error) {
				Log.w("ListAdapter", "Download Failed: " + error);
			}
		})) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(iconFile.getAbsolutePath()));
		}
	}

	private void bindHeader(final HeaderViewHolder vh, final Row row) {
		// Header rows must be TextRow; the cast throws otherwise.
		TextRow header = (TextRow) row;
		vh.titleView.setText(header.getText());
	}

	private void bindMenu(final MenuViewHolder vh, final Row row) {
		// For menu rows, first is the title and second is the icon URL.
		PairRow menu = (PairRow) row;
		vh.titleView.setText(menu.getFirst());
		vh.indicatorView.setText(Integer.toString(menu.getCount()));
		// A count of 3 shows "3"; a count of 0 hides the badge.
		vh.indicatorView.setVisibility(menu.getCount() == 0 ? View.GONE : View.VISIBLE);
		loadIcon(vh.iconView, menu.getSecond());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// 0 is a header, 1 a menu row, 2 a footer; any other view type returns null.
		if (viewType == 0) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.view_list_header, parent, false);
			return new HeaderViewHolder(itemView);
		} else if (viewType == 1) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.view_list_menu, parent, false);
			return new MenuViewHolder(this, itemView);
		} else if (viewType == 2) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.view_list_footer, parent, false);
			return new FooterViewHolder(itemView);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final Row item = (Row) items.get(position);
		// Rows that are not selectable do not take clicks.
		holder.itemView.setClickable(item.isSelectable());
		// Recycled views keep their old selected state, so it is set again on every bind.
		holder.itemView.setSelected(selectedPosition == position);

		// Footer holders only get the clickable and selected state.
		if (holder instanceof MenuViewHolder) {
			bindMenu((MenuViewHolder) holder, item);
		} else if (holder instanceof HeaderViewHolder) {
			bindHeader((HeaderViewHolder) holder, item);
		}
	}
}
