/*
 * Base for RecyclerView adapters that show the children of one ContentItem. Subclasses create and
 * bind their own view holders, and call the helpers here from their bind code. formatDate turns an
 * item date into text relative to today. animateItem plays an entry animation at most once per
 * position. loadImage downloads a preview to a local file and then decodes it into the ImageView.
 * Settings and the download manager are static and shared by every adapter.
 */
package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import de.selvodex.dsbmobile.global.ApiClient;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.global.DownloadManager;
import de.selvodex.dsbmobile.model.callback.ResultCallback;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.content.ContentType;
import de.selvodex.dsbmobile.network.BitmapListener;
import de.selvodex.dsbmobile.network.BitmapLoadTask;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class BaseListAdapter extends RecyclerView.Adapter {

	/**
	 * The three formats are static and shared by all adapters, and formatDate chooses one of them.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private static final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

	protected static final DownloadManager imageDownloader = App.getDownloadManager();
	protected static final AppSettings settings = App.getSettings();

	/**
	 * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
	 */
	private int lastAnimatedPosition = -1;

	protected final Context context;
	protected final String tag = getClass().getSimpleName();
	protected ContentItem items;

	public BaseListAdapter(Context context, final ContentItem items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		// Returns zero when either items or its children list is null.
		return items != null && items.getChildren() != null ? items.getChildren().size() : 0;
	}

	/**
	 * Midnight of the current day in the default time zone; milliseconds are not set and keep the
	 * current value.
	 */
	private Date startOfToday() {
		final Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		return calendar.getTime();
	}

	/**
	 * date must not be null. Anything after midnight today shows as a time, e.g. "14:30".
	 * Otherwise diff is the time from the date to midnight: up to one day gives "Gestern", up to
	 * six days gives the weekday name, and more gives "dd.MM.yyyy". For example, 10:00 two days
	 * ago gives diff = 38 h, which falls in the weekday range.
	 */
	protected String formatDate(final Date date) {
		final Date today = startOfToday();
		final String dateString;

		if (date.after(today)) {
			dateString = timeFormat.format(date);
		} else {
			final long diff = today.getTime() - date.getTime();
			if (diff > TimeUnit.DAYS.toMillis(1)) {
				if (diff > TimeUnit.DAYS.toMillis(6)) {
					dateString = dateFormat.format(date);
				} else {
					dateString = dayNameFormat.format(date);
				}
			} else {
				dateString = "Gestern";
			}
		}
		return dateString;
	}

	public void animateItem(final View view, final int position, int animationResId) {
		// Only positions beyond the highest one animated so far are animated, so scrolling back
		// never replays them; the setting switches this off entirely.
		if (settings.isAnimationEnabled() && position > lastAnimatedPosition) {
			final Animation animation = AnimationUtils.loadAnimation(context, animationResId);
			view.startAnimation(animation);
			lastAnimatedPosition = position;
		}
	}

	/**
	 * Does nothing for URL items, for an empty preview, or when isShowPreviews is off; getPreview
	 * must not return null.
	 */
	protected void loadImage(final ContentItem item, final ImageView view, int size) {
		if (settings.isShowPreviews() && item.getType() != ContentType.URL && item.getPreview().length() > 0) {
			// size goes in as x and the preview name as f. The item date, formatted with
			// FileUtils.fileDateFormat, is the last query part, so a changed date yields a
			// different URL.
			final String url = ApiClient.getBaseUrl() + "Image.ashx?bg=t&nopic=false&x=" + size + "&f=" + item.getPreview() + "&" + FileUtils.fileDateFormat.format(item.getDate());
			final String outputPath = FileUtils.previewPath(item);
			// When previewPath returns null, no image is loaded.
			if (outputPath != null) {
				final File file = new File(outputPath);
				// When startDownload returns false, the file at outputPath is decoded at once;
				// otherwise onFile decodes the downloaded file.
				if (!imageDownloader.startDownload(url, file, new ResultCallback() {
					@Override
					public void onProgress(int index) {
					}

					@Override
					public void onFile(File output) {
						displayImage(view, output, true);
					}

					@Override
					public void onError(String text) {
						Log.w(tag, "Download failed: " + text);
					}
				})) {
					displayImage(view, file, false);
				}
			}
		}
	}

	/**
	 * BitmapLoadTask decodes the file, and onLoaded wraps the bitmap in a drawable using the
	 * adapter context's resources.
	 */
	private void displayImage(final ImageView view, final File file, final boolean showAnim) {
		final BitmapLoadTask task = new BitmapLoadTask(file, new BitmapListener() {
			@Override
			public void onLoaded(Bitmap bitmap) {
				view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
			}
		});
		task.execute();
	}

	public ContentItem getItems() {
		return items;
	}
}
