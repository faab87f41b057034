package de.selvodex.dsbmobile.download;

import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.drataren.custom_views.TouchImageView;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.util.DisplayUtils;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.util.Date;

/**
 * Shows one image item. It uses the cached file if present; otherwise the image is downloaded when
 * the page becomes visible.
 */
public class ImageFragment extends BaseFragment {

    TouchImageView imageView;
    ProgressBar    progressBar;

    /**
     * Creates a new fragment instance to show an image from the specified content item.
     *
     * @param item the content item to show
     * @return a new fragment instance holding the item's arguments
     */
    public static ImageFragment newInstance(ContentItem item) {
        // item.getDate() must not be null; the date is stored as epoch milliseconds.
        Bundle args = new Bundle();
        args.putString("DETAIL", item.getDetail());
        args.putString("ID", item.getId());
        args.putLong("DATE", item.getDate().getTime());
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Small images are decoded at full size on the calling thread. Larger ones are loaded scaled
     * down through ImageLoadCallback.
     */
    void displayFile(File file) {
        // check image dimensions
        int[] dimensions = DisplayUtils.getImageSize(file.getAbsolutePath());
        int pixels = dimensions[0] * dimensions[1];

        // load directly for small images
        if (pixels <= 3610000) {
            // Removes the gray tint that stays on the view until an image is shown.
            this.imageView.clearColorFilter();
            this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            this.imageView.setZoom(1.0f);
            return;
        }

        // load a scaled-down bitmap for large images: each side shrinks by the root of the area
        // ratio, so the requested size holds as many pixels as the limit
        float scale = (float) Math.sqrt(3610000.0f / pixels);
        int width = (int) (dimensions[0] * scale);
        int height = (int) (dimensions[1] * scale);
        DisplayUtils.loadBitmapAsync(file, width, height, new ImageLoadCallback(this));
    }

    void downloadFile(String url, File file) {
        App.getDownloadManager().startDownload(url, file, new ImageDownloadCallback(this, url, file));
    }

    /**
     * Gets the initial arguments used to create this fragment in the form of an
     * object array containing the content item's detail, id and date.
     *
     * @return an object array containing the detail, id and date arguments as first,
     *     second and third element, or <code>null</code> if no arguments were found
     */
    private Object[] getDocumentArgs() {
        // A missing DATE reads as 0, the epoch.
        Bundle args = this.getArguments();
        if (args != null) {
            return new Object[] {
                args.getString("DETAIL"),
                args.getString("ID"),
                new Date(args.getLong("DATE"))
            };
        }

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup image view
        this.imageView = (TouchImageView) this.findView(R.id.imageView);
        // A gray multiply tint marks the placeholder state until displayFile or ImageLoadCallback
        // clears it.
        this.imageView.setColorFilter(this.getResources().getColor(R.color.lightGray), PorterDuff.Mode.MULTIPLY);

        // initialize progress bar
        this.progressBar = (ProgressBar) this.findView(R.id.progressBar);
        this.progressBar.setProgress(0);

        // set image from file
        Object[] documentArgs = this.getDocumentArgs();
        // Only an already cached file is shown here; downloading happens in the visibility hook.
        if (documentArgs != null) {
            try {
                String photoPath = FileUtils.contentPath((String) documentArgs[0], (String) documentArgs[1], (Date) documentArgs[2]);
                if (photoPath != null) {
                    File file = new File(photoPath);
                    if (file.exists()) {
                        this.displayFile(file);
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {
                // A StringIndexOutOfBoundsException while building or showing the file is logged,
                // and the view stays on the placeholder.
                Log.e(this.tag, e.toString());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs whenever visibility changes, which can be before the views exist.
        if (isVisibleToUser) {
            Object[] documentArgs = this.getDocumentArgs();
            if (documentArgs != null) {
                String detail = (String) documentArgs[0];
                Date itemVersion = (Date) documentArgs[2];

                String photoPath = FileUtils.contentPath(detail, (String) documentArgs[1], itemVersion);
                if (photoPath != null) {
                    try {
                        // check for cached image
                        File file = new File(photoPath);
                        // If the file is missing, it is downloaded from detail with the item date
                        // appended as a query, so each item version gets its own URL.
                        if (!file.exists()) {
                            // make url
                            detail += "?" + FileUtils.fileDateFormat.format(itemVersion);
                            // download image
                            this.downloadFile(detail, file);
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        Log.e(this.tag, e.toString());
                    }
                }
            }
        } else if (this.imageView != null) {
            // Going off screen resets zoom and progress. progressBar is set in the same method as
            // imageView, so it is non-null here.
            this.imageView.setZoom(1.0f);
            this.progressBar.setProgress(0);
        }
    }
}
